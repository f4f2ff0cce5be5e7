package routing;

/* Kind-dispatch Runnable shared by the app's click/callback/context tasks: each caller
   creates it with its owner and a kind number; run() does the work of that kind. */
public final class ClickRouter implements Runnable, android.view.View.OnClickListener,
        com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener {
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
                // I1.c(Context): network check on this thread; clearing I1.c ends the caller's wait.
                if (owner instanceof android.content.Context) {
                    try {
                        com.google.android.gms.internal.measurement.I1.b = com.google.android.gms.internal.measurement.I1.a((android.content.Context) owner);
                    } catch (Exception e) {
                        logging.ErrorLogger.log("Error_ML:V_VerifGeneric:HConsulConexInternet", android.util.Log.getStackTraceString(e));
                    }
                    com.google.android.gms.internal.measurement.I1.c = 0;
                }
                break;
            case 12:
                // RawHttpClient.configure: the request itself, off the caller's thread.
                if (owner instanceof http.RawHttpClient) {
                    ((http.RawHttpClient) owner).execute();
                }
                break;
            case 17:
                // InstantTranslator result to the screen (posted on the main thread).
                if (owner instanceof ads.InstantTranslator) {
                    try {
                        ads.InstantTranslator translator = (ads.InstantTranslator) owner;
                        translator.updateUi(translator.targetView, translator.resultCode);
                    } catch (Exception e) {
                        logging.ErrorLogger.log("Error_MLTraduc_InstTraduc:Handler_ListenerIT", android.util.Log.getStackTraceString(e));
                    }
                }
                break;
            case 0:
            case 1:
            case 3:
            case 4:
                // VoiceCapture steps (0 start, 1 text ready, 3 commit, 4 stop), main thread.
                if (owner instanceof ads.VoiceCapture) {
                    ((ads.VoiceCapture) owner).runTask(kind);
                } else if (kind == 1 && owner instanceof ads.AutoPublicityAdapter) {
                    // AutoPublicityAdapter.checkTask: show/rotate/reload the ads as autoShowAd decides,
                    // then again in 5 s (the activity posts it on resume and removes it on stop).
                    ads.AutoPublicityAdapter adapter = (ads.AutoPublicityAdapter) owner;
                    try {
                        adapter.autoShowAd();
                    } catch (Exception e) {
                        logging.ErrorLogger.log("Error_MLGA_AdPubliAdapt:VerifPubli", android.util.Log.getStackTraceString(e));
                    }
                    try {
                        adapter.handler.removeCallbacks(adapter.checkTask);
                        adapter.handler.postDelayed(adapter.checkTask, 5000L);
                    } catch (Exception e) {
                        logging.ErrorLogger.log("Error_MLGA_AdPubliAdapt:VerifPubli->Repetir", android.util.Log.getStackTraceString(e));
                    }
                }
                break;
            case 2:
                // MainClickHandler (DoubleClickGuard): the finished click series; VoiceCapture: start again.
                if (owner instanceof clicks.DoubleClickGuard) {
                    try {
                        ((clicks.DoubleClickGuard) owner).fireClickEvent();
                    } catch (Exception e) {
                        logging.ErrorLogger.log("Error_MLG_DobleClick:EfecClick", android.util.Log.getStackTraceString(e));
                    }
                } else if (owner instanceof ads.VoiceCapture) {
                    ((ads.VoiceCapture) owner).runTask(kind);
                }
                break;
            case 18:
                // AudioPlayerHolder.setState: icons for the stored state, main thread.
                if (owner instanceof ads.AudioPlayerHolder) {
                    try {
                        ads.AudioPlayerHolder holder = (ads.AudioPlayerHolder) owner;
                        holder.updateIcons(holder.state);
                    } catch (Exception e) {
                        logging.ErrorLogger.log("Error_MLA_MediaPlayer:EstAudioAct", android.util.Log.getStackTraceString(e));
                    }
                }
                break;
            case 11:
                // AutoPublicityAdapter: self-promotion list load, on its own thread.
                if (owner instanceof ads.AutoPublicityAdapter) {
                    ((ads.AutoPublicityAdapter) owner).initAutoPublicity();
                }
                break;
            case 10:
                // AppSession.syncTask, posted on the main thread after a successful server sync:
                // the error-report info (hosts, status) and first-run/rating prompts once, then the
                // daily visual promo, both from what the sync has just set.
                if (owner instanceof ads.AppSession) {
                    try {
                        ads.AppSession session = (ads.AppSession) owner;
                        talnelio.InstantTraductor.InstantTraductor_Activity.initAnalyticsOnce(session.hostActivity);
                        talnelio.InstantTraductor.InstantTraductor_Activity.showVisualPromo(session.hostActivity);
                    } catch (Exception e) {
                        logging.ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp->Handler", android.util.Log.getStackTraceString(e));
                    }
                    // The ads start once the sync has set their position (ratingMode) and the no-ads promo.
                    try {
                        ads.AppSession session = (ads.AppSession) owner;
                        talnelio.InstantTraductor.InstantTraductor_Activity activity = session.hostActivity;
                        if (activity.autoPublicity == null && session.hasPublicity && !session.libPubliValid && !session.promoNoPubli) {
                            activity.autoPublicity = new ads.AutoPublicityAdapter(session, activity, session.baseUrl, session.baseUrlAlt,
                                    session.serverPathA + session.serverPathE, session.filesDir);
                        }
                    } catch (Exception e) {
                        logging.ErrorLogger.log("Error_InstantTraductor:IniPubli", android.util.Log.getStackTraceString(e));
                    }
                }
                break;
            // more cases above this line
            default:
                break;
        }
    }

    /** View.OnClickListener: kinds here are numbered apart from run()'s. */
    @Override
    public void onClick(android.view.View view) {
        switch (kind) {
            case 1:
                // AutoPublicityAdapter banner click: open the shown self-promotion image's link.
                if (owner instanceof ads.AutoPublicityAdapter) {
                    ((ads.AutoPublicityAdapter) owner).openRedirect();
                }
                break;
            // more click cases above this line
            default:
                break;
        }
    }

    /** NativeAd.OnNativeAdLoadedListener (Mobile Ads): kinds numbered apart from run()'s. */
    @Override
    public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
        switch (kind) {
            case 27:
                // AutoPublicityAdapter.loadNativeAd: the loaded ad fills the native banner's container.
                if (owner instanceof ads.AutoPublicityAdapter) {
                    ads.AutoPublicityAdapter adapter = (ads.AutoPublicityAdapter) owner;
                    try {
                        com.google.android.gms.ads.nativead.NativeAdView adView = (com.google.android.gms.ads.nativead.NativeAdView)
                                adapter.activity.getLayoutInflater().inflate(talnelio.InstantTraductor.R.layout.publi_nativa, null);
                        ads.AutoPublicityAdapter.populateNativeAd(adapter, nativeAd, adView);
                        adapter.nativeContainer.removeAllViews();
                        adapter.nativeContainer.addView(adView);
                    } catch (Exception e) {
                        logging.ErrorLogger.log("Error_MLGA_AdPubliAdapt:PreCargar_AdNativeBanner->onNativeAdLoaded", android.util.Log.getStackTraceString(e));
                    }
                }
                break;
            default:
                break;
        }
    }
}
