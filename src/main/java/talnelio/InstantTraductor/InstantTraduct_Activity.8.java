/*
 * Runs a two-zone translation screen as an Activity subclass of g. Button handlers for zones 1 and
 * 2 clear, copy, paste or refresh text, and the lifecycle callbacks pass pause and resume on to
 * the ad controller. State is saved both in the instance Bundle and in the preferences of the
 * static appConfig. Each zone button handler first calls selectWindow with its zone number, and
 * fields such as fromInput2, autoDetect1/2, refreshFlag1/2 and the two language codes are shared
 * between the handlers and onSaveInstanceState. Most steps sit in their own try block that reports
 * to ErrorReporter with a tag naming the method, so one failing step does not stop the steps after
 * it.
 */
package talnelio.InstantTraductor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import b.b.c.g;

import c.b.b.a.f.a.do_;
import c.b.b.a.f.a.vp;

import core.ads.AdController;
import core.common.analytics.EventTracker;
import core.common.log.ErrorReporter;
import core.common.prefs.PrefsStore;
import core.config.main.AppCore;
import ui.language.LangHelper;
import ui.tasks.AutoStartTask;
import ui.tasks.ClickRunnable;

import talnelio.mylibaux.ReClassDroid.MyREditText_DetecCerrar;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each lifecycle override below calls its super method before any of its own steps, so the
 * platform's handling is done even when a later step throws and is only reported.
 */
public class InstantTraduct_Activity extends g {

    // =========================================================
    // Campos principales del Activity
    // =========================================================

    /** Referencia al propio Activity para operaciones que necesiten contexto. */
    public Activity activity = null;

    /** Gestor de anuncios. */
    public AdController adManager = null;

    /** Contenedor del banner publicitario. */
    public FrameLayout adContainer = null;

    /** Configuración general y estado persistente de la aplicación. */
    public static AppCore appConfig;

    /** Si vale 1 o 2, onResume lanza el modo automático. */
    public static int pendingPromoType = 0;

    /** Momento del último onResume. */
    public static long lastActionTime = 0;

    public static long lastPromoTime = 0;

    /** Gestor de análisis de eventos. */
    public EventTracker eventTracker;

    /** Handler del hilo principal para operaciones diferidas. */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    /** true tras pasar por onStop. */
    public boolean destroyed = false;

    public int hideNavBarMode = 0;

    public int counterL = 1;

    public int bodyFontIndex = 7;

    public int textSize = 28;

    /** Modo del botón de micrófono: 0 = normal, otro valor = automático. */
    public int micMode = 0;

    public int defaultIndex = 1;

    public int[] recentSpinner1Indexes = new int[0];

    public int counterV = 0;

    /** Diálogo abierto actualmente (valoración de la app). */
    public Dialog configDialog = null;

    public boolean autoPlay = false;

    /** Código de idioma del primer selector. */
    public String lang1Code = "es";

    /** Código de idioma del segundo selector. */
    public String lang2Code = "en";

    /** Ventana de traducción seleccionada: false = zona 1, true = zona 2. */
    public boolean fromInput2 = false;

    /** true si la zona 1 no tiene texto propio que copiar. */
    public boolean autoDetect1 = true;

    /** true si la zona 2 no tiene texto propio que copiar. */
    public boolean autoDetect2 = true;

    /** Al pulsar refrescar en la zona 1, elige entre refrescar o volver a traducir. */
    public boolean refreshFlag1 = false;

    /** Al pulsar refrescar en la zona 2, elige entre refrescar o volver a traducir. */
    public boolean refreshFlag2 = false;

    /** Índices de los idiomas seleccionados actualmente en cada spinner. */
    public int[] languageIndexes;

    // =========================================================
    // Adaptadores de dominio
    // =========================================================

    /** Gestión del primer selector de idioma. */
    public LangHelper languageAdapter1;

    /** Gestión del segundo selector de idioma. */
    public LangHelper languageAdapter2;

    // =========================================================
    // Referencias a vistas
    // =========================================================

    /** Campo de texto de la zona 1. */
    public MyREditText_DetecCerrar inputText1;

    /** Campo de texto de la zona 2. */
    public MyREditText_DetecCerrar inputText2;

    /** Botones de micrófono de cada zona. */
    public ImageView micButton1;
    public ImageView micButton2;

