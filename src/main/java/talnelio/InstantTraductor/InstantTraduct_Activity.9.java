/*
 * Holds the translator screen's state (input views, mic and speaker modes, language indexes,
 * dialog handles) and the handlers that drive its dialogs, menu, sharing and links. Every dialog
 * method follows one pattern: inflate a layout, dismiss whatever dialog sits in its shared field,
 * create and show the new one on a transparent background, then wire a close icon that dismisses
 * it and clears the field. The help and promo dialogs share currentDialog, so opening one closes
 * the other, while the process dialog uses adDialog and can stay open alongside them. Each step
 * runs inside its own try/catch that reports to ErrorLogger under a tag, so a failure is logged
 * rather than thrown.
 */
package talnelio.InstantTraductor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import b.b.c.g;

import main.language.LangHelper;
import main.language.TranslationRequest;
import main.tasks.ClickRunnable;
import main.tasks.HideDialogTask;
import util.ads.AdController;
import util.audio.DismissCallback;
import util.base.app.AppCore;
import util.core.log.ErrorLogger;
import util.core.speech.SpeechRecognizerHolder;

import talnelio.mylibaux.ReClassDroid.MyREditText_DetecCerrar;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;

public class InstantTraduct_Activity extends g {
    public static long lastActionTime;

    public static AppCore appCore;

    private static final int PROMO_NONE = 0;
    private static final int PROMO_RATE_APP = 1;
    private static final int PROMO_INVITE_FRIENDS = 2;

    /**
     * Static, so a promo type set before this screen opens is still seen here; runAutoMode reads
     * it and then resets it to PROMO_NONE, so each setting produces its message once.
     */
    public static int pendingPromoType = PROMO_NONE;

    public Activity activity = null;

    public AdController mAdView = null;
    /**
     * Bound to the main looper, so anything posted here runs on the UI thread no matter which
     * thread posts it.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public boolean autoTranslate = true;
    public int hideNavBarMode = 0;
    public int counterL = 1;

    /*Layout*/
    public LinearLayout layoutInput2;
    public LinearLayout fontSizeLayout;
    public TranslationRequest languageAdapter;
    public LangHelper languageAdapter2;
    public MyREditText_DetecCerrar inputText1;
    public MyREditText_DetecCerrar inputText2;
    public ImageView loudSpeakerButton2;
    public ImageView micButton1;
    public ImageView micButton2;
    public ImageView iconImage;
    public LinearLayout micCaptureButton;
    public ImageView audioPlaybackIcon;
    public EditText editText;
    /*Dialog*/
    public Dialog currentDialog = null;
    public Dialog configDialog = null;
    public Dialog adDialog = null;
    public Dialog dialogPirateInfo = null;

    /**
     * micMode 0 and 1, and audioMode 0, 1 and 2, each pick an icon in initDefaults; any other
     * value leaves the current icons unchanged.
     */
    public int micMode = 0;
    public int audioMode = 0;
    public int spinnerMode = 1;
    public int[] languageIndexes;
    public int[] recentSpinner1Indexes = new int[0];
    public int[] recentSpinner2Indexes = new int[0];
    public int[] defaultIndexes = {-1, 22, 91};
    public SpeechRecognizerHolder helper;

    public boolean autoDetect1 = true;
    public boolean autoDetect2 = true;

    public DismissCallback audioSession = null;

    public boolean isFullscreen = false;

    public int fontIndex = 6;
    public int bodyFontIndex = 7;
    public int textSize =  28;

    public boolean isFirstRun = true;

    /**
     * Uses currentDialog, the same field as runAutoMode, so showing help closes an open promo
     * dialog.
     */
    public final void showHelpDialog() {
        sendAnalyticsEvent("DialogAyuda");
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_ayuda, findViewById(R.id.DialogAyuda));
            ImageView dialogHelpClose = view.findViewById(R.id.BtIV_DialogCerrar);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            builder.setView(view);
            // The previous dialog is dismissed before the field is overwritten; otherwise its
            // window would stay on screen with nothing left holding it.
            if (currentDialog != null) { currentDialog.dismiss(); currentDialog = null; }
            currentDialog = builder.create();
            // A transparent window background lets the inflated layout's own shape show instead of
            // the default dialog frame.
            currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            currentDialog.show();

            dialogHelpClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener reads currentDialog when clicked, not when it was attached, so
                    // it dismisses whatever dialog the field holds at that moment; the null check
                    // covers a field already cleared by another close.
                    if (currentDialog != null) { currentDialog.dismiss(); currentDialog = null; }
                }
            });

        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:DialogAyuda", Log.getStackTraceString(e));
        }
    }

    public void GSAGP(View v) {
        // Intencionalmente vacío: no hacer nada cuando el usuario toca el recuadro o el texto.

    }

    /**
     * Kept in adDialog rather than currentDialog, so this dialog can be shown while a help or
     * promo dialog is open.
     */
    public final void showProcessDialog() {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_instanttraductor, findViewById(R.id.DialogProcTraduc));
            ImageView closeIcon = view.findViewById(R.id.BtIV_DialogCerrar);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            if (adDialog != null) {
                adDialog.dismiss();
                adDialog = null;
            }
            adDialog = builder.create();
            adDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            adDialog.show();

            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // These calls run later on click, outside the surrounding try, so an exception
                    // from clearState or audioSession is not caught by the catch below; clearState
                    // runs first, then the audio callback, and only then is the dialog dismissed.
                    clearState();
                    audioSession.run();
                    if (adDialog != null) {
                        adDialog.dismiss();
                        adDialog = null;
                    }
                }
            });
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:DialogInstanTraductor", Log.getStackTraceString(e));
        }
    }

    /**
     * Shows the promo dialog and picks its text from pendingPromoType: 1 sets the rate-app
     * message, 2 the invite message, and any other value keeps the layout's default text.
     */
    public final void runAutoMode() {
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
            View view = inflater.inflate(R.layout.dialog_infoverifpromo, findViewById(R.id.DialogPromo));
            ImageView closeIcon = view.findViewById(R.id.BtIV_DialogCerrar);
            TextView promoText = view.findViewById(R.id.TvDialogPromo);

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            if (currentDialog != null) { currentDialog.dismiss(); currentDialog = null; }
            currentDialog = builder.create();
            currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            currentDialog.show();

            closeIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (currentDialog != null) { currentDialog.dismiss(); currentDialog = null; }
                }
            });

            if (pendingPromoType == PROMO_RATE_APP) {
                // The text is set after show(), which still updates the visible dialog; activity
                // must be assigned first, otherwise the exception lands in the catch and the reset
                // below is skipped, so the promo type stays pending.
                promoText.setText(activity.getString(R.string.GTvPromo_UsuValorarApp_QuitarPubli));
            } else if (pendingPromoType == PROMO_INVITE_FRIENDS) {
                promoText.setText(activity.getString(R.string.GTvPromo_UsuInviataApp_QuitarPubli));
            }
            pendingPromoType = PROMO_NONE;

        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:DialogVerifPromo", Log.getStackTraceString(e));
        }
    }

    /**
     * textIndex 1 shares inputText1 and 2 shares inputText2, both passed through cleanText; any
     * other value still opens the chooser, but with no EXTRA_TEXT.
     */
    public final void shareText(int textIndex) {
        sendAnalyticsEventWithInt("EnviarTextoA", "PulsoEnviarTextoA", textIndex);
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            if (textIndex == 1) { shareIntent.putExtra(Intent.EXTRA_TEXT, cleanText(inputText1.getText().toString())); }
            if (textIndex == 2) { shareIntent.putExtra(Intent.EXTRA_TEXT, cleanText(inputText2.getText().toString())); }
            startActivity(Intent.createChooser(shareIntent, activity.getString(R.string.TextToast_EnvTextox)));

        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:EnviarTextoA", Log.getStackTraceString(e));
        }
    }

    public void PopUpBtMenuOp(View v) {
        sendAnalyticsEvent("Click_PopUpBtMenuOp");
        try {
            // Code 0 falls into clearInput's "both" branch, so both input layouts are shown and
            // both keyboards hidden before the menu opens.
            clearInput(0);
            PopupMenu popup = new PopupMenu(activity, v);
            boolean errorForzarMostrarIcono = false;

            // Reflection reaches PopupMenu's internal mPopup helper and calls
            // setForceShowIcon(true) so menu items show their icons; if mPopup is null the call is
            // skipped but the menu is still inflated.
            try {
                Field fieldMpopup = popup.getClass().getDeclaredField("mPopup");
                fieldMpopup.setAccessible(true);
                Object mPopupHelper = fieldMpopup.get(popup);
                if (mPopupHelper != null) {
                    Method setForceShowIcon = mPopupHelper.getClass().getDeclaredMethod("setForceShowIcon", boolean.class);
                    setForceShowIcon.invoke(mPopupHelper, true);
                }
                // Inflation sits after the reflective calls, so any of the five caught exceptions
                // leaves the menu empty and the fallback below inflates it exactly once; an
                // exception type not listed here goes to the outer catch and the popup is never
                // shown.
                popup.inflate(R.menu.popup_menuop);
            } catch (NoSuchFieldException e) {
                errorForzarMostrarIcono = true;
                ErrorLogger.log("Error_InstantTraductor:PopUpBtMenuOp 1", Log.getStackTraceString(e));
            } catch (IllegalAccessException e) {
                errorForzarMostrarIcono = true;
                ErrorLogger.log("Error_InstantTraductor:PopUpBtMenuOp 2", Log.getStackTraceString(e));
            } catch (IllegalArgumentException e) {
                errorForzarMostrarIcono = true;
                ErrorLogger.log("Error_InstantTraductor:PopUpBtMenuOp 3", Log.getStackTraceString(e));
            } catch (NoSuchMethodException e) {
                errorForzarMostrarIcono = true;
                ErrorLogger.log("Error_InstantTraductor:PopUpBtMenuOp 4", Log.getStackTraceString(e));
            } catch (InvocationTargetException e) {
                errorForzarMostrarIcono = true;
                ErrorLogger.log("Error_InstantTraductor:PopUpBtMenuOp 5", Log.getStackTraceString(e));
            }

            if (errorForzarMostrarIcono) {
                MenuInflater inflater = popup.getMenuInflater();
                inflater.inflate(R.menu.popup_menuop, popup.getMenu());
            }

            // Item ids are checked in turn for info, help, config and exit; an unmatched id does
            // nothing. The listener returns true even after a logged error, marking every click as
            // handled.
            popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    try {
                        if (item.getItemId() == R.id.MOpInfo) {
                            showInfoAppDialog(InstantTraduct_Activity.this);
                        } else {
                            if (item.getItemId() == R.id.MOpAyuda) {
                                showHelpDialog();
                            } else {
                                if (item.getItemId() == R.id.MOpConfig) {
                                    showConfigDialog(InstantTraduct_Activity.this);
                                } else {
                                    if (item.getItemId() == R.id.MOpSalir) {
                                        exitApp(InstantTraduct_Activity.this);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        ErrorLogger.log("Error_InstantTraductor:PopUpBtMenuOp->popup.setOnMenuItemClickListener", Log.getStackTraceString(e));
                    }
                    return true;
                }
            });
            popup.show();

        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:PopUpBtMenuOp", Log.getStackTraceString(e));
        }
    }

    /**
     * Each block has its own try, so a missing view in one, for example the speaker icons, does
     * not stop the microphone icons, placeholders or typeface from being applied.
     */
    public final void initDefaults() {
        try {
            layoutInput2.setVisibility(View.VISIBLE);
            fontSizeLayout.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:IniAppDefec1", Log.getStackTraceString(e));
        }
        try {
            // audioMode 0, 1 and 2 map to the auto, active and inactive speaker icons, applied to
            // both speaker views so they stay in step.
            if (audioMode == 0) { audioPlaybackIcon .setImageResource(R.drawable.img_btaltavoz_auto);     loudSpeakerButton2.setImageResource(R.drawable.img_btaltavoz_auto); }
            if (audioMode == 1) { audioPlaybackIcon .setImageResource(R.drawable.img_btaltavoz);          loudSpeakerButton2.setImageResource(R.drawable.img_btaltavoz); }
            if (audioMode == 2) { audioPlaybackIcon .setImageResource(R.drawable.img_btaltavoz_inactivo); loudSpeakerButton2.setImageResource(R.drawable.img_btaltavoz_inactivo); }

        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:IniAppDefec2", Log.getStackTraceString(e));
        }
        try {
            if (micMode == 0) { micButton1.setImageResource(R.drawable.img_btmicro);      micButton2.setImageResource(R.drawable.img_btmicro); }
            if (micMode == 1) { micButton1.setImageResource(R.drawable.img_btmicro_auto); micButton2.setImageResource(R.drawable.img_btmicro_auto); }

        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:IniAppDefec3", Log.getStackTraceString(e));
        }
        try {
            // With auto-detect on, each input shows getPlaceholder for its index in a
            // semi-transparent colour instead of real text; getColor(int, Theme) needs API 23 or
            // later.
            if (autoDetect1) { inputText1.setText(getPlaceholder(1)); inputText1.setTextColor(getResources().getColor(R.color.Negro_SemiTrans2, activity.getTheme())); }
            if (autoDetect2) { inputText2.setText(getPlaceholder(2)); inputText2.setTextColor(getResources().getColor(R.color.Negro_SemiTrans2, activity.getTheme())); }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:IniAppDefec4", Log.getStackTraceString(e));
        }
        try {
            applyInputTypeface();

        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:IniAppDefec5", Log.getStackTraceString(e));
        }
    }


    /**
     * Takes a View, the signature Android needs for an XML onClick handler. The inner try catches
     * a failed startActivity, such as no app able to open the URL, and shows a toast as well as
     * logging; the outer try catches failures building the intent, such as activity still null.
     */
    public void RedirTerminosUso(View v) {
        sendAnalyticsEvent("RedirTerminosUso");
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(activity.getString(R.string.Url_RedirTerminosUso)));
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(getBaseContext(), activity.getString(R.string.GTextToast_ErrorRedirigirApp), Toast.LENGTH_LONG).show();
                ErrorLogger.log("Error_InstantTraductor:RedirTerminosUso 1", Log.getStackTraceString(e));
            }

        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:RedirTerminosUso", Log.getStackTraceString(e));
        }
    }

    /**
     * Same structure as RedirTerminosUso, only with the video tutorial URL and its own log tags.
     */
    public void RedirVideoTutoriaWeb(View v) {
        sendAnalyticsEvent("RedirVideoTutoriaWeb");
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(activity.getString(R.string.Url_RedirVideoTuto)));
            try {
                activity.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(getBaseContext(), activity.getString(R.string.GTextToast_ErrorRedirigirApp), Toast.LENGTH_LONG).show();
                ErrorLogger.log("Error_InstantTraductor:RedirVideoTutoriaWeb 1", Log.getStackTraceString(e));
            }

        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:RedirVideoTutoriaWeb", Log.getStackTraceString(e));
        }
    }

    /**
     * For any cod, isFullscreen is set false, the ad view is shown if present and
     * hideNavigationBar(false) is called; cod 1 shows fontSizeLayout, cod 2 shows layoutInput2,
     * and anything else, such as the 0 passed from the menu handler, does both.
     */
    public final void clearInput(int cod) {
        /*cod 1) texto 1, 2) texto 2, otro) ambos*/
        try {
            isFullscreen = false;
            if (cod == 1) {
                fontSizeLayout.setVisibility(View.VISIBLE);
                hideKeyboard(inputText1);
            } else if (cod == 2) {
                layoutInput2.setVisibility(View.VISIBLE);
                hideKeyboard(inputText2);
            } else {
                fontSizeLayout.setVisibility(View.VISIBLE);
                hideKeyboard(inputText1);
                layoutInput2.setVisibility(View.VISIBLE);
                hideKeyboard(inputText2);
            }
            if (mAdView != null) {
                mAdView.setVisible(true);
            }
            hideNavigationBar(false);

        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:MostraAppDef", Log.getStackTraceString(e));
        }
    }

    /**
     * Field initializers run during construction, before onCreate, so these runnables are built
     * holding this activity from the start; counter is the value ValorarApp tests against its
     * threshold.
     */
    public final Runnable autoRunnable = new ClickRunnable(this);
    public int counter = 0;


    public final Runnable hideDialogTask = new HideDialogTask(this);

    /**
     * Applies immersive-sticky, fullscreen-layout and low-profile flags and the navigation bar
     * colour only when forceShow is true or counterL is 1; counterL starts at 1, so the first call
     * applies them unless it has been changed. isFullscreen becomes true here and is reset to
     * false by clearInput.
     */
    public void showNavigationBar(boolean forceShow) {
        try {
            if (forceShow || counterL == 1) {
                isFullscreen = true;
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LOW_PROFILE);
                getWindow().setNavigationBarColor(getResources().getColor(R.color.AzulBarraNavega, activity.getTheme()));
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_NoteApp:MostrarBarraNavega", Log.getStackTraceString(e));
        }
    }


    /**
     * Once counter reaches 3 this opens app page 3, the same page VisitInstantTraductor opens;
     * below that, for example counter 2, it only shows a thank-you toast and closes any open
     * config dialog.
     */
    public void ValorarApp(View v) {
        if (counter >= 3) {
            openAppPage(3);
        } else {
            Toast.makeText(activity, activity.getString(R.string.GToast_GraciasValorarApp), Toast.LENGTH_LONG).show();
            if (configDialog != null) { configDialog.dismiss(); configDialog = null; }
        }
    }

    /**
     * Each Visit handler passes a fixed code to openAppPage; across these eight handlers the codes
     * 1 to 8 are each used once.
     */
    public void VisitNoteApp(View v) {
        openAppPage(8);
    }

    public void VisitXplorApp(View v) {
        openAppPage(2);
    }

    public void VisitFlashLight(View v) {
        openAppPage(7);
    }

    public void VisitCalendarNotes(View v) {
        openAppPage(6);
    }

    public void VisitCryptApp(View v) {
        openAppPage(1);
    }

    public void VisitCamTraductor(View v) {
        openAppPage(5);
    }

    public void VisitInstantTraductor(View v) {
        openAppPage(3);
    }

    public void VisitLanguageTranslatorFast(View v) {
        openAppPage(4);
    }

    /**
     * Builds a 24-hour H:M:S string with no zero padding, so 9:05:07 comes out as "9:5:7"; if
     * anything throws, the error is logged and an empty string is returned instead.
     */
    public final String getCurrentTime() {
        try {
            Calendar calendar = Calendar.getInstance();
            int second = calendar.get(Calendar.SECOND);
            int minute = calendar.get(Calendar.MINUTE);
            return calendar.get(Calendar.HOUR_OF_DAY) + ":" + minute + ":" + second;

        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:ObtHoraAct", Log.getStackTraceString(e));
            return "";
        }
    }
}
