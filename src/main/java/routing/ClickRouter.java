package routing;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.gms.internal.measurement.Helpers;

import ads.AppSession;
import ads.AudioPlayerHolder;
import ads.AutoPublicityAdapter;
import ads.InstantTranslator;
import ads.VoiceCapture;
import clicks.DoubleClickGuard;
import http.RawHttpClient;
import logging.ErrorLogger;
import talnelio.InstantTraductor.InstantTraductor_Activity;
import talnelio.InstantTraductor.R;

/* Kind-dispatch Runnable shared by the app's click/callback/context tasks: each caller
   creates it with its owner and a kind number; run() does the work of that kind. */
public final class ClickRouter implements Runnable, View.OnClickListener,
        NativeAd.OnNativeAdLoadedListener {
    public final Object owner;
    public final int kind;

    public ClickRouter(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 6:
                // Helpers.checkConnection(Context): network check on this thread; clearing
                // Helpers.checking ends the caller's wait.
                if (owner instanceof Context) {
                    try {
                        Helpers.connected = Helpers.isConnected((Context) owner);
                    } catch (Exception e) {
                        ErrorLogger.log("Error_ML:V_VerifGeneric:HConsulConexInternet", Log.getStackTraceString(e));
                    }
                    Helpers.checking = 0;
                }
                break;
            case 12:
                // RawHttpClient.configure: the request itself, off the caller's thread.
                if (owner instanceof RawHttpClient) {
                    ((RawHttpClient) owner).execute();
                }
                break;
            case 17:
                // InstantTranslator result to the screen (posted on the main thread).
                if (owner instanceof InstantTranslator) {
                    try {
                        InstantTranslator translator = (InstantTranslator) owner;
                        translator.updateUi(translator.targetView, translator.resultCode);
                    } catch (Exception e) {
                        ErrorLogger.log("Error_MLTraduc_InstTraduc:Handler_ListenerIT", Log.getStackTraceString(e));
                    }
                }
                break;
            case 0:
            case 1:
            case 3:
            case 4:
                // VoiceCapture steps (0 start, 1 text ready, 3 commit, 4 stop), main thread.
                if (owner instanceof VoiceCapture) {
                    ((VoiceCapture) owner).runTask(kind);
                } else if (kind == 1 && owner instanceof AutoPublicityAdapter) {
                    // AutoPublicityAdapter.checkTask: show/rotate/reload the ads as autoShowAd decides,
                    // then again in 5 s (the activity posts it on resume and removes it on stop).
                    AutoPublicityAdapter adapter = (AutoPublicityAdapter) owner;
                    try {
                        adapter.autoShowAd();
                    } catch (Exception e) {
                        ErrorLogger.log("Error_MLGA_AdPubliAdapt:VerifPubli", Log.getStackTraceString(e));
                    }
                    try {
                        adapter.handler.removeCallbacks(adapter.checkTask);
                        adapter.handler.postDelayed(adapter.checkTask, 5000L);
                    } catch (Exception e) {
                        ErrorLogger.log("Error_MLGA_AdPubliAdapt:VerifPubli->Repetir", Log.getStackTraceString(e));
                    }
                }
                break;
            case 2:
                // MainClickHandler (DoubleClickGuard): the finished click series; VoiceCapture: start again.
                if (owner instanceof DoubleClickGuard) {
                    try {
                        ((DoubleClickGuard) owner).fireClickEvent();
                    } catch (Exception e) {
                        ErrorLogger.log("Error_MLG_DobleClick:EfecClick", Log.getStackTraceString(e));
                    }
                } else if (owner instanceof VoiceCapture) {
                    ((VoiceCapture) owner).runTask(kind);
                }
                break;
            case 18:
                // AudioPlayerHolder.setState: icons for the stored state, main thread.
                if (owner instanceof AudioPlayerHolder) {
                    try {
                        AudioPlayerHolder holder = (AudioPlayerHolder) owner;
                        holder.updateIcons(holder.state);
                    } catch (Exception e) {
                        ErrorLogger.log("Error_MLA_MediaPlayer:EstAudioAct", Log.getStackTraceString(e));
                    }
                }
                break;
            case 11:
                // AutoPublicityAdapter: self-promotion list load, on its own thread.
                if (owner instanceof AutoPublicityAdapter) {
                    ((AutoPublicityAdapter) owner).initAutoPublicity();
                }
                break;
            case 10:
                // AppSession.syncTask, posted on the main thread after a successful server sync:
                // the error-report info (hosts, status) and first-run/rating prompts once, then the
                // daily visual promo, both from what the sync has just set.
                if (owner instanceof AppSession) {
                    try {
                        AppSession session = (AppSession) owner;
                        InstantTraductor_Activity.initAnalyticsOnce(session.hostActivity);
                        InstantTraductor_Activity.showVisualPromo(session.hostActivity);
                    } catch (Exception e) {
                        ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp->Handler", Log.getStackTraceString(e));
                    }
                    // The ads start once the sync has set their position (ratingMode) and the no-ads promo.
                    try {
                        AppSession session = (AppSession) owner;
                        InstantTraductor_Activity activity = session.hostActivity;
                        if (activity.autoPublicity == null && session.hasPublicity && !session.libPubliValid && !session.promoNoPubli) {
                            activity.autoPublicity = new AutoPublicityAdapter(session, activity, session.baseUrl, session.baseUrlAlt,
                                    session.serverPathA + session.serverPathE, session.filesDir);
                        }
                    } catch (Exception e) {
                        ErrorLogger.log("Error_InstantTraductor:IniPubli", Log.getStackTraceString(e));
                    }
                }
                break;
            default:
                break;
        }
    }

    /** View.OnClickListener: kinds here are numbered apart from run()'s. */
    @Override
    public void onClick(View view) {
        switch (kind) {
            case 1:
                // AutoPublicityAdapter banner click: open the shown self-promotion image's link.
                if (owner instanceof AutoPublicityAdapter) {
                    ((AutoPublicityAdapter) owner).openRedirect();
                }
                break;
            default:
                break;
        }
    }

    /** NativeAd.OnNativeAdLoadedListener (Mobile Ads): kinds numbered apart from run()'s. */
    @Override
    public void onNativeAdLoaded(NativeAd nativeAd) {
        switch (kind) {
            case 27:
                // AutoPublicityAdapter.loadNativeAd: the loaded ad fills the native banner's container.
                if (owner instanceof AutoPublicityAdapter) {
                    AutoPublicityAdapter adapter = (AutoPublicityAdapter) owner;
                    try {
                        NativeAdView adView = (NativeAdView)
                                adapter.activity.getLayoutInflater().inflate(R.layout.publi_nativa, null);
                        AutoPublicityAdapter.populateNativeAd(adapter, nativeAd, adView);
                        adapter.nativeContainer.removeAllViews();
                        adapter.nativeContainer.addView(adView);
                    } catch (Exception e) {
                        ErrorLogger.log("Error_MLGA_AdPubliAdapt:PreCargar_AdNativeBanner->onNativeAdLoaded", Log.getStackTraceString(e));
                    }
                }
                break;
            default:
                break;
        }
    }
}
