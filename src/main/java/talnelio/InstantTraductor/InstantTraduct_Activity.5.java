/*
 * Holds the state of a translator screen activity, with helpers for ads, analytics, store links
 * and start-up dialogs. The static appConfig carries shared configuration and a settings map that
 * every method reads, and several methods skip their work when it is null. initAdView creates the
 * ad controller, shows a banner in the top or bottom container plus an interstitial, then calls
 * logEvent to send a tagged status report on a new thread. openAppPage logs an analytics event,
 * opens a store or web page, writes a setting and closes any open dialogs, while refreshUi picks
 * which dialogs to show from flags on appConfig. Failures are caught and passed to ErrorLogger
 * instead of being thrown.
 */
package talnelio.InstantTraductor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import b.b.c.g;
import ui.actions.ClickRunnable;
import lib.utils.speech.SpeechRecognizerHolder;
import lib.utils.logging.ErrorLogger;
import lib.utils.network.ReportTask;
import lib.core.app.AppCore;
import lib.ads.AdController;
import lib.ads.PromoManager;

public class InstantTraduct_Activity extends g {
    /**
     * Static, so every instance of this activity sees the same configuration, including the
     * promoChecked flag that refreshUi sets only once.
     */
    public static AppCore appConfig;
    /**
     * Starts null and must be set before initAdView or openAppPage run, since both call
     * getResources, getString or startActivity on it.
     */
    public Activity activity = null;
    public AdController adManager = null;
    public FrameLayout adContainer = null;
    public ImageView logoImage;
    public ImageView iconImage;
    public ImageView closeImage;
    public LinearLayout bannerPanel;
    public ImageView flagImage;
    public ImageView arrowImage;
    /**
     * Both handlers post to the main looper, so anything run through either one runs on the UI
     * thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Handler delayHandler = new Handler(Looper.getMainLooper());
    public SpeechRecognizerHolder helper;
    public int adMode = 0;
    public int counterL = 1;
    public int bodyFontIndex = 7;
    public int textSize = 28;
    public int micMode = 0;
    public int audioMode = 0;
    public int adPlacement = 1;
    public int[] languageIndexes;
    public int counterV = 0;
    public Dialog currentDialog = null;
    public Dialog dialogUltimateAct = null;
    public Dialog dialogPirateInfo = null;
    public PromoManager promoManager = null;
    public boolean adStateLoaded = false;
    /**
     * Built with this activity so the runnable can act on it when posted to one of the handlers.
     */
    public final Runnable autoRunnable = new ClickRunnable(InstantTraduct_Activity.this);


    public int counter = 0;
    public boolean firstRun = true;

    /**
     * Builds a status report and sends it off the UI thread, but only when appConfig exists and
     * analyticsEnabled is true; nothing is sent otherwise.
     */
    public final void logEvent(int pulso) {
        // Starts empty so that a pulso outside 1 to 4 gets no wrapping tags and only the counter
        // fields, or an empty string when adManager is null.
        String mensaje = "";
        try {
            if (appConfig != null && appConfig.analyticsEnabled) {

                // Each pulso value picks one open tag here and the matching close tag below, e.g.
                // pulso 2 with an ad manager gives "<R>App=...;PI=...</R>", and without one just
                // "<R></R>".
                if (pulso == 1) {
                    mensaje = "<I>";
                } else if (pulso == 2) {
                    mensaje = "<R>";
                } else if (pulso == 3) {
                    mensaje = "<S>";
                } else if (pulso == 4) {
                    mensaje = "<F>";
                }
                // Counter fields are read from adManager, so they are left out until initAdView
                // has created it.
                if (adManager != null) {
                    mensaje += "App=" + appConfig.appName + ";Id=" + appConfig.deviceInfo.get("Id") + ";RV=" + appConfig.versionCode + ";H=" + getCurrentTime() + ";AP=" + AdController.lastShown + "/" + AdController.interval + ";PB=" + adManager.bannerLoads + "/" + adManager.bannerFails + "+" + adManager.bannerRetry + ";PI=" + adManager.interstitialLoads + "/" + adManager.interstitialFails + "+" + AdController.interstitialRetry;
                }

                if (pulso == 1) {
                    mensaje += "</I>";
                } else if (pulso == 2) {
                    mensaje += "</R>";
                } else if (pulso == 3) {
                    mensaje += "</S>";
                } else if (pulso == 4) {
                    mensaje += "</F>";
                }

                try {
                    String endpoint = appConfig.endpoint;
                    // A new thread per report keeps the network work off the UI thread; the
                    // endpoint, a fixed number and the built message go to ReportTask, and a
                    // failure to start it is ignored.
                    new Thread(new ReportTask(endpoint, 14390, mensaje)).start();
                } catch (Exception e) {
                }
            }

        } catch (Exception e) {
            ErrorLogger.logError("Error_InstantTraductor:EnvInfoSegTiempoReal", Log.getStackTraceString(e));
        }
    }

