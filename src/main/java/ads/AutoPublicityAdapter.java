/*
 * Manages the app's ads through the Google Mobile Ads classes. It decides which formats to preload
 * and when to show a full-screen ad. It also runs a fallback rotation of downloaded banner images,
 * each paired with a link. The constructor starts a background thread and posts checkTask on the
 * main-thread handler. initAutoPublicity fetches an XML list of image and redirect URLs from host1
 * or host2, downloads missing images into cacheDir and saves the list, or reuses the saved list
 * when offline. On each call autoShowAd reads the static settings adType, showMode, showLimit,
 * scoreThreshold and bannerType, plus the counters, to pick the ad kinds and decide whether to
 * show one. The settings and counters are process-wide statics: loadPublishConfig and
 * toConfigString move them to and from a string, and buildAnalyticsString reports how far they
 * moved since the last load.
 */
package ads;

import ads2.PromoTracker;
import app.media.XmlConfigReader;

import files.FileUtil;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.OnUserEarnedRewardListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.ads.rewarded.RewardItem;
import com.google.android.gms.ads.rewarded.RewardedAd;
import com.google.android.gms.internal.measurement.Helpers;

import talnelio.InstantTraductor.InstantTraductor_Activity;
import talnelio.InstantTraductor.R;

import texts.TextList;

import logging.ErrorLogger;

import routing.ClickRouter;

import java.io.File;
import java.util.HashMap;

/**
 * Implements OnUserEarnedRewardListener so the adapter can pass itself to RewardedAd.show and
 * count each granted reward in eventCount.
 */
public final class AutoPublicityAdapter implements OnUserEarnedRewardListener {

    // Set while retryRequest waits for the pending request.
    public volatile boolean awaitingResponse = false;
    public FrameLayout bannerContainer;
    /**
     * Bound to the main looper, so checkTask runs on the UI thread whichever thread builds the
     * adapter; destroy removes checkTask from this handler.
     */
    public final Handler handler;
    /**
     * Posted once by the constructor and removed by destroy; createBannerView sets another
     * ClickRouter with the same code 1 as the banner's click listener.
     */
    public final ClickRouter checkTask;
    public AdView bannerView;
    public InterstitialAd interstitial;
    /**
     * showInterstitial needs this flag true and interstitial non-null before it calls show.
     */
    public boolean interstitialReady;
    public RewardedAd rewardedAd;

    /**
     * Built by loadNativeAd. setBannerVisible counts a loader as a banner, and autoShowAd preloads
     * again whenever this is null.
     */
    public AdLoader nativeLoader;
    public FrameLayout nativeContainer;
    /**
     * Last decoded rotation image; loadBannerImage recycles it before decoding the next one, so no
     * other view should keep drawing it after a rotation.
     */
    public Bitmap bannerImage;
    /**
     * While false, each autoShowAd pass calls loadBanner or showNativeBanner again.
     */
    public boolean bannerReady;
    public Activity activity;
    public final AppSession host;
    // Read by the activity: paused is cleared on resume, changed makes onPause save the session.
    public boolean paused;
    public boolean changed;


    /**
     * retryRequest asks host1 on attempts 0 and 2 and host2 on attempts 1 and 3, appending path to
     * either.
     */
    public final String host1;
    public final String host2;
    public final String path;
    /**
     * Holds the downloaded images, named by the last URL segment, and the saved list file
     * cacheFileName.
     */
    public final String cacheDir;

    /**
     * pageList and redirectList are filled in step, so entry i of one pairs with entry i of the
     * other; rotationIndex indexes both.
     */
    public TextList pageList;
    public TextList redirectList;
    /**
     * Filled from the cache file by readCachedList; initAutoPublicity compares them with the
     * fetched list to skip downloads, and uses them as the lists when offline.
     */
    public String[] pageUrls;
    public String[] redirectUrls;
    /**
     * Element name given to XmlConfigReader when parsing the fetched list.
     */
    public final String listTag = "IAPXML";
    public final String cacheFileName = "GestAP";
    /**
     * Set to 1 by the constructor: attempts 0 and 1 of retryRequest then use https and attempts 2
     * and 3 plain http; a value of 0 would swap the two pairs.
     */
    public final int netMode;
    public boolean listCached;
    /**
     * 0 means the rotation has not started; the first loadBannerImage call stamps the time and
     * loads the first image.
     */
    public long lastRotateTime;
    public int rotationIndex;
    public boolean imageStale;

    public String bannerUnitId;
    public String interstitialId;
    /**
     * showRewardedAd shows nothing unless this is true.
     */
    public final boolean bonusEnabled = false;
    public String nativeId;
    /**
     * -1 means no request time is recorded; loadBanner (and showNativeBanner with lastNativeTime)
     * then request at once, otherwise only after 25000 ms.
     */
    public long lastBannerTime;
    public long lastNativeTime;

    public int state;

    /**
     * Starts a background thread running a ClickRouter with code 11, then posts checkTask to the
     * main handler. If the thread cannot start, the error is logged and the post still happens.
     */
    public AutoPublicityAdapter(AppSession host, InstantTraductor_Activity activity, String host1, String host2, String path, String cacheDir) {
        this.handler = new Handler(Looper.getMainLooper());
        this.checkTask = new ClickRouter(this, 1);
        this.bannerReady = false;
        this.interstitialReady = false;
        this.bannerView = null;
        this.lastBannerTime = -1L;
        this.interstitialId = null;
        this.interstitial = null;
        this.nativeId = null;
        this.nativeContainer = null;
        this.nativeLoader = null;
        this.lastNativeTime = -1L;
        this.awaitingResponse = false;
        this.rotationIndex = 0;
        this.lastRotateTime = 0;
        this.imageStale = false;

        this.host = host;
        this.activity = activity;

        state = 0;
        // Fixed here; retryRequest reads it to pick https or http for each attempt.
        netMode = 1;

        this.host1 = host1;
        this.host2 = host2;
        this.path = path;
        this.cacheDir = cacheDir;

        try {
            Thread th = new Thread(new ClickRouter(this, 11));
            th.start();
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_AdPubliAdapt:Hilo_IniCargGestAutoPubli", Log.getStackTraceString(e));
        }

        handler.post(checkTask);
    }

    /**
     * Static, so every adapter in the process shares these settings and counters;
     * loadPublishConfig fills them and toConfigString writes them back in the same order.
     */
    public static int bannerType = 1;
    public static int adType = 1;
    public static int showMode = 2;
    public static int showLimit = 40;
    public static int scoreThreshold = 500;
    public static long imageLoads;
    public static long redirectCount;
    public static long countA;
    public static long countB;
    public static long impressionCount;
    public static long countC;
    public static long countD;
    public static long tapCount;
    public static long countE;
    public static long eventCount;
    public static long countF;
    public static long countG;
    public static long countH;
    public static long countI;
    public static long countJ;
    /**
     * Baselines taken at the end of loadPublishConfig; buildAnalyticsString subtracts them so it
     * reports only what changed since that load.
     */
    public static long baseSumA;
    public static long baseB;
    public static long baseSumC;
    public static long baseD;
    public static long baseSumE;
    public static long baseF;
    public static long baseSumG;
    public static long analyticsBase;
    /**
     * Latched by showMode 5 and 6 once the score reaches scoreThreshold, and cleared at the start
     * of each showMode 2, 3 or 4 pass.
     */
    public static boolean thresholdReached = false;
    // Set while an interstitial is on screen (ads2.ContentCallback); the activity does not translate then.
    public static boolean blocking = false;

