/*
 * Drives the main screen of a two-sided voice and text translator: each side has its own language
 * code, input field, mic button and auto-detect flag, and the shared static appCore supplies
 * preferences, analytics and shutdown. The static helpers take the activity as an argument and act
 * on its fields: they open the mic and voice popup menus, start voice capture on one side, show
 * the exit and info dialogs, and save the language choices before exit or restart. A main-thread
 * Handler reposts checkPubliRunnable so that checkPubli runs again and again. Both dialog helpers
 * share the currentDialog slot and dismiss the open dialog before they show a new one.
 */
package talnelio.InstantTraductor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import b.b.c.g;

import lib.ads.AdCallback;
import lib.ads.AdController;
import lib.analytics.AnalyticsTracker;
import lib.app.core.AppCore;
import lib.audio.record.AudioRecorder;
import lib.promo.PromoManager;
import lib.util.helper.LangHelper;
import lib.util.log.ErrorLogger;
import lib.util.state.ClickManager;
import lib.util.tools.Tools;
import lib.voice.speech.AudioPlayer;
import lib.voice.speech.VoiceEngine;

import traductor.language.LanguageAdapter;
import traductor.language.LanguageList;
import traductor.main.AcceptClickListener;
import traductor.main.CancelClickListener;
import traductor.main.ClickRunnable;
import traductor.main.CloseClickListener;
import traductor.main.HideDialogTask;
import traductor.main.InfoTextClickListener;
import traductor.main.MicMenuListener;
import traductor.main.VoiceMenuListener;
import traductor.main.VoiceTranslator;