    /**
     * Logs a named event with no parameters; when analytics is missing nothing is logged, and a
     * tracker failure is only a warning.
     */
    public final void sendAnalyticsEvent(String paramStr) {
        try {
            if (appConfig != null && appConfig.analytics != null && appConfig.analytics != null) {
                try {
                    appConfig.analytics.tracker.logEvent(paramStr, null);
                } catch (Exception e) {
                    ErrorLogger.logWarning("Error_SeguiAnalytics_GestorApp:InfoSeguiAnalytics", Log.getStackTraceString(e));
                }
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_InstantTraductor:InfoSegui -> Nomb:" + paramStr, Log.getStackTraceString(e));
        }
    }

    /**
     * Same as sendAnalyticsEvent but attaches a Bundle holding one int under paramStrInt, e.g. key
     * "PulsoRedirGooglePlay" with the chosen app number.
     */
    public final void sendAnalyticsEventWithInt(String paramStr, String paramStrInt, int paramInt) {

        try {
            if (appConfig != null && appConfig.analytics != null) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putInt(paramStrInt, paramInt);
                    appConfig.analytics.tracker.logEvent(paramStr, bundle);
                } catch (Exception e) {
                    ErrorLogger.logWarning("Error_SeguiAnalytics_GestorApp:InfoSeguiAnalytics+ValueInt", Log.getStackTraceString(e));
                }
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_InstantTraductor:InfoSegui1 -> NombEvent:" + paramStr, Log.getStackTraceString(e));
        }
    }

    /**
     * Creates the promo manager once from the app code and promo key; if appConfig is null the
     * resulting exception is caught and logged.
     */
    public final void initAdPromo() {
        try {
            if (promoManager == null) {
                promoManager = new PromoManager(appConfig.appCode, appConfig.promoKey);
            }

        } catch (Exception e) {
            ErrorLogger.logError("Error_InstantTraductor:IniAdPromo", Log.getStackTraceString(e));
        }
    }

    public final void initAdView() {
        if (appConfig != null) {
            try {
                // Reuses an existing controller, so repeated calls do not create a second one; its
                // key is the app code joined to the suffix.
                if (adManager == null) {
                    adManager = new AdController(this, appConfig.endpoint, appConfig.bannerKey, appConfig.appCode + appConfig.suffix);
                }

                if (adManager != null) {

                    // adPosition 0 or 1 fixes the banner at the top or bottom; 2 defers to
                    // adPlacement (0 top, 1 bottom). Any other combination shows no banner, but
                    // the interstitial and report below still run.
                    if (appConfig.adPosition == 0 || (appConfig.adPosition == 2 && adPlacement == 0)) {
                        // Mostrar Banner y pop-up
                        adContainer = this.findViewById(R.id.AdPubliArriba);
                        // The container is made visible before the banner is placed in it; if
                        // activity is null the next call throws and the outer catch logs it, so no
                        // interstitial or report follows.
                        adContainer.setVisibility(View.VISIBLE);
                        adManager.showBanner(adContainer, activity.getResources().getString(R.string.AdPubli_Banner_id));
                        try {
                            if (appConfig.settings != null) {
                                // Records which slot was used: "1" for the top container here, "0"
                                // for the bottom one in the other branch.
                                appConfig.settings.put("UltPosInterfazPubli", "1");
                            }
                        } catch (Exception e) {
                            ErrorLogger.logError("Error_CalendarNotes:IniAdView->InsertValor1", Log.getStackTraceString(e));
                        }
                    } else if (appConfig.adPosition == 1 || (appConfig.adPosition == 2 && adPlacement == 1)) {
                        // Mostrar Banner y pop-up
                        adContainer = this.findViewById(R.id.AdPubliAbajo);
                        adContainer.setVisibility(View.VISIBLE);
                        adManager.showBanner(adContainer, activity.getResources().getString(R.string.AdPubli_Banner_id));
                        try {
                            if (appConfig.settings != null) {
                                appConfig.settings.put("UltPosInterfazPubli", "0");
                            }
                        } catch (Exception e) {
                            ErrorLogger.logError("Error_CalendarNotes:IniAdView->InsertValor2", Log.getStackTraceString(e));
                        }
                    }

                    // The interstitial is requested whichever banner branch ran, then logEvent(1)
                    // sends the "<I>" report.
                    adManager.showInterstitial(activity.getResources().getString(R.string.AdPubli_Inters_id));
                    try {
                        logEvent(1);
                    } catch (Exception e) {
                        ErrorLogger.logError("Error_CalendarNotes:IniAdView->MyAnalyticsApp 1", Log.getStackTraceString(e));
                    }
                }
            } catch (Exception e) {
                ErrorLogger.logError("Error_InstantTraductor:IniAdView", Log.getStackTraceString(e));
            }
        }

    }

