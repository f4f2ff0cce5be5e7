/*
 * Activity for a two-sided translator screen that keeps its widgets, audio recorders, players,
 * trackers and dialogs in public fields. Button handlers pass clicks to EventTracker instances or
 * to the input fields, and most methods catch every exception and send it to ErrorLogger under a
 * tag of their own. clearState only stops recording and playback, while destroyInterface also
 * releases and nulls each resource, including the static AppConfig that the unlock-key check and
 * both info dialogs read. Two info dialogs can be made to reopen themselves when dismissed,
 * depending on levels read from AppConfig.
 */
package talnelio.InstantTraductor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.ui.ClickRunnable;
import talnelio.mylibaux.ReClassDroid.MyREditText_DetecCerrar;
import support.ads.AdManager;
import support.ads.PromoManager;
import support.audio.record.AudioRecorder;
import support.config.app.AppConfig;
import support.media.player.AudioPlayer;
import support.media.player.PlaybackController;
import support.media.player.PlaybackEngine;
import support.speech.DismissCallback;
import support.util.event.EventTracker;
import support.util.input.ClickManager;
import support.util.log.ErrorLogger;
import support.util.task.TaskRunner;

public class InstantTraduct_Activity extends b.b.c.g {
    /**
     * Static, so every instance and the static helpers share one config; once destroyInterface
     * releases and nulls it, any later read of it throws and ends up in the caller's catch block.
     */
    public static AppConfig appConfig;
    public static long lastPromoTime;
    public Activity activity = null;
    public ClickManager clickManager = null;
    public AdManager adManager = null;
    /**
     * Bound to the main looper, so anything posted to it runs on the UI thread.
     */
    public final Handler delayHandler = new Handler(Looper.getMainLooper());
    public int adMode = 0;
    public int fontIndex = 6;
    public int bodyFontIndex = 7;
    public int spinnerIndex = 1;
    /**
     * Both start as empty arrays rather than null, so reading their length gives zero instead of
     * throwing.
     */
    public int[] recentSpinner1Indexes = new int[0];
    public int[] recentSpinner2Indexes = new int[0];
    public int[] buttonColors = {-1, 22, 91};
    /**
     * Dialog references are kept so destroyInterface can dismiss whichever of them is still open.
     */
    public Dialog currentDialog = null;
    public Dialog dialogUltimateAct = null;
    public Dialog dialogPirateInfo = null;
    public boolean autoPlay = false; // Whether the "Ultimate Act" dialog is showing
    public boolean isDialogPirateShown = false; // Whether the "Pirate Info" dialog is showing
    public boolean autoDetect1 = true;
    public boolean autoDetect2 = true;
    /**
     * Built once with this activity as its argument, when the instance is constructed.
     */
    public final Runnable autoRunnable = new ClickRunnable(this);
    /**
     * The recorders, players and callback below are stopped by clearState but released and set to
     * null only by destroyInterface.
     */
    public AudioRecorder audioRecorder1;
    public AudioRecorder audioRecorder2;
    public DismissCallback dismissCallback = null;
    public AudioPlayer audioPlayer = null;
    public PlaybackController audioPlayer1 = null;
    public PlaybackController audioPlayer2 = null;
    public PromoManager promoManager = null;
    public boolean isBusy1 = false;
    public boolean adStateLoaded = false;
    public Thread audioThread;
    public Thread workerThread;
    public EditText editText;
    public EventTracker micClickListener,
            audioPlayerHandler1,
            audioPlayerHandler2,
            logoClickListener,
            dialogTracker;

    public ImageView logoImage, flagImage, iconImage, arrowImage, closeImage; // Rating stars, first to fifth
    public MyREditText_DetecCerrar inputText1, inputText2;
    public LinearLayout audioPlaybackButton, bannerPanel;

    /**
     * Lights star k when newRating is at least k, for k from 2 to 5. For example, newRating 3
     * turns on the first three stars and turns off the fourth and fifth. A value of 1 or less
     * leaves only the first star lit, and 5 or more lights all of them.
     */
    public static void updateRatingStars(final InstantTraduct_Activity activity, final int newRating) {
        try {
            // The first star is always lit
            activity.logoImage.setImageResource(R.drawable.img_estrella_on);
            if (newRating >= 2)
                activity.flagImage.setImageResource(R.drawable.img_estrella_on);
            else
                activity.flagImage.setImageResource(R.drawable.img_estrella_off);
            if (newRating >= 3)
                activity.iconImage.setImageResource(R.drawable.img_estrella_on);
            else
                activity.iconImage.setImageResource(R.drawable.img_estrella_off);
            if (newRating >= 4)
                activity.arrowImage.setImageResource(R.drawable.img_estrella_on);
            else
                activity.arrowImage.setImageResource(R.drawable.img_estrella_off);
            if (newRating >= 5)
                activity.closeImage.setImageResource(R.drawable.img_estrella_on);
            else
                activity.closeImage.setImageResource(R.drawable.img_estrella_off);
        } catch (Exception e) {
            // Any exception, such as a star field that is still null, is logged and not rethrown.
            ErrorLogger.log("Error_InstantTraductor:CambImgValorarApp", Log.getStackTraceString(e));
        }
    }