import talnelio.mylibaux.ReClassDroid.MyREditText_DetecCerrar;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InstantTraduct_Activity extends g {

    public static long lastPromoTime;
    // AppCore
    public static AppCore appCore;
    public static int pendingAdType;
    public static long lastActionTime;

    //Variables de Layout
    public ImageView selectLanguageArrow;
    public ImageView propertiesArrow;
    public String sourceText;
    public ImageView micCaptureArrow;
    public String translatedText;
    public ImageView audioPlaybackArrow;
    public LinearLayout selectLanguageButton1;
    public LinearLayout selectLanguageButton2;
    public LinearLayout micCaptureButton;
    public LinearLayout audioPlaybackButton;
    public ImageView micManualIcon;
    public ImageView micAutoIcon;
    public ImageView audioAutoIcon;
    public ImageView audioManualIcon;
    public ImageView audioCancelledIcon;
    public AudioRecorder audioRecorder1;
    public SwitchCompat hideNavBarSwitch;
    public AudioRecorder audioRecorder2;
    public LangHelper langHelper1;
    /**
     * Two slots, filled in exitApp: slot 0 is the position of lang1Code in adapter1.codes and slot
     * 1 is the position of lang2Code in adapter2.codes; the array is created there if it is still
     * null.
     */
    public int[] languageIndexes;
    public LangHelper langHelper2;
    public LangHelper langHelper3;
    public LangHelper langHelper4;
    public LangHelper langHelper5;
    public Tools tools;
    public LanguageList languageList;
    public LanguageAdapter adapter1;
    public LanguageAdapter adapter2;
    public Thread workerThread;
    public Thread audioThread;
    public LinearLayout layoutInput1;
    public LinearLayout layoutInput2;
    public Spinner languageSpinner1;
    public ImageView closeImage;
    public Spinner languageSpinner2;
    public ImageView iconImage2;
    public ImageView micButton1;
    public ImageView arrowImage2;
    public ImageView micButton2;
    public ImageView audioPlaybackIcon;
    public ImageView loudSpeakerButton1;
    public ImageView logoImage;
    public ImageView loudSpeakerButton2;
    public MyREditText_DetecCerrar inputText1;
    public MyREditText_DetecCerrar inputText2;
    public TextView debugInfoText;
    public TextView fontSizeValueText;
    public EditText editText;
    public TextView TextViewDetectado;
    public TextView appTestText;
    public LinearLayout selectLanguageContainer;
    public LinearLayout propertiesContainer;
    public LinearLayout micCaptureContainer;
    public LinearLayout audioPlaybackContainer;
    public Activity activity = null;
    public ClickManager oclickManager = null;
    public AdController adManager = null;
    public FrameLayout adContainer = null;
    /**
     * Both handlers are bound to the main looper, so anything posted to them runs on the UI
     * thread; mainHandler is the one that reschedules checkPubliRunnable.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Handler delayHandler = new Handler(Looper.getMainLooper());
    public int hideNavBarMode = 0;
    /**
     * In the shown code this acts as a first-run flag for checkPubliRunnable: it selects the short
     * 2500 ms delay once and is then set to false.
     */
    public boolean autoTranslate = true;
    public boolean navBarLocked = false;
    public int adMode = 0;
    public int dialogMode = 1;
    public int fontIndex = 6;
    public int bodyFontIndex = 7;
    public int textSize = 28;
    public int micMode = 0;
    public int audioMode = 0;
    public int playbackMode = 1;
    /**
     * Both recent-index arrays and recentCount start empty or zero.
     */
    public int[] recentSpinner1Indexes = new int[0];
    public int[] recentSpinner2Indexes = new int[0];
    public int recentCount = 0;
    public final int[] languageCodes = new int[]{
            0, 4, 11, 12, 15, 16, 18, 19, 20, 21, 22, 26, 27, 31, 32, 37, 38, 40, 43, 45, 46,
            53, 59, 63, 71, 73, 74, 75, 78, 79, 82, 88, 89, 91, 94, 98, 99, 100, 103
    };
    /**
     * The first entry is -1; 22 and 91 also appear in languageCodes above.
     */
    public int[] specialLanguageCodes = new int[]{-1, 22, 91};
    public boolean micActive = false;
    /**
     * One slot shared by showExitDialog and showInfoTalneLioDialog; each dismisses and clears
     * whatever is stored here before it stores its own dialog, so only one of them is held open
     * through this field.
     */
    public Dialog currentDialog = null;
    public Dialog configDialog = null;
    public Dialog dialogUltimateAct = null;
    public Dialog adDialog = null;
    public Dialog dialogPirateInfo = null;
    public boolean isDialogPirateShown = false;
    public boolean dialogShowing = false;
    /**
     * lang1Code and lang2Code are the codes passed to audioPlayer.start for side 1 and side 2,
     * with defaults es and en.
     */
    public String lang1Code = "es";
    public String lang2Code = "en";
    public String audioLanguage1 = "es";
    public String audioLanguage2 = "en";
    /**
     * startMicCapture sets this to false for side 1 and true for side 2, and leaves it unchanged
     * for any other side number.
     */
    public boolean fromInput2 = false;
    /**
     * While a side's flag is true, the first capture on that side clears its input text and sets
     * it to the Negro colour, then sets the flag to false so later captures keep the text.
     */
    public boolean autoDetect1 = true;
    public boolean autoDetect2 = true;
    public PromoManager promoManager = null;
    public boolean autoPlay1 = false;
    public boolean autoPlay2 = false;
    /**
     * Declared as VoiceEngine but created lazily in startMicCapture as a VoiceTranslator; it stays
     * null if that constructor throws, and the next capture tries again.
     */
    public VoiceEngine audioPlayer = null;
    public AudioPlayer audioPlayer1 = null;
    public AudioPlayer audioPlayer2 = null;
    public AnimationDrawable loadingAnim1 = null;
    public AnimationDrawable loadingAnim2 = null;
    public AdCallback adCallback = null;
    public boolean adShown = false;
    public boolean adPlayed = false;
    public boolean isBusy1 = false;
    public boolean isBusy2 = false;
    public boolean adStateLoaded = false;
    public boolean speechRunning = false;

    //Handler, Runnable para ir mostrando posibles pantallas de Publi
    public final Runnable checkPubliRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                InstantTraduct_Activity.checkPubli(InstantTraduct_Activity.this);
                if (autoTranslate) {
                    mainHandler.postDelayed(this, 2500L);
                    autoTranslate = false;
                } else {
                    mainHandler.postDelayed(this, 25000L);
                }
            } catch (Exception e) {
                ErrorLogger.error("Error_InstantTraductor:Run_HCheckPubli", Log.getStackTraceString(e));
            }
        }
    };
    public final Runnable autoRunnable = new ClickRunnable(this);
    public int fontSizeStep = 0;
    public int counter = 0;
    public TextView infoIdText = null;
    public boolean keyBusy = false;
    public final Runnable hideDialogTask = new HideDialogTask(this);
    public boolean firstRun = true;
    public boolean speechPaused = false;
    public boolean voiceListening = false;
    public boolean barsShown = false;
    public long adIntervalSec = 3L;
    public long lastAdTime = 0L;

    /**
     * Shuts down appCore and clears it, then finishes this activity and starts a new instance of
     * the same class. The two steps sit in separate try blocks, so the relaunch still happens when
     * shutdown throws.
     */
    public static void restartApp(InstantTraduct_Activity activity) {
        try {
            if (appCore != null) {
                appCore.shutdown();
                appCore = null;
            }
        } catch (Exception e) {
            ErrorLogger.error("Error_InstantTraductor:ReIniApp_Guardar", Log.getStackTraceString(e));
        }
        try {
            activity.finish();
            // Blocks the calling thread for 1063 ms between finish() and the relaunch; if this
            // runs on the main thread, the UI stalls for that time.
            SystemClock.sleep(1063);
            // Uses getClass() rather than a fixed class, so the relaunch targets the runtime class
            // of the instance passed in.
            final Intent intent = new Intent(activity, activity.getClass());
            activity.startActivity(intent);
            // Swaps the default window transition for the platform fade-in and fade-out animations
            // on the relaunch.
            activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e) {
            ErrorLogger.error("Error_InstantTraductor:ReIniApp", Log.getStackTraceString(e));
        }
    }

    /**
     * Logs one event with a single string parameter, key to value, through the analytics tracker's
     * firebaseAnalytics logger. It does nothing when appCore or its analytics field is null. A
     * failure inside logEvent is logged as a warning; anything else is logged as an error tagged
     * with the event name.
     */
    public static void sendAnalyticsEventWithString(InstantTraduct_Activity activity, String nameEvent, String key, String value) {
        try {
            if (appCore != null) {
                AnalyticsTracker mySeguiAnalytics = appCore.analytics;
                if (mySeguiAnalytics != null) {
                    try {
                        Bundle bundle = new Bundle();
                        bundle.putString(key, value);
                        mySeguiAnalytics.firebaseAnalytics.logEvent(nameEvent, bundle);
                    } catch (Exception e) {
                        ErrorLogger.warn("Error_SeguiAnalytics_GestorApp:InfoSeguiAnalytics+ValueString",
                                Log.getStackTraceString(e));
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.error("Error_InstantTraductor:InfoSegui2 -> NombEvent:" + nameEvent, Log.getStackTraceString(e));
        }
    }

    /**
     * Builds a PopupMenu anchored to the given view and tries to make its item icons show. It
     * reads PopupMenu's private mPopup field by reflection and calls setForceShowIcon(true) on the
     * helper object stored there.
     */
    public static void showMicPopupMenu(InstantTraduct_Activity activity, View anchor) {
        activity.sendAnalyticsEvent("Click_PopUpBtOpcMicro");
        try {
            PopupMenu popup = new PopupMenu(activity.activity, anchor);
            boolean useForceIcons = false;
            try {
                Field fieldPopup = popup.getClass().getDeclaredField("mPopup");
                fieldPopup.setAccessible(true);
                Object menuPopupHelper = fieldPopup.get(popup);
                if (menuPopupHelper != null) {
                    Class<?> classPopupHelper = menuPopupHelper.getClass();
                    Method setForceIcons = classPopupHelper.getDeclaredMethod("setForceShowIcon", boolean.class);
                    setForceIcons.invoke(menuPopupHelper, true);
                }
                // Inflation happens inside the reflection try, so useForceIcons is true only when
                // every reflective step succeeded, or mPopup was null, and inflation also
                // succeeded.
                popup.inflate(R.menu.popup_opccaptmicro);
                useForceIcons = true;
            } catch (NoSuchFieldException e) {
                ErrorLogger.error("Error_InstantTraductor:PopUpBtOpcMicro 1", Log.getStackTraceString(e));
            } catch (IllegalAccessException e) {
                ErrorLogger.error("Error_InstantTraductor:PopUpBtOpcMicro 2", Log.getStackTraceString(e));
            } catch (IllegalArgumentException e) {
                ErrorLogger.error("Error_InstantTraductor:PopUpBtOpcMicro 3", Log.getStackTraceString(e));
            } catch (NoSuchMethodException e) {
                ErrorLogger.error("Error_InstantTraductor:PopUpBtOpcMicro 4", Log.getStackTraceString(e));
            } catch (InvocationTargetException e) {
                ErrorLogger.error("Error_InstantTraductor:PopUpBtOpcMicro 5", Log.getStackTraceString(e));
            }

            // Fallback path: if any of the five caught reflection exceptions occurred, the menu is
            // inflated here with the plain inflater. Other exceptions reach the outer catch, and
            // then the popup is never shown.
            if (!useForceIcons)
                popup.getMenuInflater().inflate(R.menu.popup_opccaptmicro, popup.getMenu());

            popup.setOnMenuItemClickListener(new MicMenuListener(activity));

            popup.show();
        } catch (Exception e) {
            ErrorLogger.error("Error_InstantTraductor:PopUpBtOpcMicro", Log.getStackTraceString(e));
        }
    }

    /**
     * The lg argument picks the side, 1 or 2. It records which side is speaking, clears that
     * side's input on the first capture, then takes one of two paths. When micMode is 1 it calls
     * startVoiceRecognition. Otherwise it needs oclickManager to report state 2 for key 2 before
     * it creates or uses audioPlayer.
     */
    public static void startMicCapture(InstantTraduct_Activity activity, int lg) {
        try {
            if (lg == 1) {
                activity.fromInput2 = false;
                if (activity.autoDetect1) {
                    activity.autoDetect1 = false;
                    activity.inputText1.setText("");
                    activity.inputText1.setTextColor(activity.getResources().getColor(R.color.Negro, activity.activity.getTheme()));
                }
            } else if (lg == 2) {
                activity.fromInput2 = true;
                if (activity.autoDetect2) {
                    activity.autoDetect2 = false;
                    activity.inputText2.setText("");
                    activity.inputText2.setTextColor(activity.getResources().getColor(R.color.Negro, activity.activity.getTheme()));
                }
            }
            // The micMode value chosen here also decides which analytics event is sent before the
            // capture starts.
            if (activity.micMode == 1) {
                activity.sendAnalyticsEvent("IT_CaptVozMicro_Antiguo");
                activity.startVoiceRecognition();
            } else {
                activity.sendAnalyticsEvent("IT_CaptVozMicro_Nuevo");
                // If oclickManager is null, or its state for key 2 is anything other than 2,
                // nothing is started on this path and no error is logged.
                if (activity.oclickManager != null && activity.oclickManager.getState(2) == 2) {
                    if (activity.audioPlayer == null) {
                        try {
                            activity.audioPlayer = new VoiceTranslator(activity, activity.activity, "talnelio.InstantTraductor");
                        } catch (Exception e) {
                            ErrorLogger.error("Error_InstantTraductor:CaptVozMicro->MyTransVozFacil", Log.getStackTraceString(e));
                        }
                    }
                    if (activity.audioPlayer != null) {
                        VoiceEngine voices = activity.audioPlayer;
                        // If the engine is already marked busy, this call only clears the flag and
                        // starts nothing.
                        if (voices.isBusy) {
                            voices.isBusy = false;
                        } else {
                            // Worked case: lg=2 with micMode 0 and an idle engine calls
                            // start("en", 2) with the default codes, shows micButton2 as active
                            // and resets micButton1 to img_btmicro. Side 1 mirrors this with
                            // lang1Code.
                            if (lg == 1) {
                                activity.audioPlayer.start(activity.lang1Code, 1);
                                activity.micButton1.setImageResource(R.drawable.img_btmicro_activo);
                                if (activity.micMode == 0) {
                                    activity.micButton2.setImageResource(R.drawable.img_btmicro);
                                } else if (activity.micMode == 1) {
                                    activity.micButton2.setImageResource(R.drawable.img_btmicro_auto);
                                }
                            } else if (lg == 2) {
                                activity.audioPlayer.start(activity.lang2Code, 2);
                                activity.micButton2.setImageResource(R.drawable.img_btmicro_activo);
                                if (activity.micMode == 0) {
                                    activity.micButton1.setImageResource(R.drawable.img_btmicro);
                                } else if (activity.micMode == 1) {
                                    activity.micButton1.setImageResource(R.drawable.img_btmicro_auto);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.error("Error_InstantTraductor:CaptVozMicro", Log.getStackTraceString(e));
        }
    }

    /**
     * Same reflective force-icon steps as showMicPopupMenu, but it inflates popup_opcreproducvoz
     * and routes item clicks to VoiceMenuListener.
     */
    public static void showVoicePopupMenu(InstantTraduct_Activity activity, View anchor) {
        activity.sendAnalyticsEvent("Click_PopUpBtOpcVoz");
        try {
            PopupMenu popup = new PopupMenu(activity.activity, anchor);
            boolean useForceIcons = false;
            try {
                Field field = popup.getClass().getDeclaredField("mPopup");
                field.setAccessible(true);
                Object menuPopupHelper = field.get(popup);
                if (menuPopupHelper != null) {
                    Class<?> popupHelperCls = menuPopupHelper.getClass();
                    Method setter = popupHelperCls.getDeclaredMethod("setForceShowIcon", boolean.class);
                    setter.invoke(menuPopupHelper, true);
                }
                popup.inflate(R.menu.popup_opcreproducvoz);
                useForceIcons = true;
            } catch (NoSuchFieldException e) {
                ErrorLogger.error("Error_InstantTraductor:PopUpBtOpcVoz 1", Log.getStackTraceString(e));
            } catch (IllegalAccessException e) {
                ErrorLogger.error("Error_InstantTraductor:PopUpBtOpcVoz 2", Log.getStackTraceString(e));
            } catch (IllegalArgumentException e) {
                ErrorLogger.error("Error_InstantTraductor:PopUpBtOpcVoz 3", Log.getStackTraceString(e));
            } catch (NoSuchMethodException e) {
                ErrorLogger.error("Error_InstantTraductor:PopUpBtOpcVoz 4", Log.getStackTraceString(e));
            } catch (InvocationTargetException e) {
                ErrorLogger.error("Error_InstantTraductor:PopUpBtOpcVoz 5", Log.getStackTraceString(e));
            }

            // Plain inflation when the reflective path failed with one of the caught exceptions,
            // so the menu still opens without forced icons.
            if (!useForceIcons)
                popup.getMenuInflater().inflate(R.menu.popup_opcreproducvoz, popup.getMenu());

            popup.setOnMenuItemClickListener(new VoiceMenuListener(activity));
            popup.show();
        } catch (Exception e) {
            ErrorLogger.error("Error_InstantTraductor:PopUpBtOpcMicro", Log.getStackTraceString(e));
        }
    }

    /**
     * Runs four steps in a fixed order, each step apart from finish() in its own try: log event 4,
     * save the language choices, shut down appCore, then finish. The preferences are written
     * through appCore before appCore.shutdown() is called.
     */
    public static void exitApp(InstantTraduct_Activity activity) {
        try {
            activity.logEvent(4);
        } catch (Exception e) {
            ErrorLogger.error("Error_InstantTraductor:SalirApp->MyAnalyticsApp 4", Log.getStackTraceString(e));
        }

        try {
            // The index array is created here if nothing has filled it yet, so the two writes
            // below always have a target.
            if (activity.languageIndexes == null) {
                activity.languageIndexes = new int[2];
            }
            // The saved values are positions in the adapters' code lists, not the codes
            // themselves. A null adapter throws here, the catch logs it, and nothing is saved.
            activity.languageIndexes[0] = activity.adapter1.codes.indexOf(activity.lang1Code);
            activity.languageIndexes[1] = activity.adapter2.codes.indexOf(activity.lang2Code);
            if (appCore != null && appCore.prefs != null) {
                // Stores the two current language positions and each spinner's recent list,
                // passing "," as the separator argument; this is skipped when appCore or its prefs
                // is null.
                appCore.prefs.putInt("RecordUltIdioTraducSelecUsu", activity.languageIndexes, ",");
                appCore.prefs.putInt("Record5UltIdioSpinner1", activity.adapter1.recentList, ",");
                appCore.prefs.putInt("Record5UltIdioSpinner2", activity.adapter2.recentList, ",");
            }
        } catch (Exception e) {
            ErrorLogger.error("Error_InstantTraductor:SalirApp 2", Log.getStackTraceString(e));
        }
        try {
            // clean shutdown AppCore
            if (appCore != null) {
                // Unlike restartApp, this does not set the static appCore to null after shutdown.
                appCore.shutdown();
            }
        } catch (Exception e) {
            ErrorLogger.error("Error_InstantTraductor:SalirApp 3", Log.getStackTraceString(e));
        }
        // Outside every try, so the activity finishes even when logging, saving or shutdown
        // failed, but an exception thrown here propagates.
        activity.finish();
    }


    /**
     * Inflates the exit dialog layout. The root passed to inflate is whatever view with id
     * DialogSalir the activity can find, possibly null. The dialog replaces any dialog held in
     * currentDialog and gets its cancel and accept listeners after show().
     */
    public static void showExitDialog(InstantTraduct_Activity activity) {
        try {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = null;
            dialogView = inflater.inflate(R.layout.dialog_salir, (ViewGroup) activity.findViewById(R.id.DialogSalir));
            ImageView btCancel = null;
            btCancel = (ImageView) dialogView.findViewById(R.id.DialogSalir_BtCancel);
            ImageView btAccept = null;
            btAccept = (ImageView) dialogView.findViewById(R.id.DialogSalir_BtAcept);
            AlertDialog.Builder builder = null;
            builder = new AlertDialog.Builder(activity);
            builder.setView(dialogView);
            if (activity.currentDialog != null) {
                activity.currentDialog.dismiss();
                activity.currentDialog = null;
            }
            activity.currentDialog = builder.create();
            // A transparent window background removes the default dialog frame, so only the
            // inflated layout's own drawing is visible.
            activity.currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            activity.currentDialog.show();
            btCancel.setOnClickListener(new CancelClickListener(activity));
            btAccept.setOnClickListener(new AcceptClickListener(activity));
        } catch (Exception e) {
            ErrorLogger.error("Error_InstantTraductor:DialogSalir", Log.getStackTraceString(e));
        }
    }


    /**
     * Shows the info dialog through the same currentDialog slot. It also stores the dialog's input
     * field and data text view in the activity's editText and debugInfoText fields, so other code
     * can reach them. Each call overwrites both fields with the views of the newly inflated
     * dialog.
     */
    public static void showInfoTalneLioDialog(InstantTraduct_Activity activity) {
        try {
            LayoutInflater inflater = null;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View dialogView = null;
            dialogView = inflater.inflate(R.layout.dialog_infoflyjam, (ViewGroup) activity.findViewById(R.id.DialogInfoTalneLio));
            ImageView btCerrar = null;
            btCerrar = (ImageView) dialogView.findViewById(R.id.BtIV_DialogCerrar);
            TextView infoTalneLio = null;
            infoTalneLio = (TextView) dialogView.findViewById(R.id.DiaInfoFJ_infoFJ);
            activity.editText = (EditText) dialogView.findViewById(R.id.DiaInfoFJ_EtClave);
            activity.debugInfoText = (TextView) dialogView.findViewById(R.id.DiaInfoFJ_TvDat);
            AlertDialog.Builder builder = null;
            builder = new AlertDialog.Builder(activity);
            builder.setView(dialogView);
            if (activity.currentDialog != null) {
                activity.currentDialog.dismiss();
                activity.currentDialog = null;
            }
            activity.currentDialog = builder.create();
            activity.currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            activity.currentDialog.show();
            // Listeners are attached after show(); each one receives the activity and can reach
            // the stored fields and currentDialog.
            infoTalneLio.setOnClickListener(new InfoTextClickListener(activity));
            btCerrar.setOnClickListener(new CloseClickListener(activity));
        } catch (Exception e) {
            ErrorLogger.error("Error_InstantTraductor:DialogTalneLio", Log.getStackTraceString(e));
        }

    }


}