    /**
     * Accepts 1 to 10000 only; 0, negatives or 10001 keep the old threshold. loadPublishConfig
     * writes scoreThreshold without this range check.
     */
    public static void setScoreThreshold(int val) {
        if (val > 0 && val <= 10000) {
            scoreThreshold = val;
        }
    }

    /**
     * Adds only while showMode is 4 or 6. Modes 3 and 5 also read tapCount in their score, but
     * this method leaves it unchanged in those modes.
     */
    public static void addTapCount(int val) {
        if (showMode == 4 || showMode == 6) {
            tapCount = tapCount + val;
        }
    }

    public static void setShowMode(int val) {
        showMode = val;
    }

    /**
     * Accepts 1 to 200; any other value is ignored.
     */
    public static void setShowLimit(int val) {
        if (val > 0 && val <= 200) {
            showLimit = val;
        }
    }

    /**
     * Parsed only when validation.Validator.checkNumeric returns a positive value; otherwise bannerType is
     * kept.
     */
    public static void setBannerType(String val) {
        if (validation.Validator.numberType(val) > 0) {
            bannerType = Integer.parseInt(val);
        }
    }

    public static void setAdType(int val) {
        adType = val;
    }

    /**
     * Registers each asset view with the NativeAdView, fills it from nativeAd, and calls
     * setNativeAd last, when the views are already registered. A missing text asset, rating or
     * button becomes INVISIBLE and keeps its space, while a missing icon becomes GONE. Any
     * failure, such as a layout lacking one of the ids, is logged and setNativeAd is skipped.
     */
    public static void populateNativeAd(AutoPublicityAdapter adapter, NativeAd nativeAd, NativeAdView adView) {
        NativeAd.Image icon = nativeAd.getIcon();

        try {

            adView.setHeadlineView(adView.findViewById(R.id.headLine_TextView));
            adView.setBodyView(adView.findViewById(R.id.body_TextView));
            adView.setCallToActionView(adView.findViewById(R.id.callToAction_Button));
            adView.setIconView(adView.findViewById(R.id.icon_ImageView));
            adView.setPriceView(adView.findViewById(R.id.price_TextView));
            adView.setStarRatingView(adView.findViewById(R.id.starRating_Bar));
            adView.setStoreView(adView.findViewById(R.id.store_TextView));
            adView.setAdvertiserView(adView.findViewById(R.id.advertiser_TextView));
            ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());


            if (nativeAd.getBody() == null) {
                adView.getBodyView().setVisibility(View.INVISIBLE);
            } else {
                adView.getBodyView().setVisibility(View.VISIBLE);
                ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
            }


            if (nativeAd.getCallToAction() == null) {
                adView.getCallToActionView().setVisibility(View.INVISIBLE);
            } else {
                adView.getCallToActionView().setVisibility(View.VISIBLE);
                ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
            }


            if (icon == null) {
                adView.getIconView().setVisibility(View.GONE);
            } else {
                ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());
                adView.getIconView().setVisibility(View.VISIBLE);
            }