    /**
     * Returns true only when the rebuilt key equals the stored "Id" preference. Example: "AB-CD"
     * keeps A, B, C, D. A and C go to the first half and B and D to keyReverse, giving "BD".
     * Appending "CA" then gives "BDCA". Null input, a missing config or any other exception is
     * caught and yields false.
     */
    public static boolean isValidUnlockKey(final InstantTraduct_Activity activity, final String ClaveInput) {
        try {
            // Non-dash characters alternate between two halves; the first half is appended reversed
            char[] inputCharArray = ClaveInput.toCharArray();
            String idKey1 = "";
            String idKey = "", keyReverse = "";
            int i = 0;
            // The toggle changes only on non-dash characters, so dashes never shift which half the
            // next character goes to.
            for (char c : inputCharArray) {
                if (c == '-') continue;
                if (i == 0) {
                    idKey1 += c;
                    i = 1;
                } else {
                    keyReverse += c;
                    i = 0;
                }
            }
            // Walks the first half from its end so it is appended in reverse order.
            inputCharArray = idKey1.toCharArray();
            for (i = inputCharArray.length - 1; i >= 0; i--) {
                keyReverse += inputCharArray[i];
            }
            // Empty input, or input made only of dashes, yields an empty key, which is rejected
            // without reading the preference.
            if (keyReverse.length() > 0) {
                idKey = appConfig.prefs.getString("Id");
                if (idKey.equals(keyReverse)) {
                    return true;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:VerifClaveLiberacionValida", Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Clears the input first. The text is shared only while autoDetect1 is off and the field holds
     * at least one character.
     */
    public void BtEnviarA1(View vie) {
        clearInput(1);
        if (autoDetect1 == false) {
            final MyREditText_DetecCerrar field = inputText1;
            final CharSequence text = field.getText();
            if (text != null && text.length() > 0) shareText(1);
        }
    }

    public void BtEnviarA2(View vi) {
        clearInput(1);
        if (autoDetect2 == false) {
            final MyREditText_DetecCerrar field = inputText2;
            final CharSequence text = field.getText();
            if (text != null && text.length() > 0) shareText(2);
        }
    }

    /**
     * Passes the button tag, -1 and the view to the mic tracker, then calls
     * hideNavigationBar(false). If tracking throws, that call is skipped and the error is logged.
     */
    public void BtMicro1(View view) {
        try {
            micClickListener.track("BtMicro1", -1, view);
            hideNavigationBar(false);
        } catch (Exception er) {
            ErrorLogger.log("Error_InstantTraductor:BtMicro1", Log.getStackTraceString(er));
        }
    }

    public void BtMicro2(View v) {
        try {
            micClickListener.track("BtMicro2", -1, v);
            hideNavigationBar(false);
        } catch (Exception ex) {
            ErrorLogger.log("Error_InstantTraductor:BtMicro2", Log.getStackTraceString(ex));
        }
    }

    /**
     * Forwards the click to the playback tracker with its own tag and -1. Errors are logged, never
     * rethrown.
     */
    public void BtReproducAudio1(View vi) {
        try {
            audioPlayerHandler1.track("BtReproduAudio1", -1, vi);
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:BtReproducAudio1", Log.getStackTraceString(e));
        }
    }

    public void BtReproducAudio2(View v) {
        try {
            audioPlayerHandler1.track("BtReproduAudio2", -1, v);
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:BtReproducAudio2", Log.getStackTraceString(e));
        }
    }

    /**
     * Each resource group is released in its own try block, so a failure in one group is logged
     * and the remaining groups are still torn down. Every released field is set to null, so
     * running the method a second time skips what is already gone.
     */
    public final void destroyInterface() {
        try {
            if (adManager != null) {
                adManager.destroy();
                adManager = null;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:DestruirInterfaz 1", Log.getStackTraceString(e));
        }
        try {
            if (promoManager != null) promoManager = null;
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:DestruirInterfaz 2", Log.getStackTraceString(e));
        }
        try {
            try {
                // A recorder is stopped only while it reports active, and it is then cleared and
                // released before its reference is dropped.
                if (audioRecorder1 != null) {
                    if (audioRecorder1.isActive()) {
                        audioRecorder1.stop();
                    }
                    audioRecorder1.clear();
                    audioRecorder1.release();
                    audioRecorder1 = null;
                }
                if (audioRecorder2 != null) {
                    if (audioRecorder2.isActive()) {
                        audioRecorder2.stop();
                    }
                    audioRecorder2.clear();
                    audioRecorder2.release();
                    audioRecorder2 = null;
                }
            } catch (Exception e) {
                ErrorLogger.log("Error_InstantTraductor:DestruirInterfaz 4", Log.getStackTraceString(e));
            }
            try {
                // The callback's listener, state and owner are reset first. Its runner is stopped
                // only if its running flag is set.
                if (dismissCallback != null) {
                    dismissCallback.listener = null;
                    dismissCallback.state = 0;
                    dismissCallback.owner = null;
                    TaskRunner runner = dismissCallback.runner;
                    if (runner != null) {
                        if (runner.running) runner.stop();
                        dismissCallback.runner = null;
                    }
                    dismissCallback = null;
                }
            } catch (Exception e) {
                ErrorLogger.log("Error_InstantTraductor:DestruirInterfaz 5", Log.getStackTraceString(e));
            }
            try {
                if (audioPlayer != null) {
                    if (audioPlayer.listener != null) audioPlayer.listener = null;
                    PlaybackEngine engine = audioPlayer.engine;
                    if (engine != null) {
                        // The playing flag is cleared before the engine shuts down, so the flag no
                        // longer reports playback once the engine is gone.
                        audioPlayer.playing = false;
                        engine.shutdown();
                        audioPlayer.engine = null;
                    }
                    audioPlayer = null;
                }
            } catch (Exception e) {
                ErrorLogger.log("Error_InstantTraductor:DestruirInterfaz 6", Log.getStackTraceString(e));
            }
            try {
                if (audioPlayer1 != null) {
                    audioPlayer1.release();
                    audioPlayer1 = null;
                }
                if (audioPlayer2 != null) {
                    audioPlayer2.release();
                    audioPlayer2 = null;
                }
            } catch (Exception e) {
                ErrorLogger.log("Error_InstantTraductor:DestruirInterfaz 7", Log.getStackTraceString(e));
            }
            try {
                // The trackers need no release call here. Their references are simply dropped.
                if (audioPlayerHandler1 != null) audioPlayerHandler1 = null;
                if (micClickListener != null) micClickListener = null;
                if (audioPlayerHandler2 != null) audioPlayerHandler2 = null;
                if (logoClickListener != null) logoClickListener = null;
                if (dialogTracker != null) dialogTracker = null;
            } catch (Exception e) {
                ErrorLogger.log("Error_InstantTraductor:DestruirInterfaz 8", Log.getStackTraceString(e));
            }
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
                ErrorLogger.log("Error_InstantTraductor:DestruirInterfaz 9", Log.getStackTraceString(e));
            }
            try {
                // Threads are interrupted but not joined, so this method returns without waiting
                // for them to finish.
                if (audioThread != null) {
                    audioThread.interrupt();
                    audioThread = null;
                }
                if (workerThread != null) {
                    workerThread.interrupt();
                    workerThread = null;
                }
            } catch (Exception e) {
                ErrorLogger.log("Error_InstantTraductor:DestruirInterfaz 10", Log.getStackTraceString(e));
            }
            try {
                // Releasing the shared static config affects every user of it, not just this
                // instance.
                if (appConfig != null) {
                    appConfig.release();
                    appConfig = null;
                }
            } catch (Exception e) {
                ErrorLogger.log("Error_InstantTraductor:DestruirInterfaz 10", Log.getStackTraceString(e));
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:DestruirInterfaz", Log.getStackTraceString(e));
        }
    }

    /**
     * Stops active recorders and both playback controllers, clears the player's playing flag and
     * pauses the callback. Nothing is released or nulled, so every object can be used again
     * afterwards.
     */
    public final void clearState() {
        try {
            if (audioRecorder1 != null && audioRecorder1.isActive())
                audioRecorder1.stop();
            if (audioRecorder2 != null && audioRecorder2.isActive())
                audioRecorder2.stop();
            if (audioPlayer1 != null) audioPlayer1.stop();
            if (audioPlayer2 != null) audioPlayer2.stop();
            if (audioPlayer != null && audioPlayer.playing)
                audioPlayer.playing = false;
            if (dismissCallback != null) dismissCallback.pause();
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:DetPosAccSegPlano", Log.getStackTraceString(e));
        }
    }

    public final void showPirateInfoDialog() {
        // The analytics event is sent before the guard, so it is recorded even when the dialog is
        // not shown.
        sendAnalyticsEvent("DialogInfoCpPirata");
        try {
            // Returns when the activity is finishing or this dialog is already flagged as shown,
            // which prevents stacked copies.
            if (activity.isFinishing() || isDialogPirateShown) return;
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            final View dialogLayout = inflater.inflate(R.layout.dialog_infocppirat, (ViewGroup) findViewById(R.id.DialogInfoCpPirat));
            ImageView closeButton = dialogLayout.findViewById(R.id.BtIV_DialogCerrar);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogLayout);
            // Any leftover dialog is dismissed and its flag reset before a new one is created, so
            // at most one dialog is referenced at a time.
            if (dialogPirateInfo != null) {
                dialogPirateInfo.dismiss();
                dialogPirateInfo = null;
                isDialogPirateShown = false;
            }
            dialogPirateInfo = builder.create();
            // The window background is made transparent, so only the inflated layout is drawn
            // around the content.
            dialogPirateInfo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogPirateInfo.show();
            isDialogPirateShown = true;
            // When the level is not 2, the close button dismisses the dialog and resets the flag.
            // When the level is 2, the close button gets no listener, and dismissing the dialog by
            // other means triggers the listener below.
            if (appConfig.piracyLevel != 2)
                closeButton.setOnClickListener(v -> {
                    if (dialogPirateInfo != null) {
                        dialogPirateInfo.dismiss();
                        dialogPirateInfo = null;
                        isDialogPirateShown = false;
                    }
                });
            else
                // The dialog reopens itself whenever it is dismissed
                dialogPirateInfo.setOnDismissListener(dialog -> {
                    // The field is nulled before the recursive call, so the new call finds no old
                    // dialog to dismiss and builds a fresh one.
                    if (dialogPirateInfo != null) {
                        dialogPirateInfo.dismiss();
                        dialogPirateInfo = null;
                    }
                    // The flag must be cleared before calling showPirateInfoDialog again, or its
                    // guard would return at once.
                    isDialogPirateShown = false;
                    showPirateInfoDialog();
                    onRequiredDialogDismissed(InstantTraduct_Activity.this);
                });
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:DialogInfoCpPirata", Log.getStackTraceString(e));
        }
    }

    /**
     * Follows the same pattern as showPirateInfoDialog. autoPlay serves as the shown flag, and
     * updateLevel 3 selects the self-reopening mode.
     */
    public final void showUltimateActDialog() {
        sendAnalyticsEvent("DialogInfoUltAct");
        try {
            // Returns when the activity is finishing or autoPlay already marks the dialog as
            // showing.
            if (activity.isFinishing() || autoPlay) return;
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            final View dialogLayout = inflater.inflate(R.layout.dialog_infoultact, (ViewGroup) findViewById(R.id.DialogInfoUltAct));
            ImageView closeButton = dialogLayout.findViewById(R.id.BtIV_DialogCerrar);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogLayout);
            if (dialogUltimateAct != null) {
                dialogUltimateAct.dismiss();
                dialogUltimateAct = null;
                autoPlay = false;
            }
            dialogUltimateAct = builder.create();
            dialogUltimateAct.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialogUltimateAct.show();
            autoPlay = true;
            // Any level other than 3 lets the close button end the dialog. At level 3 the close
            // button gets no listener, and the dismiss listener below brings the dialog back.
            if (appConfig.updateLevel != 3)
                closeButton.setOnClickListener(v -> {
                    if (dialogUltimateAct != null) {
                        dialogUltimateAct.dismiss();
                        dialogUltimateAct = null;
                        autoPlay = false;
                    }
                });
            else
                // The dialog reopens itself whenever it is dismissed
                dialogUltimateAct.setOnDismissListener(dialog -> {
                    // The reference is cleared before reopening, so the recursive call does not
                    // dismiss the dialog being replaced.
                    if (dialogUltimateAct != null) {
                        dialogUltimateAct.dismiss();
                        dialogUltimateAct = null;
                    }
                    // Resetting autoPlay before the recursive call lets it pass its guard and show
                    // a new dialog.
                    autoPlay = false;
                    showUltimateActDialog();
                    onRequiredDialogDismissed(InstantTraduct_Activity.this);
                });
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:DialogInfoUltAct", Log.getStackTraceString(e));
        }
    }
}