    /**
     * Opens the listing for one of eight apps chosen by aplic, then writes a setting and closes
     * every dialog, whether or not the launch worked.
     */
    public void openAppPage(int aplic) {

        // The analytics event is sent first, so it is recorded even if building or launching the
        // intent fails.
        sendAnalyticsEventWithInt("IT_RedirGooglePlay", "PulsoRedirGooglePlay", aplic);

        try {
            Intent browserIntent = new Intent("android.intent.action.VIEW");
            // market: URIs are used only when storeInfo says the market is available; otherwise
            // the matching web page is used. An aplic outside 1 to 8 sets no data on the intent.
            if (appConfig != null && appConfig.storeInfo != null && appConfig.storeInfo.marketAvailable) {
                if (aplic == 1) {
                    browserIntent.setData(Uri.parse("market://details?id=one.example.CryptApp"));  // CryptApp
                } else if (aplic == 2) {
                    browserIntent.setData(Uri.parse("market://details?id=example.XplorApp"));  // XplorApp
                } else if (aplic == 3) {
                    browserIntent.setData(Uri.parse("market://details?id=example.InstantTraductor"));  // Instant Traductor
                } else if (aplic == 4) {
                    browserIntent.setData(Uri.parse("market://details?id=example.InstantTraductorLight"));  // Instant Traductor (Light)
                } else if (aplic == 5) {
                    browserIntent.setData(Uri.parse("market://details?id=example.CamTraductor"));  // Cam Traductor
                } else if (aplic == 6) {
                    browserIntent.setData(Uri.parse("market://details?id=example.CalendarNotes"));  // Calendar Notes
                } else if (aplic == 7) {
                    browserIntent.setData(Uri.parse("market://details?id=example.FlashLight"));  // Flash Light
                } else if (aplic == 8) {
                    browserIntent.setData(Uri.parse("market://details?id=example.NoteApp"));  // Note App
                }

            } else {
                if (aplic == 1) {
                    browserIntent.setData(Uri.parse("https://www.appmaker.example/CryptApp.php"));  // CryptApp
                } else if (aplic == 2) {
                    browserIntent.setData(Uri.parse("https://www.appmaker.example/XplorApp.php"));  // XplorApp
                } else if (aplic == 3) {
                    browserIntent.setData(Uri.parse("https://www.appmaker.example/InstantTraductor.php"));  // Instant Traductor
                } else if (aplic == 4) {
                    browserIntent.setData(Uri.parse("https://www.appmaker.example/InstantTraductorLight.php"));  // Instant Traductor (Light)
                } else if (aplic == 5) {
                    browserIntent.setData(Uri.parse("https://www.appmaker.example/CamTraductor.php"));  // Cam Traductor
                } else if (aplic == 6) {
                    browserIntent.setData(Uri.parse("https://www.appmaker.example/CalendarNotes.php"));  // Calendar Notes
                } else if (aplic == 7) {
                    browserIntent.setData(Uri.parse("https://www.appmaker.example/FlashLight.php"));  // Flash Light
                } else if (aplic == 8) {
                    browserIntent.setData(Uri.parse("http://www.appmaker.example/NoteApp.php"));  // Note App
                }
            }
            // Launch failures get their own catch so the user sees a toast, and the steps after
            // this block still run.
            try {
                activity.startActivity(browserIntent);
            } catch (Exception e) {
                Toast.makeText(getBaseContext(), activity.getString(R.string.GTextToast_ErrorRedirigirApp), Toast.LENGTH_LONG).show();
                ErrorLogger.logError("Error_InstantTraductor:IrGooglePlay 1", Log.getStackTraceString(e));

            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_InstantTraductor:IrGooglePlay 2", Log.getStackTraceString(e));
        }

        try {
            if (appConfig != null && appConfig.settings != null) {
                // Written as "-1" after any redirect attempt, even a failed one.
                appConfig.settings.put("ValorarApp", "-1");
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_InstantTraductor:IrGooglePlay 3", Log.getStackTraceString(e));
        }

        // Each dialog is dismissed and its field cleared, so later code can treat null as "not
        // showing".
        try {
            if (currentDialog != null) {
                currentDialog.dismiss();
                currentDialog = null;
            }

            if (dialogUltimateAct != null) {
                dialogUltimateAct.dismiss();
                dialogUltimateAct = null;
            }

            if (dialogPirateInfo != null) {
                dialogPirateInfo.dismiss();
                dialogPirateInfo = null;
            }

        } catch (Exception e) {
            ErrorLogger.logError("Error_InstantTraductor:IrGooglePlay 4", Log.getStackTraceString(e));
        }
    }

    /**
     * Shows start-up dialogs: a one-time block guarded by appConfig.promoChecked, then checks on
     * the ultimate stage and promo settings that run on every call.
     */
    public final void refreshUi() {
        try {
            if (appConfig != null && !appConfig.promoChecked) {
                // An OpTuto value of 1 or more is reset to "0" before the help dialog opens, so
                // the help shows once; a non-numeric value throws into the outer catch, skipping
                // the rest of the method and leaving promoChecked false.
                if (appConfig.settings != null && appConfig.settings.get("OpTuto") != null && Integer.parseInt(appConfig.settings.get("OpTuto")) >= 1) {
                    try {
                        appConfig.settings.put("OpTuto", "0");
                    } catch (Exception e) {
                        ErrorLogger.logError("Error_CalendarNotes:MostrarDialogGA:InsertValor", Log.getStackTraceString(e));
                    }
                    showHelpDialog();


                }
                // shouldShowRating on appConfig decides whether the rating dialog appears.
                if (appConfig.shouldShowRating()) {
                    showRatingDialog();
                }

                if (appConfig != null && appConfig.deviceInfo != null) {
                    ErrorLogger.logSession(appConfig.appName, appConfig.appName + " , " + appConfig.appVersion + " , " + appConfig.deviceInfo.get("Id") + " , " + appConfig.deviceInfo.get("VApi") + " , " + appConfig.deviceInfo.get("VSoft") + " , " + appConfig.deviceInfo.get("Fabricante") + " , " + appConfig.deviceInfo.get("ModeloDisp") + " , " + appConfig.deviceInfo.get("TamAnchoPant") + " , " + appConfig.deviceInfo.get("TamAltoPant"), appConfig.sessionCount, appConfig.sessionTime);
                }

                // Set only after the whole block finishes, so the tutorial, rating and session log
                // run once per lifetime of the static config.
                appConfig.promoChecked = true;
            }

            // Runs on every call, so with ultimateStage 2 or 3 the dialog is requested each time
            // refreshUi runs.
            if (appConfig != null && (appConfig.ultimateStage == 2 || appConfig.ultimateStage == 3)) {
                showUltimateActDialog();


            }
            // Only promo slot 0 is handled: types 1 and 2 show the info dialog, types 3 and 4 the
            // ultimate dialog, which can then be requested twice in one pass together with the
            // stage check above.
            if (appConfig != null && appConfig.promoEnabled && appConfig.promoSlot == 0) {
                if (appConfig.promoType == 1 || appConfig.promoType == 2) {
                    showPirateInfoDialog();

                } else if (appConfig.promoType == 3 || appConfig.promoType == 4) {
                    showUltimateActDialog();

                }

            }

        } catch (Exception e) {
            ErrorLogger.logError("Error_InstantTraductor:MostrarDialogGA", Log.getStackTraceString(e));
        }

    }

}