    /** Estrellas del diálogo de valoración (1 a 5). */
    public ImageView logoImage;
    /**
     * Despite their names, flagImage, iconImage, arrowImage and closeImage, like logoImage, are
     * filled by showRatingDialog with stars 2 to 5 of the rating layout, and their click listeners
     * set counter to 2, 3, 4 and 5.
     */
    public ImageView flagImage;
    public ImageView iconImage;
    public ImageView arrowImage;
    public ImageView closeImage;

    /** Capas que se muestran al refrescar la zona 1 y la zona 2. */
    public LinearLayout refreshLayout1;
    /**
     * BtRefresh1 and BtRefresh2 make these layouts visible (setVisibility(0) is View.VISIBLE)
     * before the ad reload and before the refresh or translation step.
     */
    public LinearLayout refreshLayout2;

    public LinearLayout containerLayout1;
    public LinearLayout containerLayout2;

    public Spinner languageSpinner;

    // =========================================================
    // Hilos de ejecución
    // =========================================================

    public Thread workerThread;

    public final Runnable autoRunnable = new ClickRunnable(this);

    /** Número de estrellas elegido en el diálogo de valoración. */
    public int counter = 0;

    public boolean firstRun = true;

    // =========================================================
    // Eventos de sistema
    // =========================================================

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        // Back is consumed by returning true; any other key goes on to the system's default
        // handling. Only Back (keycode 4) is tracked, but clearState runs for any key. False is
        // returned when something throws.
        try {
            if (keyCode == 4) {
                eventTracker.track("SalirApp", -1, null);
            }
            clearState();
            // Example: for keycode 4 the method returns true without calling super, so the system
            // never sees Back; for keycode 24 it returns whatever super.onKeyDown gives.
            return keyCode == 4 || super.onKeyDown(keyCode, keyEvent);
        } catch (Exception ex) {
            ErrorReporter.report("Error_InstantTraductor:onKeyDown", Log.getStackTraceString(ex));
            return false;
        }
    }


    /**
     * Hides the soft keyboard for the window that holds targetView; HIDE_NOT_ALWAYS keeps a
     * keyboard that was shown forced. A null targetView throws, and the failure is only reported.
     */
    public final void hideKeyboard(final TextView targetView) {
        try {
            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                    .hideSoftInputFromWindow(targetView.getApplicationWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception ex) {
            ErrorReporter.report("Error_InstantTraductor:CerrarTecladoVirtual", Log.getStackTraceString(ex));
        }
    }

    /**
     * Click handler that passes 3 to openAppPage; the view argument is not used.
     */
    public void ActualizarApp(View view) {
        openAppPage(3);
    }

    /**
     * Copies the text of zone which (1 or 2) to the clipboard and shows a toast for the outcome. A
     * zone counts as empty when its autoDetect flag is set or its field has no characters, and
     * then only the no-text toast is shown. Example: which is 2, autoDetect2 is false and the
     * field holds "hola", so cleanText("hola") becomes the clip text. A which value other than 1
     * or 2 skips both empty tests and reaches the final else, so a clip with empty text is set.
     */
    public final void copyToClipboard(int which) {
        // The event is sent before clearState and before any emptiness check, so a press on an
        // empty zone is still tracked.
        sendAnalyticsEventWithInt("CopiaralPortapapeles", "PulsoCopiaralPortapapeles", which);
        clearState();
        try {
            Toast toast;
            if (which == 1 && (autoDetect1 || inputText1.getText().length() == 0)) {
                toast = Toast.makeText(getBaseContext(), R.string.GTextToast_SinTextParaCpPortaPapeles, Toast.LENGTH_SHORT);
            } else if (which == 2 && (autoDetect2 || inputText2.getText().length() == 0)) {
                toast = Toast.makeText(getBaseContext(), R.string.GTextToast_SinTextParaCpPortaPapeles, Toast.LENGTH_SHORT);
            } else {
                ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                String clipLabel = "";
                String clipText = "";
                // These null checks run after the emptiness tests above, so for zones 1 and 2 they
                // choose which field's text is passed through cleanText.
                if (which == 1 && inputText1.getText() != null && inputText1.getText().toString() != null) {
                    clipLabel = activity.getString(R.string.GTextToast_CpPortaPapeles);
                    clipText = cleanText(inputText1.getText().toString());
                } else if (which == 2 && inputText2.getText() != null && inputText2.getText().toString() != null) {
                    clipLabel = activity.getString(R.string.GTextToast_CpPortaPapeles);
                    clipText = cleanText(inputText2.getText().toString());
                } else {
                    clipLabel = activity.getString(R.string.GTextToast_CpPortaPapeles);
                }
                ClipData clip = ClipData.newPlainText(clipLabel, clipText);
                if (clip != null) {
                    clipboard.setPrimaryClip(clip);
                    toast = Toast.makeText(getBaseContext(), R.string.GTextToast_CpPortaPapeles, Toast.LENGTH_SHORT);
                } else {
                    toast = Toast.makeText(getBaseContext(), R.string.GTextToast_ErrorCpPortaPapeles, Toast.LENGTH_SHORT);
                }
            }
            // Every path assigns toast, so this single show call covers the no-text, copied and
            // error outcomes.
            toast.show();
        } catch (Exception ex) {
            // On an exception the error toast is built and shown here, because the toast from the
            // try block may never have been assigned.
            Toast.makeText(getBaseContext(), R.string.GTextToast_ErrorCpPortaPapeles, Toast.LENGTH_SHORT).show();
            ErrorReporter.report("Error_InstantTraductor:CopiaralPortapapeles", Log.getStackTraceString(ex));
        }
    }

    /**
     * Zone 1 clear button: it resets state, selects zone 1 and then calls clearText(1). A throw in
     * any step skips the steps after it and is reported.
     */
    public void BtBorrar1(View view) {
        try {
            clearState();
            selectWindow(1);
            clearText(1);
        } catch (Exception ex) {
            ErrorReporter.report("Error_InstantTraductor:BtBorrar1", Log.getStackTraceString(ex));
        }
    }

    /**
     * Same order as BtBorrar1, applied to zone 2; only the reporting tag differs.
     */
    public void BtBorrar2(View view) {
        try {
            clearState();
            selectWindow(2);
            clearText(2);
        } catch (Exception ex) {
            ErrorReporter.report("Error_InstantTraductor:BtBorrar2", Log.getStackTraceString(ex));
        }
    }

    /**
     * Unlike the clear and refresh handlers, the copy handlers have no try block of their own;
     * only failures inside copyToClipboard are caught and reported.
     */
    public void BtCopiaralPortapapeles1(View view) {
        selectWindow(1);
        copyToClipboard(1);
    }

    public void BtCopiaralPortapapeles2(View view) {
        selectWindow(2);
        copyToClipboard(2);
    }

    /**
     * Paste handlers follow the copy pattern: the zone is selected first, then pasteFromClipboard
     * gets the same zone number.
     */
    public void BtPegardelPortapapeles1(View view) {
        selectWindow(1);
        pasteFromClipboard(1);
    }

    public void BtPegardelPortapapeles2(View view) {
        selectWindow(2);
        pasteFromClipboard(2);
    }

    /**
     * refreshFlag1 picks the path. When it is set, refreshTranslation(1) runs; otherwise state is
     * cleared, fromInput2 is set to false to mark zone 1 as the selected window, and translate(1)
     * runs. The analytics event is sent outside the try, and the ad reload is requested on either
     * path whenever adManager is not null.
     */
    public void BtRefresh1(View view) {
        sendAnalyticsEvent("Click_BtRefresh1");
        try {
            selectWindow(1);
            refreshLayout1.setVisibility(0);
            AdController adController = adManager;
            if (adController != null) {
                adController.reload(true);
            }
            if (refreshFlag1) {
                refreshTranslation(1);
            } else {
                clearState();
                // The selected window is set to zone 1 (false) before translate(1) is called.
                fromInput2 = false;
                translate(1);
            }
        } catch (Exception ex) {
            ErrorReporter.report("Error_InstantTraductor:BtRefresh1", Log.getStackTraceString(ex));
        }
    }

    /**
     * Mirror of BtRefresh1 for zone 2: refreshFlag2 picks the path, and the translate path sets
     * fromInput2 to true before calling translate(2).
     */
    public void BtRefresh2(View view) {
        sendAnalyticsEvent("Click_BtRefresh2");
        try {
            selectWindow(2);
            refreshLayout2.setVisibility(0);
            AdController adController = adManager;
            if (adController != null) {
                adController.reload(true);
            }
            if (refreshFlag2) {
                refreshTranslation(2);
            } else {
                clearState();
                fromInput2 = true;
                translate(2);
            }
        } catch (Exception ex) {
            ErrorReporter.report("Error_InstantTraductor:BtRefresh2", Log.getStackTraceString(ex));
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The ad step and the settings save sit in separate try blocks, so a failure while
        // reaching the ad view does not stop appConfig.save.
        try {
            if (this.adManager != null) {
                AdController adController = this.adManager;
                // Follows adManager.adView, then its k field, then that object's i field, and
                // calls d() on the last one when adView and i are not null. A RemoteException is
                // passed to A4 with a fixed message rather than to ErrorReporter.
                c.b.b.a.a.j publisherAdView = adController.adView;
                if (publisherAdView != null) {
                    vp adViewCore = publisherAdView.k;
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        do_ remoteAdManager = adViewCore.i;
                        if (remoteAdManager != null) {
                            remoteAdManager.d();
                        }
                    } catch (RemoteException ex) {
                        c.b.b.a.b.a_2.A4("#007 Could not call remote method.", ex);
                    }
                }
            }
        } catch (Exception ex) {
            ErrorReporter.report("Error_InstantTraductor:onPause", Log.getStackTraceString(ex));
        }
        try {
            // On pause, settings are saved only when an ad manager exists and its active flag is
            // set; onStop saves whenever appConfig exists.
            if (appConfig != null && this.adManager != null && this.adManager.active) {
                appConfig.save();
            }
        } catch (Exception ex) {
            ErrorReporter.report("Error_InstantTraductor:onPause 1", Log.getStackTraceString(ex));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume has four independent try blocks (ad view, restoreSelections, refreshUi, promo
        // step), so each one still runs if an earlier one throws.
        try {
            if (this.adManager != null) {
                AdController adController = this.adManager;
                c.b.b.a.a.j publisherAdView = adController.adView;
                if (publisherAdView != null) {
                    vp adViewCore = publisherAdView.k;
                    try {
                        if (false) {
                            throw (RemoteException) null;
                        }
                        do_ remoteAdManager = adViewCore.i;
                        if (remoteAdManager != null) {
                            // Reaches the same object as onPause, but calls e() on it instead of
                            // d().
                            remoteAdManager.e();
                        }
                    } catch (RemoteException ex) {
                        c.b.b.a.b.a_2.A4("#007 Could not call remote method.", ex);
                    }
                    // paused is cleared only when adView exists; if adView is null the flag keeps
                    // its old value.
                    adController.paused = false;
                }
            }
        } catch (Exception ex) {
            ErrorReporter.report("Error_InstantTraductor:onResume", Log.getStackTraceString(ex));
        }
        try {
            restoreSelections();
        } catch (Exception ex) {
            ErrorReporter.report("Error_InstantTraductor:onResume 1", Log.getStackTraceString(ex));
        }
        try {
            refreshUi();
        } catch (Exception ex) {
            ErrorReporter.report("Error_InstantTraductor:onResume 2", Log.getStackTraceString(ex));
        }
        try {
            initAdPromo();
            // lastActionTime takes the resume time after initAdPromo and before the mode check.
            lastActionTime = System.currentTimeMillis();
            // pendingPromoType values 1 and 2 start runAutoMode, while 0 or any other value skips
            // it. The field is static and is not reset here, so a later resume runs the mode again
            // if it still holds 1 or 2.
            if (pendingPromoType == 1 || pendingPromoType == 2) {
                runAutoMode();
            }
        } catch (Exception ex) {
            ErrorReporter.report("Error_InstantTraductor:onResume 3", Log.getStackTraceString(ex));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            // The Bundle keys map as follows: SelecVentTraduc holds fromInput2, IdioVent1 and
            // IdioVent2 hold the language codes, and escAquiV1 and escAquiV2 hold the autoDetect
            // flags. Anything that reads the Bundle back must use the same keys.
            outState.putBoolean("SelecVentTraduc", fromInput2);
            outState.putString("IdioVent1", lang1Code);
            outState.putString("IdioVent2", lang2Code);
            outState.putBoolean("escAquiV1", autoDetect1);
            outState.putBoolean("escAquiV2", autoDetect2);
        } catch (Exception ex) {
            ErrorReporter.report("Error_InstantTraductor:onSaveInstanceState", Log.getStackTraceString(ex));
        }
        try {
            // languageIndexes is created on first need with two slots: slot 0 for the first
            // selector and slot 1 for the second.
            if (languageIndexes == null) {
                languageIndexes = new int[2];
            }
            // indexOf returns -1 when a code is not in the adapter's list, and that -1 is stored
            // unchanged. Example: with lang1Code "es" at position 5 of languages, slot 0 becomes
            // 5.
            languageIndexes[0] = languageAdapter1.languages.indexOf(lang1Code);
            languageIndexes[1] = languageAdapter2.languages.indexOf(lang2Code);
            // If appConfig or its prefs is null, the prefs block is skipped, but the index array
            // above has already been refreshed.
            if (appConfig != null && appConfig.prefs != null) {
                PrefsStore prefsStore = appConfig.prefs;
                // The three arrays are written under separate keys with "," as the third argument,
                // and a single save() call follows them.
                prefsStore.putArray("RecordUltIdioTraducSelecUsu", languageIndexes, ",");
                appConfig.prefs.putArray("Record5UltIdioSpinner1", languageAdapter1.recentIndexes, ",");
                appConfig.prefs.putArray("Record5UltIdioSpinner2", languageAdapter2.recentIndexes, ",");
                appConfig.save();
            }
        } catch (Exception ex) {
            ErrorReporter.report("Error_InstantTraductor:onSaveInstanceState 2", Log.getStackTraceString(ex));
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        try {
            // Every onStart creates a new single-thread executor, which runs AutoStartTask off the
            // main thread and ends its thread once the task is done.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new AutoStartTask(this));
            executor.shutdown();
        } catch (Exception ex) {
            ErrorReporter.report("Error_InstantTraductor:onStart", Log.getStackTraceString(ex));
        }
    }

    @Override
    public void onStop() {
        // The stop steps run in a fixed order, each in its own try: mark destroyed, logEvent(3),
        // release appConfig.releasable, clearState and set the mic icons, remove pendingRunnable
        // from mainHandler, and finally save appConfig.
        super.onStop();
        try {
            this.destroyed = true;
            try {
                logEvent(3);
            } catch (Exception ex) {
                ErrorReporter.report("Error_InstantTraductor:onStop->MyAnalyticsApp 1", Log.getStackTraceString(ex));
            }
            try {
                if (appConfig != null && appConfig.releasable != null) {
                    appConfig.releasable.release();
                }
            } catch (Exception ex) {
                ErrorReporter.report("Error_InstantTraductor:onStop 2", Log.getStackTraceString(ex));
            }
            try {
                clearState();
                // Both mic buttons get the same image, chosen by micMode: img_btmicro for 0 and
                // img_btmicro_auto for any other value.
                if (micMode == 0) {
                    micButton1.setImageResource(R.drawable.img_btmicro);
                    micButton2.setImageResource(R.drawable.img_btmicro);
                } else {
                    micButton1.setImageResource(R.drawable.img_btmicro_auto);
                    micButton2.setImageResource(R.drawable.img_btmicro_auto);
                }
            } catch (Exception ex) {
                ErrorReporter.report("Error_InstantTraductor:onStop 3", Log.getStackTraceString(ex));
            }
            try {
                if (mainHandler != null) {
                    // removeCallbacks drops any posts of pendingRunnable still queued on the main
                    // looper, so they do not run after the Activity has stopped.
                    mainHandler.removeCallbacks(pendingRunnable);
                }
            } catch (Exception ex) {
                ErrorReporter.report("Error_InstantTraductor:onStop 4", Log.getStackTraceString(ex));
            }
            try {
                if (appConfig != null) {
                    appConfig.save();
                }
            } catch (Exception ex) {
                ErrorReporter.report("Error_InstantTraductor:onStop 5", Log.getStackTraceString(ex));
            }
        } catch (Exception ex) {
            ErrorReporter.report("Error_InstantTraductor:onStop", Log.getStackTraceString(ex));
        }
    }

    // =========================================================
    // Diálogo de valoración
    // =========================================================

    /**
     * Muestra el diálogo de valoración con cinco estrellas; al elegir una
     * se muestra el botón de valorar.
     */
    public final void showRatingDialog() {
        // ratingButton is declared outside the try and assigned once, so the anonymous star
        // listeners can capture it as effectively final.
        Button ratingButton;
        sendAnalyticsEvent("DialogAutoPublic");
        try {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
            View ratingView = inflater.inflate(R.layout.dialog_autopublic,
                    (ViewGroup) findViewById(R.id.DialogAutoPublic));
            ImageView closeRatingButton = (ImageView) ratingView.findViewById(R.id.BtIV_DialogCerrar);
            this.logoImage = (ImageView) ratingView.findViewById(R.id.Iv_ValorarEstrella1);
            this.flagImage = (ImageView) ratingView.findViewById(R.id.Iv_ValorarEstrella2);
            this.iconImage = (ImageView) ratingView.findViewById(R.id.Iv_ValorarEstrella3);
            this.arrowImage = (ImageView) ratingView.findViewById(R.id.Iv_ValorarEstrella4);
            this.closeImage = (ImageView) ratingView.findViewById(R.id.Iv_ValorarEstrella5);
            ratingButton = (Button) ratingView.findViewById(R.id.Bt_ValorarApp);
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
            dialogBuilder.setView(ratingView);
            // Any dialog that is still open is dismissed and cleared before the new one is
            // created, so configDialog holds at most one dialog at a time.
            if (this.configDialog != null) {
                this.configDialog.dismiss();
                this.configDialog = null;
            }
            this.configDialog = dialogBuilder.create();
            // ColorDrawable(0) is fully transparent, so the dialog window shows no default
            // background behind the inflated layout.
            this.configDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            // show() is called before the listeners are attached; if wiring a listener throws, the
            // dialog stays on screen without that listener and the others after it.
            this.configDialog.show();
            // Close dismisses the dialog and clears the field, so a later showRatingDialog call
            // finds nothing left to dismiss.
            closeRatingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (configDialog != null) {
                        configDialog.dismiss();
                        configDialog = null;
                    }
                }
            });
            // Each star listener stores its star number in counter, passes the same number to
            // updateRatingStars and makes the rate button visible (0). Example: tapping the third
            // star, iconImage, sets counter to 3. Tapping another star later overwrites counter.
            logoImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        counter = 1;
                        updateRatingStars(InstantTraduct_Activity.this, 1);
                        ratingButton.setVisibility(0);
                    } catch (Exception ex) {
                        ErrorReporter.report("Error_InstantTraductor:DialogAutoPublic->btEst1", Log.getStackTraceString(ex));
                    }
                }
            });
            flagImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        counter = 2;
                        updateRatingStars(InstantTraduct_Activity.this, 2);
                        ratingButton.setVisibility(0);
                    } catch (Exception ex) {
                        ErrorReporter.report("Error_InstantTraductor:DialogAutoPublic->btEst2", Log.getStackTraceString(ex));
                    }
                }
            });
            iconImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        counter = 3;
                        updateRatingStars(InstantTraduct_Activity.this, 3);
                        ratingButton.setVisibility(0);
                    } catch (Exception ex) {
                        ErrorReporter.report("Error_InstantTraductor:DialogAutoPublic->btEst3", Log.getStackTraceString(ex));
                    }
                }
            });
            arrowImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        counter = 4;
                        updateRatingStars(InstantTraduct_Activity.this, 4);
                        ratingButton.setVisibility(0);
                    } catch (Exception ex) {
                        ErrorReporter.report("Error_InstantTraductor:DialogAutoPublic->btEst4", Log.getStackTraceString(ex));
                    }
                }
            });
            closeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        counter = 5;
                        updateRatingStars(InstantTraduct_Activity.this, 5);
                        ratingButton.setVisibility(0);
                    } catch (Exception ex) {
                        ErrorReporter.report("Error_InstantTraductor:DialogAutoPublic->btEst5", Log.getStackTraceString(ex));
                    }
                }
            });
        } catch (Exception e) {
            // Any failure while inflating or building the dialog is reported once under the
            // DialogAutoPublic tag; the analytics event sent before the try has already gone out.
            ErrorReporter.report("Error_InstantTraductor:DialogAutoPublic", Log.getStackTraceString(e));
        }
    }

}