            if (nativeAd.getPrice() == null) {
                adView.getPriceView().setVisibility(View.INVISIBLE);
            } else {
                adView.getPriceView().setVisibility(View.VISIBLE);
                ((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
            }


            if (nativeAd.getStore() == null) {
                adView.getStoreView().setVisibility(View.INVISIBLE);
            } else {
                adView.getStoreView().setVisibility(View.VISIBLE);
                ((TextView) adView.getStoreView()).setText(nativeAd.getStore());
            }


            if (nativeAd.getStarRating() == null) {
                adView.getStarRatingView().setVisibility(View.INVISIBLE);
            } else {
                ((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
                adView.getStarRatingView().setVisibility(View.VISIBLE);
            }


            if (nativeAd.getAdvertiser() == null) {
                adView.getAdvertiserView().setVisibility(View.INVISIBLE);
            } else {
                ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
                adView.getAdvertiserView().setVisibility(View.VISIBLE);
            }

            adView.setNativeAd(nativeAd);
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_AdPubliAdapt:PreCargar_AdNativeBanner->onNativeAdLoaded", Log.getStackTraceString(e));
        }
    }

    // Format: "[adType:showMode:showLimit:scoreThreshold:bannerType];[counters...]"
    public static void loadPublishConfig(String data) {
        // A field is set only when it is present and numberType reports a positive value, so a
        // short or partly bad string keeps the current values. Example: "[2:3:40:500:1];[...]"
        // sets adType 2, showMode 3, showLimit 40, scoreThreshold 500 and bannerType 1.
        try {
            // Empty input returns before the baselines are recomputed; null input throws into the
            // catch.
            if (data.length() <= 0) {
                return;
            }

            String[] sections = data.split(";");
            if (sections.length >= 1) {
                // Reads the text between the first '[' and the first ']'. A section with no ']'
                // throws, which skips every later field and the baseline step.
                String[] settings = sections[0].substring(sections[0].indexOf('[') + 1, sections[0].indexOf(']')).split(":");
                if (settings.length >= 1 && validation.Validator.numberType(settings[0]) > 0) {
                    adType = Integer.parseInt(settings[0]);
                }

                if (settings.length >= 2 && validation.Validator.numberType(settings[1]) > 0) {
                    showMode = Integer.parseInt(settings[1]);
                }

                if (settings.length >= 3 && validation.Validator.numberType(settings[2]) > 0) {
                    showLimit = Integer.parseInt(settings[2]);
                }

                if (settings.length >= 4 && validation.Validator.numberType(settings[3]) > 0) {
                    scoreThreshold = Integer.parseInt(settings[3]);
                }

                if (settings.length >= 5 && validation.Validator.numberType(settings[4]) > 0) {
                    bannerType = Integer.parseInt(settings[4]);
                }
            }

            if (sections.length >= 2) {
                // Counters come in the order toConfigString writes them: imageLoads,
                // redirectCount, countA, countB, impressionCount, countC, countD, tapCount,
                // countE, eventCount, countF, countG, countH, countI, countJ.
                String[] counters = sections[1].substring(sections[1].indexOf('[') + 1, sections[1].indexOf(']')).split(",");
                if (counters.length >= 1 && validation.Validator.numberType(counters[0]) > 0) {
                    // The first two counters are parsed as int, the remaining thirteen as long.
                    imageLoads = Integer.parseInt(counters[0]);
                }

                if (counters.length >= 2 && validation.Validator.numberType(counters[1]) > 0) {
                    redirectCount = Integer.parseInt(counters[1]);
                }

                if (counters.length >= 3 && validation.Validator.numberType(counters[2]) > 0) {
                    countA = Long.parseLong(counters[2]);
                }

                if (counters.length >= 4 && validation.Validator.numberType(counters[3]) > 0) {
                    countB = Long.parseLong(counters[3]);
                }

                if (counters.length >= 5 && validation.Validator.numberType(counters[4]) > 0) {
                    impressionCount = Long.parseLong(counters[4]);
                }

                if (counters.length >= 6 && validation.Validator.numberType(counters[5]) > 0) {
                    countC = Long.parseLong(counters[5]);
                }

                if (counters.length >= 7 && validation.Validator.numberType(counters[6]) > 0) {
                    countD = Long.parseLong(counters[6]);
                }

                if (counters.length >= 8 && validation.Validator.numberType(counters[7]) > 0) {
                    tapCount = Long.parseLong(counters[7]);
                }

                if (counters.length >= 9 && validation.Validator.numberType(counters[8]) > 0) {
                    countE = Long.parseLong(counters[8]);
                }

                if (counters.length >= 10 && validation.Validator.numberType(counters[9]) > 0) {
                    eventCount = Long.parseLong(counters[9]);
                }

                if (counters.length >= 11 && validation.Validator.numberType(counters[10]) > 0) {
                    countF = Long.parseLong(counters[10]);
                }

                if (counters.length >= 12 && validation.Validator.numberType(counters[11]) > 0) {
                    countG = Long.parseLong(counters[11]);
                }

                if (counters.length >= 13 && validation.Validator.numberType(counters[12]) > 0) {
                    countH = Long.parseLong(counters[12]);
                }

                if (counters.length >= 14 && validation.Validator.numberType(counters[13]) > 0) {
                    countI = Long.parseLong(counters[13]);
                }

                if (counters.length >= 15 && validation.Validator.numberType(counters[14]) > 0) {
                    countJ = Long.parseLong(counters[14]);
                }
            }

            // Baselines pair the counters just as buildAnalyticsString does, so right after a load
            // every reported value is 0 except eventCount, which is reported raw. Example: countA
            // 5 and impressionCount 40 give baseSumA 45.
            baseSumA = countA + impressionCount;
            baseB = countB;
            baseSumC = countC + tapCount;
            baseD = countD;
            baseSumE = countE + countG;
            baseF = countF;
            baseSumG = countH + countJ;
            analyticsBase = countI;
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_AdPubliAdapt:CargarDatPubli", Log.getStackTraceString(e));
        }
    }

    /**
     * Writes exactly the layout loadPublishConfig reads: five settings joined by ':' inside
     * brackets, then ';' and fifteen counters joined by ',' inside brackets. Its output can
     * therefore be passed back to loadPublishConfig.
     */
    public static String toConfigString() {
        String config = "[" + adType + ":";
        config = config + showMode + ":";
        config = config + showLimit + ":";
        config = config + scoreThreshold + ":";
        config = config + bannerType + "]";
        config = config + ";[" + imageLoads + ",";
        config = config + redirectCount + ",";
        config = config + countA + ",";
        config = config + countB + ",";
        config = config + impressionCount + ",";
        config = config + countC + ",";
        config = config + countD + ",";
        config = config + tapCount + ",";
        config = config + countE + ",";
        config = config + eventCount + ",";
        config = config + countF + ",";
        config = config + countG + ",";
        config = config + countH + ",";
        config = config + countI + ",";
        return config + countJ + "]";
    }

    // Differences of the counters against the values loaded by loadPublishConfig.
    public static String buildAnalyticsString() {
        // Returns nine comma-separated values: sumA, deltaB, sumC, deltaD, sumE, eventCount as a
        // running total, deltaF, sumG and deltaI. Example: with baseSumA 45, countA 7 and
        // impressionCount 50 give sumA 12. imageLoads and redirectCount are not reported.
        try {
            long sumA = countA + impressionCount - baseSumA;
            long deltaB = countB - baseB;
            long sumC = countC + tapCount - baseSumC;
            long deltaD = countD - baseD;
            long sumE = countE + countG - baseSumE;
            long deltaF = countF - baseF;
            long sumG = countH + countJ - baseSumG;
            long deltaI = countI - analyticsBase;
            return sumA + "," + deltaB + "," + sumC + "," + deltaD + "," + sumE + "," + eventCount + "," + deltaF + "," + sumG + "," + deltaI;
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_AdPubliAdapt:ObtCadDatPublixAnalytics", Log.getStackTraceString(e));
            return "";
        }
    }

    /**
     * Accepts a response only when the EstHeader header exists and is non-null, its text contains
     * none of "30", "40" or "50", and Validator.validate returns a non-null body. The test is on
     * substrings, so "200" passes while "404" or "1300" fails. Any exception, such as a header
     * value that is not a String, counts as invalid.
     */
    public static boolean isValidResponse(HttpResponseListener response) {
        try {
            return response.getResponseHeaders() != null && response.getResponseHeaders().containsKey("EstHeader") && response.getResponseHeaders().get("EstHeader") != null && ((String) response.getResponseHeaders().get("EstHeader")).indexOf("30") == -1 && ((String) response.getResponseHeaders().get("EstHeader")).indexOf("40") == -1 && ((String) response.getResponseHeaders().get("EstHeader")).indexOf("50") == -1 && validation.Validator.validate(response.responseBody) != null;
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_AdPubliAdapt:VerifRespSolicitud", Log.getStackTraceString(e));
            return false;
        }
    }

    public final void retryRequest(HttpResponseListener response, int attempt) {
        String scheme = "http://";
        int mode = this.netMode;

        try {
            // Set before the request starts, so a fast answer cannot be missed.
            awaitingResponse = true;
            String prefix;
            if (attempt == 0) {
                prefix = "GET ";
                if (mode == 1) {
                    scheme = "https://";
                }

                response.configure(3500, 35000, prefix + scheme + this.host1 + this.path, null);
            } else if (attempt == 1) {
                prefix = "GET ";
                if (mode == 1) {
                    scheme = "https://";
                }

                response.configure(3500, 35000, prefix + scheme + this.host2 + this.path, null);
            } else if (attempt == 2) {
                prefix = "GET ";
                if (mode == 0) {
                    scheme = "https://";
                }

                response.configure(3500, 35000, prefix + scheme + this.host1 + this.path, null);
            } else {
                prefix = "GET ";
                if (mode == 0) {
                    scheme = "https://";
                }

                response.configure(3500, 35000, prefix + scheme + this.host2 + this.path, null);
            }

            // If awaitingResponse is never cleared, neither this loop nor its caller returns; the
            // field is volatile so the write from the other thread is seen here.
            while (awaitingResponse) {
                SystemClock.sleep(333L);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_AdPubliAdapt:VolverSolicitarAutoPubli", Log.getStackTraceString(e));
        }
    }

    // Reward callback: counts the event.
    @Override
    public final void onUserEarnedReward(RewardItem rewardItem) {
        // Counts every reward the rewarded ad grants; buildAnalyticsString reports this total
        // without subtracting a baseline.
        ++eventCount;
    }

    /**
     * Called repeatedly. Each pass first preloads any missing ad objects for the current adType,
     * then applies showMode. adType 2 uses a native banner instead of a banner, 3 a rewarded ad
     * instead of an interstitial, and 4 makes both swaps; 1 or any other value uses a banner with
     * an interstitial. All branches share the same showMode rules.
     */
    public final void autoShowAd() {
        // While a promotion earned by rating or inviting runs (PromoTracker state 2) no ad is loaded
        // or shown: the banner is hidden and the ads dropped, to be preloaded again once it is over.
        try {
            PromoTracker promo = host.hostActivity.promoAdManager;
            // checkEstimate runs first so promo1State and promo2State are current when read. An
            // error in this block is logged and the ads then proceed as usual.
            promo.checkEstimate();
            if (promo.promo1State == 2 || promo.promo2State == 2) {
                setBannerVisible(false);
                // destroy nulls the ad objects and removes checkTask, so the first pass after the
                // promotion finds them null and preloads them again.
                destroy();
                if (nativeContainer != null) {
                    nativeContainer.removeAllViews();
                }
                return;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_AdPubliAdapt:VerifPromo", Log.getStackTraceString(e));
        }
        try {
            if (adType == 1) {
                if (bannerView == null) {
                    preloadAd(1);
                }

                if (interstitial == null) {
                    preloadAd(2);
                }

                // showMode -1 puts the rotating cached image in the banner slot and makes no ad
                // request; showMode 0 hides the slot and shows nothing.
                if (showMode == -1) {
                    setBannerVisible(true);
                    loadBannerImage();
                    return;
                }

                if (showMode == 0) {
                    setBannerVisible(false);
                    return;
                }

                if (showMode == 1) {
                    setBannerVisible(true);
                    if (!bannerReady) {
                        loadBanner();
                    }

                    // showMode 1 follows a fixed schedule on impressionCount: below 75 never, 75
                    // to 90 on multiples of 5, 91 to 114 on multiples of 3, 115 to 149 on even
                    // counts, and 150 or more on every pass. Example: 80 shows, 81 does not, 93
                    // shows, 116 shows.
                    if (impressionCount >= 75L && impressionCount < 91L && impressionCount % 5L == 0L) {
                        showInterstitial();
                        return;
                    }

                    if (impressionCount >= 91L && impressionCount < 115L && impressionCount % 3L == 0L) {
                        showInterstitial();
                        return;
                    }

                    if (impressionCount >= 115L && impressionCount < 150L && impressionCount % 2L == 0L) {
                        showInterstitial();
                        return;
                    }

                    if (impressionCount >= 150L) {
                        showInterstitial();
                        return;
                    }
                } else {
                    if (showMode == 2 || showMode == 3 || showMode == 4) {
                        setBannerVisible(true);
                        if (!bannerReady) {
                            loadBanner();
                        }

                        // Clears any latch left by modes 5 and 6. Mode 2 uses the limit alone;
                        // modes 3 and 4 also show once impressionCount + tapCount * showLimit
                        // reaches scoreThreshold. Example: 20 impressions, 12 taps, limit 40 and
                        // threshold 500 give 20 + 480 = 500, so it shows.
                        thresholdReached = false;
                        if (impressionCount >= (long) showLimit) {
                            showInterstitial();
                            return;
                        }

                        if ((showMode == 3 || showMode == 4) && impressionCount + tapCount * (long) showLimit >= (long) scoreThreshold) {
                            showInterstitial();
                            return;
                        }

                        return;
                    }

                    // Any showMode outside -1 to 6 lands here and shows from 30 impressions on.
                    if (showMode != 5 && showMode != 6) {
                        setBannerVisible(true);
                        if (!bannerReady) {
                            loadBanner();
                        }

                        if (impressionCount >= 30L) {
                            showInterstitial();
                            return;
                        }
                    } else {
                        setBannerVisible(true);
                        if (!bannerReady) {
                            loadBanner();
                        }

                        // Modes 5 and 6 latch thresholdReached, so once the score is met every
                        // later pass tries to show until a mode 2 to 4 pass clears the flag.
                        // Reaching showLimit also shows.
                        if (impressionCount + tapCount * (long) showLimit >= (long) scoreThreshold) {
                            thresholdReached = true;
                        }

                        if (impressionCount >= (long) showLimit || thresholdReached) {
                            showInterstitial();
                        }
                    }
                }
            } else if (adType == 2) {
                // Same showMode rules as adType 1, with showNativeBanner in place of loadBanner.
                if (nativeLoader == null) {
                    preloadAd(4);
                }

                if (interstitial == null) {
                    preloadAd(2);
                }

                if (showMode == -1) {
                    setBannerVisible(true);
                    loadBannerImage();
                    return;
                }

                if (showMode == 0) {
                    setBannerVisible(false);
                    return;
                }

                if (showMode == 1) {
                    setBannerVisible(true);
                    if (!bannerReady) {
                        showNativeBanner();
                    }

                    if (impressionCount >= 75L && impressionCount < 91L && impressionCount % 5L == 0L) {
                        showInterstitial();
                        return;
                    }

                    if (impressionCount >= 91L && impressionCount < 115L && impressionCount % 3L == 0L) {
                        showInterstitial();
                        return;
                    }

                    if (impressionCount >= 115L && impressionCount < 150L && impressionCount % 2L == 0L) {
                        showInterstitial();
                        return;
                    }

                    if (impressionCount >= 150L) {
                        showInterstitial();
                        return;
                    }
                } else {
                    if (showMode == 2 || showMode == 3 || showMode == 4) {
                        setBannerVisible(true);
                        if (!bannerReady) {
                            showNativeBanner();
                        }

                        thresholdReached = false;
                        if (impressionCount >= (long) showLimit) {
                            showInterstitial();
                            return;
                        }

                        if ((showMode == 3 || showMode == 4) && impressionCount + tapCount * (long) showLimit >= (long) scoreThreshold) {
                            showInterstitial();
                            return;
                        }

                        return;
                    }

                    if (showMode != 5 && showMode != 6) {
                        setBannerVisible(true);
                        if (!bannerReady) {
                            showNativeBanner();
                        }

                        if (impressionCount >= 30L) {
                            showInterstitial();
                            return;
                        }
                    } else {
                        setBannerVisible(true);
                        if (!bannerReady) {
                            showNativeBanner();
                        }

                        if (impressionCount + tapCount * (long) showLimit >= (long) scoreThreshold) {
                            thresholdReached = true;
                        }

                        if (impressionCount >= (long) showLimit || thresholdReached) {
                            showInterstitial();
                        }
                    }
                }
            } else if (adType == 3) {
                // Banner plus rewarded ad; showRewardedAd takes the place of showInterstitial.
                if (bannerView == null) {
                    preloadAd(1);
                }

                if (rewardedAd == null) {
                    preloadAd(3);
                }

                if (showMode == -1) {
                    setBannerVisible(true);
                    loadBannerImage();
                    return;
                }

                if (showMode == 0) {
                    setBannerVisible(false);
                    return;
                }

                if (showMode == 1) {
                    setBannerVisible(true);
                    if (!bannerReady) {
                        loadBanner();
                    }

                    if (impressionCount >= 75L && impressionCount < 91L && impressionCount % 5L == 0L) {
                        showRewardedAd();
                        return;
                    }

                    if (impressionCount >= 91L && impressionCount < 115L && impressionCount % 3L == 0L) {
                        showRewardedAd();
                        return;
                    }

                    if (impressionCount >= 115L && impressionCount < 150L && impressionCount % 2L == 0L) {
                        showRewardedAd();
                        return;
                    }

                    if (impressionCount >= 150L) {
                        showRewardedAd();
                        return;
                    }
                } else {
                    if (showMode == 2 || showMode == 3 || showMode == 4) {
                        setBannerVisible(true);
                        if (!bannerReady) {
                            loadBanner();
                        }

                        thresholdReached = false;
                        if (impressionCount >= (long) showLimit) {
                            showRewardedAd();
                            return;
                        }

                        if ((showMode == 3 || showMode == 4) && impressionCount + tapCount * (long) showLimit >= (long) scoreThreshold) {
                            showRewardedAd();
                            return;
                        }

                        return;
                    }

                    if (showMode != 5 && showMode != 6) {
                        setBannerVisible(true);
                        if (!bannerReady) {
                            loadBanner();
                        }

                        if (impressionCount >= 30L) {
                            showRewardedAd();
                            return;
                        }
                    } else {
                        setBannerVisible(true);
                        if (!bannerReady) {
                            loadBanner();
                        }

                        if (impressionCount + tapCount * (long) showLimit >= (long) scoreThreshold) {
                            thresholdReached = true;
                        }

                        if (impressionCount >= (long) showLimit || thresholdReached) {
                            showRewardedAd();
                        }
                    }
                }
            } else if (adType == 4) {
                // Native banner plus rewarded ad.
                if (nativeLoader == null) {
                    preloadAd(4);
                }

                if (rewardedAd == null) {
                    preloadAd(3);
                }

                if (showMode == -1) {
                    setBannerVisible(true);
                    loadBannerImage();
                    return;
                }

                if (showMode == 0) {
                    setBannerVisible(false);
                    return;
                }

                if (showMode == 1) {
                    setBannerVisible(true);
                    if (!bannerReady) {
                        showNativeBanner();
                    }

                    if (impressionCount >= 75L && impressionCount < 91L && impressionCount % 5L == 0L) {
                        showRewardedAd();
                        return;
                    }

                    if (impressionCount >= 91L && impressionCount < 115L && impressionCount % 3L == 0L) {
                        showRewardedAd();
                        return;
                    }

                    if (impressionCount >= 115L && impressionCount < 150L && impressionCount % 2L == 0L) {
                        showRewardedAd();
                        return;
                    }

                    if (impressionCount >= 150L) {
                        showRewardedAd();
                        return;
                    }
                } else {
                    if (showMode == 2 || showMode == 3 || showMode == 4) {
                        setBannerVisible(true);
                        if (!bannerReady) {
                            showNativeBanner();
                        }

                        thresholdReached = false;
                        if (impressionCount >= (long) showLimit) {
                            showRewardedAd();
                            return;
                        }

                        if ((showMode == 3 || showMode == 4) && impressionCount + tapCount * (long) showLimit >= (long) scoreThreshold) {
                            showRewardedAd();
                            return;
                        }

                        return;
                    }

                    if (showMode != 5 && showMode != 6) {
                        setBannerVisible(true);
                        if (!bannerReady) {
                            showNativeBanner();
                        }

                        if (impressionCount >= 30L) {
                            showRewardedAd();
                            return;
                        }
                    } else {
                        setBannerVisible(true);
                        if (!bannerReady) {
                            showNativeBanner();
                        }

                        if (impressionCount + tapCount * (long) showLimit >= (long) scoreThreshold) {
                            thresholdReached = true;
                        }

                        if (impressionCount >= (long) showLimit || thresholdReached) {
                            showRewardedAd();
                        }
                    }
                }
            } else {
                // Any adType other than 1 to 4 behaves as adType 1.
                if (bannerView == null) {
                    preloadAd(1);
                }

                if (interstitial == null) {
                    preloadAd(2);
                }

                if (showMode == -1) {
                    setBannerVisible(true);
                    loadBannerImage();
                    return;
                }

                if (showMode == 0) {
                    setBannerVisible(false);
                    return;
                }

                if (showMode == 1) {
                    setBannerVisible(true);
                    if (!bannerReady) {
                        loadBanner();
                    }

                    if (impressionCount >= 75L && impressionCount < 91L && impressionCount % 5L == 0L) {
                        showInterstitial();
                        return;
                    }

                    if (impressionCount >= 91L && impressionCount < 115L && impressionCount % 3L == 0L) {
                        showInterstitial();
                        return;
                    }

                    if (impressionCount >= 115L && impressionCount < 150L && impressionCount % 2L == 0L) {
                        showInterstitial();
                        return;
                    }

                    if (impressionCount >= 150L) {
                        showInterstitial();
                        return;
                    }
                } else {
                    if (showMode == 2 || showMode == 3 || showMode == 4) {
                        setBannerVisible(true);
                        if (!bannerReady) {
                            loadBanner();
                        }

                        thresholdReached = false;
                        if (impressionCount >= (long) showLimit) {
                            showInterstitial();
                            return;
                        }

                        if ((showMode == 3 || showMode == 4) && impressionCount + tapCount * (long) showLimit >= (long) scoreThreshold) {
                            showInterstitial();
                            return;
                        }

                        return;
                    }

                    if (showMode != 5 && showMode != 6) {
                        setBannerVisible(true);
                        if (!bannerReady) {
                            loadBanner();
                        }

                        if (impressionCount >= 30L) {
                            showInterstitial();
                            return;
                        }
                    } else {
                        setBannerVisible(true);
                        if (!bannerReady) {
                            loadBanner();
                        }

                        if (impressionCount + tapCount * (long) showLimit >= (long) scoreThreshold) {
                            thresholdReached = true;
                        }

                        if (impressionCount >= (long) showLimit || thresholdReached) {
                            showInterstitial();
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_AdPubliAdapt:AutoMostrarPubli", Log.getStackTraceString(e));
        }
    }

    // Rotates the cached banner image every 15 seconds.
    public final void loadBannerImage() {
        // On the first call the clock starts and the image is marked stale. Later calls advance
        // rotationIndex once more than 15000 ms have passed, wrapping at pageList.size; with 3
        // entries, index 2 becomes 3 and then 0. The image is decoded only when stale or missing,
        // so calls in between return without touching the view. A null pageList throws and is
        // reported.
        try {
            if (lastRotateTime == 0) {
                lastRotateTime = System.currentTimeMillis();
                imageStale = true;
            } else if (System.currentTimeMillis() - lastRotateTime > 15000L) {
                ++rotationIndex;
                imageStale = true;
                if (rotationIndex >= pageList.size) {
                    rotationIndex = 0;
                }

                lastRotateTime = System.currentTimeMillis();
            }

            if (imageStale || bannerImage == null) {
                ++imageLoads;
                imageStale = false;
                String imagePath = pageList.get(rotationIndex);
                // Keeps the text after the last '/' (char 47) and looks it up in cacheDir, under
                // the same name downloadFile saves and cacheFileExists checks.
                imagePath = imagePath.substring(imagePath.lastIndexOf(47) + 1);
                imagePath = cacheDir + (char) 47 + imagePath;

                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // Decodes at full size. Recycling the old bitmap first frees its memory.
                    // decodeFile returns null when the file is absent or unreadable.
                    options.inSampleSize = 1;
                    if (bannerImage != null) {
                        bannerImage.recycle();
                    }

                    bannerImage = BitmapFactory.decodeFile(imagePath, options);
                } catch (Exception e) {
                    ErrorLogger.log("Error_MLGA_AdPubliAdapt:CambImagen", Log.getStackTraceString(e));
                }
            } else {
                return;
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
            ErrorLogger.report();
            return;
        }

        // The new bitmap becomes the background of bannerView, so a null bannerView throws into
        // the reported catch; the decode still counts in imageLoads.
        if (activity == null) {
            return;
        }

        try {
            BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bannerImage);
            bannerView.setBackground(drawable);
        } catch (Exception e) {
            Log.getStackTraceString(e);
            ErrorLogger.report();
        }
    }

    public final void downloadFile(String url) {
        try {
            String base = url.substring(0, url.lastIndexOf(".one/") + 4);
            String folder = url.substring(url.lastIndexOf(".one/") + 4, url.lastIndexOf(47));
            String fileName = url.substring(url.lastIndexOf(47) + 1);
            String requestLine = "GET " + base + folder + (char) 47 + fileName;
            String targetDir = cacheDir;

            try {
                Thread downloader = new Thread(new ads2.ImageDownloader(requestLine, targetDir, fileName));
                downloader.start();
            } catch (Exception e) {
                ErrorLogger.log("Error_MLG.Net->BasicPetHttp:Hilo_LinkDescFileRed", Log.getStackTraceString(e));
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_AdPubliAdapt:DescAP", Log.getStackTraceString(e));
        }
    }

    /**
     * Reads cacheDir/GestAP as saveCache writes it: pages before the first ',', redirects after
     * it, each run split on ';', so no entry may contain ',' or ';'. listCached becomes true for
     * any readable content and false when readText gives null; a missing file leaves it unchanged.
     */
    public final void readCachedList() {
        try {
            File cacheFile = new File(cacheDir + (char) 47 + cacheFileName);
            if (cacheFile.exists()) {
                String content = FileUtil.readText(cacheFile, (int) cacheFile.length());
                if (content != null) {
                    String[] parts = content.split(",");
                    if (parts.length >= 1) {
                        pageUrls = parts[0].split(";");
                    }

                    if (parts.length >= 2) {
                        redirectUrls = parts[1].split(";");
                    }

                    listCached = true;
                } else {
                    listCached = false;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_AdPubliAdapt:ExtListAP", Log.getStackTraceString(e));
        }
    }

    /**
     * Stops checkTask, destroys the banner view, and drops the interstitial, the rewarded ad and
     * the native loader. Each step has its own catch, so one failure does not skip the rest.
     * Containers and unit ids are kept, so loadBanner, showNativeBanner and preloadAd can rebuild
     * later.
     */
    public final void destroy() {
        try {
            if (handler != null) {
                handler.removeCallbacks(checkTask);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MyLibGApps_AdPubliAdaptive:Destruc1", Log.getStackTraceString(e));
        }

        try {
            try {
                if (bannerView != null) {
                    bannerView.destroy();
                    bannerView = null;
                }
            } catch (Exception e) {
                ErrorLogger.log("Error_MyLibGApps_AdPubliAdaptive:Destruc2", Log.getStackTraceString(e));
            }

            try {
                if (interstitial != null) {
                    interstitial = null;
                }
            } catch (Exception e) {
                ErrorLogger.log("Error_MyLibGApps_AdPubliAdaptive:Destruc3", Log.getStackTraceString(e));
            }

            try {
                if (rewardedAd != null) {
                    rewardedAd = null;
                }
            } catch (Exception e) {
                ErrorLogger.log("Error_MyLibGApps_AdPubliAdaptive:Destruc4", Log.getStackTraceString(e));
            }

            try {
                if (nativeLoader != null) {
                    nativeLoader = null;
                }
            } catch (Exception e) {
                ErrorLogger.log("Error_MyLibGApps_AdPubliAdaptive:Destruc5", Log.getStackTraceString(e));
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MyLibGApps_AdPubliAdaptive:Destruc", Log.getStackTraceString(e));
        }

    }

    // Stores the lists as "page1;page2,...,redirect1;redirect2".
    public final void saveCache() {
        // Creates cacheDir if needed and writes pageList and redirectList as two ';'-joined runs
        // separated by ','. Example: pages a, b and redirects r, s give "a;b,r;s". If redirectList
        // is shorter than pageList, get throws and nothing is written.
        try {
            File cacheFile = new File(cacheDir);
            if (!cacheFile.exists()) {
                cacheFile.mkdirs();
            }

            cacheFile = new File(cacheDir + (char) 47 + cacheFileName);
            String pages = "";
            String redirects = "";

            // The last entry gets no trailing ';', so splitting on ';' returns exactly size
            // entries.
            for (int index = 0; index < pageList.size; ++index) {
                if (index == pageList.size - 1) {
                    pages = pages + pageList.get(index);
                    redirects = redirects + redirectList.get(index);
                } else {
                    pages = pages + pageList.get(index) + ";";
                    redirects = redirects + redirectList.get(index) + ";";
                }
            }

            String content = pages + "," + redirects;
            FileUtil.writeText(cacheFile, content);
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_AdPubliAdapt:GuardListAP", Log.getStackTraceString(e));
        }
    }

    /**
     * Loads the saved list first, so it can be compared with the fetched list or used instead of
     * it. Offline, the saved arrays become pageList and redirectList and the method returns.
     * Online, it fetches through retryRequest, which blocks, then parses the XML, rebuilds both
     * lists, downloads new or missing images and saves the result.
     */
    public final void initAutoPublicity() {
        HttpResponseListener response;
        try {
            readCachedList();
            if (activity != null) {
                Helpers.checkConnection(activity);
            }

            Helpers.checking = 0;
            // connected is read right after checkConnection; with no activity, whatever value it
            // already held is used.
            if (!Helpers.connected) {
                // No connection: use the cached list.
                if (!listCached) {
                    return;
                }

                int count = pageUrls.length;
                pageList = new TextList(11, (byte) 0);
                redirectList = new TextList(11, (byte) 0);

                // A failure on one index is ignored so the remaining entries still load.
                for (int index = 0; index < count; index++) {
                    try {
                        pageList.add(pageUrls[index]);
                        redirectList.add(redirectUrls[index]);
                    } catch (Exception ignored) {
                    }
                }

                return;
            }

            response = new HttpResponseListener(this, 3);

            // Up to four attempts, stopping at the first valid response.
            for (int attempt = 0; attempt <= 3 && (attempt == 0 || !isValidResponse(response)); attempt++) {
                retryRequest(response, attempt);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_AdPubliAdapt:IniCargGestAutoPubli", Log.getStackTraceString(e));
            return;
        }

        try {
            try {
                // A null, empty or '-'-prefixed body ends the method here, leaving the saved file
                // and the lists as they were.
                if (validation.Validator.validate(response.responseBody) == null || validation.Validator.validate(response.responseBody).length() < 1
                        || validation.Validator.validate(response.responseBody).equals("")
                        || validation.Validator.validate(response.responseBody).substring(0, 1).equals("-")) {
                    return;
                }

                String[] keys = new String[]{"UrlAutoPubli", "RedirUrlAutoPubli"};
                XmlConfigReader reader = new XmlConfigReader(listTag, keys);
                String xml = validation.Validator.validate(response.responseBody);

                try {
                    // A parse error is logged, not rethrown; whatever entries holds is then
                    // checked, and an empty result returns without replacing the lists.
                    reader.parse(xml);
                } catch (Exception e) {
                    ErrorLogger.log("Error_ML:Lista_ListXml:LeerXml", Log.getStackTraceString(e));
                }

                HashMap[] entries = (HashMap[]) reader.entries;
                if (entries == null || entries.length < 1) {
                    return;
                }

                int count = entries.length;
                pageList = new TextList(11, (byte) 0);
                redirectList = new TextList(11, (byte) 0);

                for (int index = 0; index < count; index++) {
                    String url;
                    try {
                        // Each entry adds its image URL and its redirect together; an entry that
                        // throws here is skipped for download too.
                        pageList.add((String) entries[index].get(keys[0]));
                        redirectList.add((String) entries[index].get(keys[1]));
                        url = (String) entries[index].get(keys[0]);
                    } catch (Exception e) {
                        continue;
                    }

                    try {
                        // Download only new or missing images.
                        if (listCached && pageUrls.length > index) {
                            if (url.equals(pageUrls[index])) {
                                if (!cacheFileExists(url)) {
                                    downloadFile(url);
                                }
                            } else {
                                downloadFile(url);
                            }
                        } else {
                            downloadFile(url);
                        }
                    } catch (Exception e) {
                        ErrorLogger.log("Error_MLGA_AdPubliAdapt:VerifDescAP", Log.getStackTraceString(e));
                    }
                }

                // Saved right after the downloads are started, so the next offline run reads this
                // list even if some images have not arrived yet.
                saveCache();
            } catch (Exception e) {
                ErrorLogger.log("Error_MLGA_AdPubliAdapt:IniCargGestAutoPubli->Xml", Log.getStackTraceString(e));
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_AdPubliAdapt:IniCargGestAutoPubli", Log.getStackTraceString(e));
        }
    }

    /**
     * Stores the container and unit id even when one is null; createBannerView runs only when both
     * are present.
     */
    public final void initBanner(FrameLayout container, String unitId) {
        try {
            bannerContainer = container;
            bannerUnitId = unitId;
            if (unitId == null || container == null) {
                return;
            }

            createBannerView();
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_AdPubliAdapt:Ini_AdBanner", Log.getStackTraceString(e));
        }
    }

    /**
     * Builds the loader only; showNativeBanner sends the request later. Unlike initBanner, a null
     * container does not stop it here.
     */
    public final void initNativeBanner(FrameLayout container, String unitId) {
        try {
            nativeContainer = container;
            nativeId = unitId;
            if (unitId == null) {
                return;
            }

            loadNativeAd();
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_AdPubliAdapt:Ini_AdNativeBanner", Log.getStackTraceString(e));
        }
    }

    // kind: 1 banner, 2 interstitial, 3 rewarded, 4 native banner.
    public final void preloadAd(int kind) {
        // Loads nothing while the host activity is stopped; the analytics call at the end runs on
        // every call regardless.
        InstantTraductor_Activity mainActivity = this.host.hostActivity;

        try {
            if (!mainActivity.stopped) {
                if (kind == 1) {
                    // ratingMode 0, or 2 with publiPosition 0, uses the main screen slot and
                    // records "1" under UltPosInterfazPubli. ratingMode 1, or 2 with publiPosition
                    // 1, uses the other slot and records "0". Any other pair loads nothing.
                    // bannerType 1 or 2 picks the unit id; another value loads no banner but still
                    // records the position.
                    if (InstantTraductor_Activity.appSession.ratingMode != 0 && (InstantTraductor_Activity.appSession.ratingMode != 2 || mainActivity.publiPosition != 0)) {
                        if (InstantTraductor_Activity.appSession.ratingMode == 1 || InstantTraductor_Activity.appSession.ratingMode == 2 && mainActivity.publiPosition == 1) {
                            if (bannerType == 1) {
                                this.initBanner((FrameLayout) mainActivity.context.findViewById(R.id.publi_FL_ActDivVozAct), mainActivity.context.getResources().getString(R.string.ad_id_Banner_3));
                            } else if (bannerType == 2) {
                                this.initBanner((FrameLayout) mainActivity.context.findViewById(R.id.publi_FL_ActDivVozAct), mainActivity.context.getResources().getString(R.string.ad_id_Banner_3b));
                            }

                            try {
                                if (InstantTraductor_Activity.appSession.settings != null) {
                                    InstantTraductor_Activity.appSession.settings.putString("UltPosInterfazPubli", "0");
                                }
                            } catch (Exception e) {
                                ErrorLogger.log("Error_CalendarNotes:IniAdView->InsertValor2", Log.getStackTraceString(e));
                            }
                        }
                    } else {
                        if (bannerType == 1) {
                            this.initBanner((FrameLayout) mainActivity.context.findViewById(R.id.publi_FL_ActPrinc), mainActivity.context.getResources().getString(R.string.ad_id_Banner_3));
                        } else if (bannerType == 2) {
                            this.initBanner((FrameLayout) mainActivity.context.findViewById(R.id.publi_FL_ActPrinc), mainActivity.context.getResources().getString(R.string.ad_id_Banner_3b));
                        }

                        try {
                            if (InstantTraductor_Activity.appSession.settings != null) {
                                InstantTraductor_Activity.appSession.settings.putString("UltPosInterfazPubli", "1");
                            }
                        } catch (Exception e) {
                            ErrorLogger.log("Error_CalendarNotes:IniAdView->InsertValor1", Log.getStackTraceString(e));
                        }
                    }
                } else if (kind == 2) {
                    // Keeps the unit id so showInterstitial can start a new load later.
                    String unitId = mainActivity.context.getResources().getString(R.string.ad_id_Interstitial_3);
                    try {
                        interstitialId = unitId;
                        if (unitId != null) {
                            loadInterstitial();
                        }
                    } catch (Exception e) {
                        ErrorLogger.log("Error_MLGA_AdPubliAdapt:Ini_AdInters", Log.getStackTraceString(e));
                    }
                } else if (kind == 4) {
                    // Native banners use the same slot rules as kind 1 but record no position.
                    if (InstantTraductor_Activity.appSession.ratingMode != 0 && (InstantTraductor_Activity.appSession.ratingMode != 2 || mainActivity.publiPosition != 0)) {
                        if (InstantTraductor_Activity.appSession.ratingMode == 1 || InstantTraductor_Activity.appSession.ratingMode == 2 && mainActivity.publiPosition == 1) {
                            if (bannerType == 1) {
                                this.initNativeBanner((FrameLayout) mainActivity.context.findViewById(R.id.publi_FL_ActDivVozAct), mainActivity.context.getResources().getString(R.string.ad_id_Native_Banner_3));
                            } else if (bannerType == 2) {
                                this.initNativeBanner((FrameLayout) mainActivity.context.findViewById(R.id.publi_FL_ActDivVozAct), mainActivity.context.getResources().getString(R.string.ad_id_Native_Banner_3b));
                            }
                        }
                    } else if (bannerType == 1) {
                        this.initNativeBanner((FrameLayout) mainActivity.context.findViewById(R.id.publi_FL_ActPrinc), mainActivity.context.getResources().getString(R.string.ad_id_Native_Banner_3));
                    } else if (bannerType == 2) {
                        this.initNativeBanner((FrameLayout) mainActivity.context.findViewById(R.id.publi_FL_ActPrinc), mainActivity.context.getResources().getString(R.string.ad_id_Native_Banner_3b));
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error:VerifGAIni:ResulFinSincroServUltVersApp->ListenerAdPubli", Log.getStackTraceString(e));
        }

        try {
            // Reports state 1 to the host on every call, whatever kind was requested.
            mainActivity.sendAnalyticsState(1);
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:IniAdView->MyAnalyticsApp 1", Log.getStackTraceString(e));
        }

    }

    /**
     * With neither a banner view nor a native loader, or with no container, this can only hide the
     * container. Otherwise false hides the container and view, and true shows them unless showMode
     * is 0, in which case nothing changes.
     */
    public final void setBannerVisible(boolean visible) {
        try {
            if ((bannerView == null && nativeLoader == null) || bannerContainer == null) {
                if (bannerContainer != null && !visible) {
                    bannerContainer.setVisibility(View.GONE);
                }

                return;
            }

            if (visible && showMode != 0) {
                bannerContainer.setVisibility(View.VISIBLE);
                if (bannerView != null) {
                    bannerView.setVisibility(View.VISIBLE);
                }
            } else if (!visible) {
                bannerContainer.setVisibility(View.GONE);
                if (bannerView != null) {
                    bannerView.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
            ErrorLogger.report();
        }

    }

    /**
     * Only a positive showMode loads. With a view present, a request goes out when lastBannerTime
     * is -1 or at least 25000 ms old. Example: last 10000 and now 30000 is 20000 ms, so nothing is
     * sent; now 36000 sends. lastBannerTime is read here, not written. Without a view, one is
     * created if the unit id and container are known. showMode 0 hides the banner; negative modes
     * do nothing here.
     */
    public final void loadBanner() {
        try {
            if (showMode > 0) {
                if (bannerView != null) {
                    long now = System.currentTimeMillis();
                    if (lastBannerTime > -1L && now - lastBannerTime >= 25000L) {
                        AdRequest.Builder builder = new AdRequest.Builder();
                        AdRequest request = builder.build();
                        bannerView.loadAd(request);
                    } else if (lastBannerTime < 0L) {
                        AdRequest.Builder builder = new AdRequest.Builder();
                        AdRequest request = builder.build();
                        bannerView.loadAd(request);
                    }
                } else if (bannerUnitId != null && bannerContainer != null) {
                    createBannerView();
                }

                setBannerVisible(true);
                return;
            }

            if (showMode == 0) {
                setBannerVisible(false);
            }
        } catch (Exception e) {
            Log.getStackTraceString(e);
            ErrorLogger.report();
        }

    }

    /**
     * Shows only when the ad is ready and held. Otherwise it starts a load if a unit id is known
     * and returns, so the ad can appear on a later autoShowAd pass.
     */
    public final void showInterstitial() {
        try {
            if (!interstitialReady || interstitial == null) {
                if (interstitialId != null) {
                    loadInterstitial();
                }

                return;
            }

            Activity current = activity;

            try {
                this.interstitial.show(current);
            } catch (Exception e) {
                ErrorLogger.log("Error_MLGA_AdPubliAdapt:Publicar_AdInters", Log.getStackTraceString(e));
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_AdPubliAdapt:MostrarPubli_AdInters", Log.getStackTraceString(e));
        }

    }

    /**
     * Passes this adapter as the reward listener so onUserEarnedReward counts the reward. Does
     * nothing unless bonusEnabled is true and a rewarded ad is held.
     */
    public final void showRewardedAd() {
        try {
            if (bonusEnabled && rewardedAd != null) {
                try {
                    rewardedAd.show(activity, this);
                } catch (Exception e) {
                    ErrorLogger.log("Error_MLGA_AdPubliAdapt:CargarAdIntersBonificado", Log.getStackTraceString(e));
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_AdPubliAdapt:MostrarPubli_AdIntersBoni", Log.getStackTraceString(e));
        }

    }

    /**
     * Uses the same 25000 ms gating as loadBanner, keyed on lastNativeTime.
     */
    public final void showNativeBanner() {
        try {
            if (showMode > 0) {
                // Without a loader, one is built if the unit id and container are known; its first
                // request then waits for a later call.
                if (nativeLoader != null) {
                    long now = System.currentTimeMillis();
                    if (lastNativeTime > -1L && now - lastNativeTime >= 25000L) {
                        AdLoader loader = nativeLoader;
                        AdRequest.Builder builder = new AdRequest.Builder();
                        AdRequest request = builder.build();
                        loader.loadAd(request);
                    } else if (lastNativeTime < 0L) {
                        AdLoader loader = nativeLoader;
                        AdRequest.Builder builder = new AdRequest.Builder();
                        AdRequest request = builder.build();
                        loader.loadAd(request);
                    }
                } else if (nativeId != null && nativeContainer != null) {
                    loadNativeAd();
                }

                setBannerVisible(true);
                return;
            }

            if (showMode == 0) {
                setBannerVisible(false);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_AdPubliAdapt:MostrarPubli_AdNativeBanner", Log.getStackTraceString(e));
        }

    }

    /**
     * Replaces any existing banner view. The old one is destroyed first; the new one is added
     * alone to bannerContainer with its listeners, then sized. No request is sent here; loadBanner
     * sends it.
     */
    public final void createBannerView() {
        Activity current = activity;

        try {
            if (bannerView != null) {
                bannerView.destroy();
                bannerView = null;
            }

            AdView adView = new AdView(current);
            bannerView = adView;
            adView.setAdUnitId(bannerUnitId);
            bannerContainer.removeAllViews();
            bannerContainer.addView(bannerView);
            bannerView.setAdListener(new ads2.FullScreenCallback(this, 0));
            bannerView.setOnClickListener(new ClickRouter(this, 1));

            // Banner width in dp; the screen width is used while the container is not laid out.
            int widthDp;
            try {
                Display display = current.getWindowManager().getDefaultDisplay();
                DisplayMetrics metrics = new DisplayMetrics();
                display.getRealMetrics(metrics);
                float density = metrics.density;
                int containerWidth = bannerContainer.getWidth();
                float width = containerWidth;
                if (containerWidth == 0) {
                    width = metrics.widthPixels;
                }

                // Example: a width of 1080 pixels at density 3.0 gives 360 dp. If measuring fails,
                // 360 is used.
                widthDp = (int) (width / density);
            } catch (Exception e) {
                Log.getStackTraceString(e);
                ErrorLogger.report();
                widthDp = 360;
            }

            // Anchored adaptive size for the current orientation at that width, set after the unit
            // id and before any load request.
            AdSize adSize = AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(current, widthDp);
            bannerView.setAdSize(adSize);
        } catch (Exception e) {
            Log.getStackTraceString(e);
            ErrorLogger.report();
        }

    }

    /**
     * Loading is asynchronous; the result goes to an ads2.AdLoadCallback holding this adapter.
     * interstitialId is not checked for null here.
     */
    public final void loadInterstitial() {
        try {
            AdRequest request = new AdRequest.Builder().build();
            InterstitialAd.load(this.activity, this.interstitialId, request, new ads2.AdLoadCallback(this));
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_AdPubliAdapt:CargarAdInters", Log.getStackTraceString(e));
        }

    }

    /**
     * Only builds nativeLoader; no request is issued here.
     */
    public final void loadNativeAd() {
        try {
            Activity current = activity;
            String unitId = nativeId;
            AdLoader.Builder builder = new AdLoader.Builder(current, unitId);
            // A ClickRouter with code 27 receives each loaded native ad; a FullScreenCallback with
            // code 1 receives the loader's ad events.
            ClickRouter loadedListener = new ClickRouter(this, 27);
            builder.forNativeAd(loadedListener);

            ads2.FullScreenCallback callback = new ads2.FullScreenCallback(this, 1);
            builder.withAdListener(callback);

            nativeLoader = builder.build();
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_AdPubliAdapt:PreCargar_AdNativeBanner", Log.getStackTraceString(e));
        }

    }

    /**
     * Counts the click, then opens the redirect at rotationIndex, the same index as the image on
     * screen, through an ACTION_VIEW intent. A missing entry, or no app to open the URL, throws
     * and is logged. redirectCount has already been increased by then, so the click still counts.
     */
    public final void openRedirect() {
        try {
            ++redirectCount;
            Intent intent = new Intent("android.intent.action.VIEW");
            String url = redirectList.get(rotationIndex);
            intent.setData(Uri.parse(url));
            activity.startActivity(intent);
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_AdPubliAdapt:RedirUrlAutoPubli", Log.getStackTraceString(e));
        }

    }

    /**
     * Looks under cacheDir for the URL's last segment, the name downloadFile and loadBannerImage
     * use; any error reads as missing.
     */
    public final boolean cacheFileExists(String url) {
        try {
            String fileName = url.substring(url.lastIndexOf(47) + 1);
            return new File(cacheDir + (char) 47 + fileName).exists();
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_AdPubliAdapt:VerifFile", Log.getStackTraceString(e));
            return false;
        }
    }

}
