/*
 * Static helpers for a translator activity decide when to show a daily promotion, keep banner and
 * interstitial ads in step with stored hide flags, and build the info and settings dialogs. Each
 * helper takes the activity instance and works only through its public fields, so the listener
 * objects created here, which also receive the activity, share that same state. checkPromeAuto
 * stores the day-of-year of its last successful promo in a file, so a later call on that same day
 * skips it. checkPubli creates the ad controllers on first use, then hides or shows ads. Both
 * dialog builders share the single _dialog slot.
 */
package talnelio.InstantTraductor;

import android.annotation.SuppressLint;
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
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import b.b.c.g;

import lib.ads.AdController;
import lib.ads.PromoManager;
import lib.core.config.AppCore;
import lib.utils.files.FileUtils;
import lib.utils.fonts.FontList;
import lib.utils.log.ErrorLogger;
import ui.adapters.FontSpinnerAdapter;
import ui.adapters.LanguageSpinnerAdapter;
import ui.adapters.MenuLanguageAdapter;
import ui.listeners.AppFontSelectedListener;
import ui.listeners.AudioAutoClickListener;
import ui.listeners.AudioDisabledClickListener;
import ui.listeners.AudioManualClickListener;
import ui.listeners.ClickRunnable;
import ui.listeners.ConfigCancelClickListener;
import ui.listeners.ConfigCaptMicroClickListener;
import ui.listeners.ConfigCloseClickListener;
import ui.listeners.ConfigPropiClickListener;
import ui.listeners.ConfigReproducAudioClickListener;
import ui.listeners.ConfigSaveClickListener;
import ui.listeners.ConfigSelecIdioClickListener;
import ui.listeners.InfoAppCloseClickListener;
import ui.listeners.InfoAppContactClickListener;
import ui.listeners.InfoAppRemoveAdsClickListener;
import ui.listeners.InfoAppTextClickListener;
import ui.listeners.LanguageSelectedListener;
import ui.listeners.MicAutoClickListener;
import ui.listeners.MicManualClickListener;
import ui.listeners.NavBarSwitchClickListener;
import ui.listeners.TextFontSelectedListener;
import ui.listeners.TextSizeSeekBarListener;

import java.io.File;
import java.util.Calendar;

/**
 * Holds the screen's shared state as public fields so the static helpers below and the separate
 * listener classes can read and change it through the activity reference they are given.
 */
public class InstantTraduct_Activity extends g {
    /**
     * Static configuration read by every static helper here; the promo and ad decisions depend on
     * its promo, hideAds and hideAdsAndPromo flags, and checkPromeAuto uses its dataDir for the
     * promo marker file.
     */
    public static AppCore _appConfig;
    public Activity _activity = null;
    public static int _PromoTipus;
    public static long _PromoCada;
    /**
     * Stays null until checkPubli first runs; that call builds it through iniPubli, and the
     * non-null value then stops later calls from building it again.
     */
    public AdController _gestPubli = null;
    public FrameLayout _adViewBground = null;
    /**
     * Both handlers post to the main looper, so the promo runnable scheduled through _Handler runs
     * on the UI thread.
     */
    public final Handler _Handler = new Handler(Looper.getMainLooper());
    public final Handler _HandlerDely = new Handler(Looper.getMainLooper());
    public int _PubliFormat = 0;
    /**
     * Checked at the start of checkPubli; while it is true, that method does nothing at all.
     */
    public boolean _Destroy = false;
    public TextView tvTextTest;
    public TextView _tvTextTest;
    public ImageView imgMicroManual, imgMicroAuto;
    public ImageView ImgMic_Auto, ImgMic_Manu, ImgMic_Anul;
    public TextView tvTamText;
    /**
     * 0 shows the navigation bar; showDialogConfig checks the switch whenever _OcultarBarraNav is
     * anything other than 0, so the default of 1 starts with the switch on.
     */
    public int _MostrarBarraNav = 0;
    public int _OcultarBarraNav = 1;    //Ocultar barra de navegacio?
    /**
     * Initial selection of the app-font spinner in the settings dialog; it indexes the eleven-name
     * font list built there, so 6 selects the seventh entry.
     */
    public int _FontPral = 6;        //Font principal
    public int _FontSec = 7;        //Font secundario
    /**
     * Text size in sp; the settings seek bar starts at 10, so the default 28 shows as progress 18.
     */
    public int _TamFont = 28;       //Tamany del text
    /**
     * 0 marks manual microphone capture in the settings dialog; any other value highlights the
     * automatic image instead.
     */
    public int _Mic = 0;
    /**
     * 0, 1 and 2 highlight the auto, manual and disabled playback images; any other value leaves
     * all three images as the layout defines them.
     */
    public int _AudioRepro = 0;
    public int _AudioRepro2 = 1;
    /**
     * Position selected in the language spinner, whose adapter is built from LlengCodis, so this
     * is an index into that array and not a code from it.
     */
    public int _indexIdioma2 = 0;
    /**
     * Passed to LanguageSpinnerAdapter as the list of languages the settings spinner offers; its
     * order fixes what each _indexIdioma2 position means.
     */
    public final int[] LlengCodis = new int[]{0, 4, 11, 12, 15, 16, 18, 19, 20, 21, 22, 26, 27, 31, 32, 37, 38, 40, 43, 45, 46, 53, 59, 63, 71, 73, 74, 75, 78, 79, 82, 88, 89, 91, 94, 98, 99, 100, 103};
    public int[] LlengCodisFixos = new int[]{-1, 22, 91};
    /**
     * One slot shared by the info and settings dialogs: each builder dismisses whatever it holds
     * before storing its new dialog, so at most one of the two is open.
     */
    public Dialog _dialog = null;
    public Dialog _dialog2 = null;
    public Dialog _dialogUltimateAct = null;
    public Dialog _dialogPubli = null;
    public Dialog _dialogPirataInfo = null;
    public PromoManager _gestPubliPromo = null;
    public LanguageSpinnerAdapter _SpinTraductAdapt;
    public MenuLanguageAdapter _SpinTraductAdaptMenu2;
    public SwitchCompat _SwitchMenuApp;
    public Thread _TheradTrad;
    public Thread _TheradReproc;

    public LinearLayout _LLTextOriginal;
    public LinearLayout _LLTextTraduit;
    public Spinner _SpinIdiomaOrigen;
    public Spinner _SpinIdiomaDesti;
    public ImageView _IvIntercanvi;
    public ImageView _IvMenu;
    public ImageView _IvMicro;
    public ImageView _IvAltaveu;

    //Desplegables del dialog de configuracio
    public LinearLayout LLdipo_SelecIdio;
    /**
     * Header rows, arrow images and content containers of the four collapsible sections;
     * showDialogConfig fills these from its inflated layout so the section click listeners can
     * reach them through the activity.
     */
    public LinearLayout LLdipo_ConfigApp;
    public LinearLayout LLdipo_CaptMicro;
    public LinearLayout LLdipo_ReproducAudio;
    public ImageView _IVIiDipo_SelecIdio;
    public ImageView _IVIiDipo_ConfigApp;
    public ImageView _IVIiDipo_CaptMicro;
    public ImageView _IVIiDipo_ReproducAudio;
    public LinearLayout _LLDiposit_SelecIdio;
    public LinearLayout _LLDiposit_ConfigApp;
    public LinearLayout _LLDiposit_CaptMicro;
    public LinearLayout _LLDiposit_ReproducAudio;

    /**
     * Records on the activity side that checkPubli has already hidden the ads, so the flag-driven
     * hide branch does not fire again on every call.
     */
    public boolean _AdsHidden = false;
    public boolean _PromoAd = false;
    public boolean _HideAds = false;
    public boolean _HideAdsAndPromo = false;
    /**
     * Latch for checkPubli: once set, the promo load result and the two hide flags copied from the
     * config are not read again.
     */
    public boolean _StatusReadyAd = false;
    /**
     * Built with this activity and posted by checkPromeAuto ten seconds after a promo is shown.
     */
    public final Runnable myRunnAutAratPromo = new ClickRunnable(this);

    public boolean _FirstTime = true;


    /**
     * Shows the promotion automatically when the config enables it in at least one place, today's
     * day parity is allowed, and the marker file does not already hold today's day-of-year.
     */
    public static void checkPromeAuto(InstantTraduct_Activity activity) {
        try {
            if (_appConfig.promoActive && (_appConfig.promoInApp || _appConfig.promoInMenu || _appConfig.promoInExit)) {

                //amb quin dia de l'any estem
                int _dia = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                boolean _PermisDolarPral = false;
                // Mode 0 allows every day, mode 1 only odd days and mode 2 only even days: on day
                // 37, 37 % 2 is 1, so only modes 0 and 1 pass. Any other mode leaves the flag
                // false and nothing is shown.
                if (_appConfig.promoDayMode == 0) _PermisDolarPral = true;
                else if (_appConfig.promoDayMode == 1 && (_dia % 2) == 1) _PermisDolarPral = true;      //Dies senars
                else if (_appConfig.promoDayMode == 2 && (_dia % 2) == 0) _PermisDolarPral = true;      //Dies parells

                if (_PermisDolarPral) {
                    final File _FileTempActuPromo = new File(_appConfig.dataDir, "fVisualPromo");
                    boolean _ActuAutoPromo = false;

                    // With no marker file the promo has never been recorded as shown, so it is
                    // due.
                    if (!_FileTempActuPromo.exists()) {
                        _ActuAutoPromo = true;
                    } else {        //Si existeix, consultar quin dia es va fer l'ultima vegada

                        // The whole file is read as one string, so it holds only the day number
                        // that was last written.
                        int _tamanyBlock = (int) _FileTempActuPromo.length();
                        String _ultimaVegada = FileUtils.readString(_FileTempActuPromo, 0L, _tamanyBlock, 0);
                        // The stored text is parsed only when this call returns 1 and the text is
                        // non-null; otherwise the promo stays not due.
                        if (c.b.b.b.a_2.a(_ultimaVegada) == 1) {
                            if (_ultimaVegada != null) {
                                // A stored "145" on day 146 makes the promo due again, while on
                                // day 145 it is skipped; parse failures drop to the outer catch
                                // and are logged.
                                if (_dia != Integer.parseInt(_ultimaVegada)) _ActuAutoPromo = true;
                            }
                        }
                    }
                    //Si cal, actualitzo l'ultima vegada que s'ha posat la promo en automatic
                    if (_ActuAutoPromo) {

                        // Initialises the promo manager first, because the load and show calls
                        // below go through _gestPubliPromo.
                        activity.iniPublipromo();
                        activity._gestPubliPromo.load();      //Carrega (per si no s'havia carregat)

                        // With hideAdsAndPromo set the promo is loaded but never shown, and the
                        // day is not recorded.
                        if (!_appConfig.hideAdsAndPromo) {
                            // The day is written only when show() returns true, so a failed show
                            // leaves the promo due on the next call the same day.
                            if (activity._gestPubliPromo.show()) {
                                activity._Handler.postDelayed(activity.myRunnAutAratPromo, 10000L);        //10 Secs

                                // Both branches write the day string at offset 0; the existence
                                // check only decides whether the file must be created first.
                                if (!_FileTempActuPromo.exists()) {
                                    //Crea el fitxer si no existeix i posa l'ultima vegada
                                    _FileTempActuPromo.createNewFile();
                                    FileUtils.writeString("" + _dia, _FileTempActuPromo, 0, false);
                                } else {
                                    //Modifica el dia de l'ultima vegada
                                    FileUtils.writeString("" + _dia, _FileTempActuPromo, 0, false);
                                }
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any failure here, including file I/O or a bad stored number, is logged and the promo
            // is simply not shown.
            ErrorLogger.logError("Error_InstantTraductor:VisualAutoPromo", Log.getStackTraceString(e));
        }
    }


    /**
     * Called repeatedly; on the first call it creates the ad and promo managers, and on every call
     * it either hides ads or reloads and shows them, depending on the ad state and the stored hide
     * flags.
     */
    public static void checkPubli(InstantTraduct_Activity activity) {
        try {
            // After the activity is marked destroyed no ad work is started.
            if (!activity._Destroy) {
                if (activity._gestPubli == null) {
                    try {
                        // Initialisation failures are logged here so the checks below still run;
                        // they are then skipped if _gestPubli stayed null.
                        activity.iniPubli();
                        activity.iniPublipromo();
                        AdController gestor = activity._gestPubli;
                        if (gestor != null) {
                            gestor.loadBanner();
                        }
                    } catch (Exception e) {
                        ErrorLogger.logError("Error_InstantTraductor:IniPubli", Log.getStackTraceString(e));
                    }
                }
                if (activity._gestPubli != null) {
                    //Nomes es llegeix l'estat un cop
                    if (!activity._StatusReadyAd) {
                        // Runs only until a config is found: if _appConfig is null the latch stays
                        // false and the flags are read again on the next call.
                        activity._PromoAd = activity._gestPubliPromo.load();
                        AppCore config = _appConfig;
                        if (config != null) {
                            activity._HideAds = config.hideAds;
                            activity._HideAdsAndPromo = config.hideAdsAndPromo;
                            activity._StatusReadyAd = true;
                        }
                    }
                    // Groups as (adState is 0 and the controller is not hidden) or (any hide flag
                    // or a loaded promo, and not yet hidden by this activity); either case hides
                    // the ads.
                    if (AdController.adState == 0 && !activity._gestPubli.adsHidden
                            || (activity._HideAdsAndPromo || activity._HideAds || activity._PromoAd) && !activity._AdsHidden) {
                        //Amaga la publi
                        AdController gestor = activity._gestPubli;
                        // Blocking banner and interstitial as well as hiding stops the reload
                        // branch below from fetching new ads while hidden.
                        gestor.adsHidden = true;
                        gestor.bannerBlocked = true;
                        gestor.interstitialBlocked = true;
                        gestor.setAdsVisible(false);
                        activity._AdsHidden = true;
                    } else if (AdController.adState != 0 && !activity._HideAdsAndPromo && !activity._HideAds && !activity._PromoAd) {
                        if (!activity._gestPubli.bannerBlocked) {
                            try {
                                activity._gestPubli.loadBanner();
                            } catch (Exception e) {
                                ErrorLogger.logError("Error_InstantTraductor:CheckPubli 1", Log.getStackTraceString(e));
                            }
                        }
                        AdController gestor = activity._gestPubli;
                        if (!gestor.interstitialBlocked) {
                            try {
                                // An interstitial is requested only when none is held and ads are
                                // not hidden, so repeated calls do not stack loads.
                                if (!gestor.adsHidden && gestor.interstitialAd == null) {
                                    gestor.loadInterstitial(null);
                                }
                            } catch (Exception e) {
                                // Interstitial load failures are sent with reportError rather than
                                // logError, under their own tag.
                                ErrorLogger.reportError("Error_MyLibGestorPubli_AdPubli:GestAdInters_CargarPubli",
                                        Log.getStackTraceString(e));
                            }
                        }
                        activity._gestPubli.refresh();
                        AdController gestor2 = activity._gestPubli;
                        // Restores visibility and clears every block flag when the controller is
                        // hidden or has not shown ads yet.
                        if (gestor2.adsHidden || !gestor2.adsShown) {
                            //Torna a mostrar la publi
                            gestor2.adsHidden = false;
                            gestor2.bannerBlocked = false;
                            gestor2.interstitialBlocked = false;
                            gestor2.setAdsVisible(true);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.logError("Error_InstantTraductor:CheckPubli", Log.getStackTraceString(e));
        }
    }


    /**
     * Reports the dialog name, then inflates the info layout, shows it in the shared _dialog slot
     * with a transparent window background, and wires its four clickable views.
     */
    public static void showDialogInfoApp(InstantTraduct_Activity activity) {
        activity.enviarFirebase("DialogInfoApp");

        try{
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") View layoutAfegir = inflater.inflate(R.layout.dialog_infoapp, (ViewGroup) activity.findViewById(R.id.DialogInfoApp));     //Associo el dialog

            ImageView IV_Tancar = layoutAfegir.findViewById(R.id.BtIV_DialogCerrar);        //Boto tancar
            TextView TV_InfoApp = layoutAfegir.findViewById(R.id.Dialog_TvInfoApp);
            TextView TV_Contact = layoutAfegir.findViewById(R.id.DialogInfoApp_LLContact);
            TextView TV_QuitarPubli = layoutAfegir.findViewById(R.id.DialogInfoApp_LLQuitarPubli);

            //Creem el dialog
            AlertDialog.Builder dialogBuid = new AlertDialog.Builder(activity);
            dialogBuid.setView(layoutAfegir);
            // Dismissing the previous dialog first keeps only one dialog on screen in the shared
            // slot.
            if(activity._dialog!= null) {
                activity._dialog.dismiss();
                activity._dialog = null;
            }
            activity._dialog = dialogBuid.create();
            activity._dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            activity._dialog.show();

            // Listeners are attached after show(); clicks are only handled once this method
            // returns to the UI thread, so none are missed.
            TV_InfoApp.setOnClickListener(new InfoAppTextClickListener(activity));
            IV_Tancar.setOnClickListener(new InfoAppCloseClickListener(activity));
            TV_Contact.setOnClickListener(new InfoAppContactClickListener(activity));
            TV_QuitarPubli.setOnClickListener(new InfoAppRemoveAdsClickListener(activity));

        }catch (Exception e) {
            // A failure anywhere, including a null window or a missing view, is logged and no
            // dialog is left partly wired.
            ErrorLogger.logError("Error_InstantTraductor:DialogInfoApp", Log.getStackTraceString(e));
        }
    }


    /**
     * Builds the settings dialog: stores the section views on the activity, fills each control
     * from the activity's current settings, then shows the dialog and attaches the close, cancel
     * and save buttons.
     */
    public static void showDialogConfig(InstantTraduct_Activity activity) {
        activity.enviarFirebase("DialogConfig");

        try {
            LayoutInflater inflater = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE);
            @SuppressLint("InflateParams") View layoutAfegir = inflater.inflate(R.layout.dialog_config, (ViewGroup) activity.findViewById(R.id.DialogConfig));     //Associo el dialog

            ImageView IV_Tancar = layoutAfegir.findViewById(R.id.BtIV_DialogCerrar);        //Boto tancar
            // These references are stored on the activity rather than kept local because the
            // section click listeners, which only get the activity, need them.
            activity.LLdipo_SelecIdio = layoutAfegir.findViewById(R.id.BtLL_DesplConfigSelecIdio);
            activity.LLdipo_ConfigApp = layoutAfegir.findViewById(R.id.BtLL_DesplConfigPropi);
            activity.LLdipo_CaptMicro = layoutAfegir.findViewById(R.id.BtLL_DesplConfigCaptMicro);
            activity.LLdipo_ReproducAudio = layoutAfegir.findViewById(R.id.BtLL_DesplConfigReproducAudio);

            activity._IVIiDipo_SelecIdio = layoutAfegir.findViewById(R.id.BtIV_DesplConfigSelecIdio);
            activity._IVIiDipo_ConfigApp = layoutAfegir.findViewById(R.id.BtIV_DesplConfigPropi);
            activity._IVIiDipo_CaptMicro = layoutAfegir.findViewById(R.id.BtIV_DesplConfigCaptMicro);
            activity._IVIiDipo_ReproducAudio = layoutAfegir.findViewById(R.id.BtIV_DesplConfigReproducAudio);

            activity._LLDiposit_SelecIdio = layoutAfegir.findViewById(R.id.LL_DesplConfigSelecIdio);
            activity._LLDiposit_ConfigApp = layoutAfegir.findViewById(R.id.LL_DesplConfigPropi);
            activity._LLDiposit_CaptMicro = layoutAfegir.findViewById(R.id.LL_DesplConfigCaptMicro);
            activity._LLDiposit_ReproducAudio = layoutAfegir.findViewById(R.id.LL_DesplConfigReproducAudio);


            Button BtDialog_Guardar = layoutAfegir.findViewById(R.id.DialogConfig_BtGuardar);
            Button BtDialog_Cancelar = layoutAfegir.findViewById(R.id.DialogConfig_BtCancelar);

            //Als laterals (desplegables)
            activity.LLdipo_SelecIdio.setOnClickListener(new ConfigSelecIdioClickListener(activity));
            activity.LLdipo_ConfigApp.setOnClickListener(new ConfigPropiClickListener(activity));
            activity.LLdipo_CaptMicro.setOnClickListener(new ConfigCaptMicroClickListener(activity));
            activity.LLdipo_ReproducAudio.setOnClickListener(new ConfigReproducAudioClickListener(activity));

            //Spinner de seleccio d'idiomes
            try {
                Spinner SpinTraduct = layoutAfegir.findViewById(R.id.DialogConfig_SelecIdioma);
                // The adapter takes _activity, the field, not the method argument; the selection
                // below is a position in LlengCodis.
                activity._SpinTraductAdapt = new LanguageSpinnerAdapter(activity._activity, activity.LlengCodis);      //Objecte adaptador custom
                SpinTraduct.setAdapter(activity._SpinTraductAdapt);
                SpinTraduct.setSelection(activity._indexIdioma2);
                SpinTraduct.setOnItemSelectedListener(new LanguageSelectedListener(activity));
            } catch (Exception e) {
                ErrorLogger.logError("Error_InstantTraductor:DialogConfig 1", Log.getStackTraceString(e));
            }

            //Switch de barra de navegacio
            try {
                activity._SwitchMenuApp = layoutAfegir.findViewById(R.id.BtSwitch_OcultarBarraNavega);
                // Only 0 leaves the switch unchecked; every other value checks it.
                if (activity._OcultarBarraNav == 0)
                    activity._SwitchMenuApp.setChecked(false);
                else activity._SwitchMenuApp.setChecked(true);

                activity._SwitchMenuApp.setOnClickListener(new NavBarSwitchClickListener(activity));
            } catch (Exception e) {
                ErrorLogger.logError("Error_InstantTraductor:DialogConfig 2", Log.getStackTraceString(e));
            }

            //Spinner d'estil de font de l'app
            try {
                // Eleven font names; the spinner position, not the name, is what _FontPral stores,
                // so reordering this list changes which font a saved index means.
                String[] Font2 = {"Default","Caveat","Dancing Script","Henny Penny","Indie Flower","Italianno","Kalam","Kaushan Script","Marck Script","Pacifico","Parisienne"};      //Tipografies
                FontList LlistaFonts = new FontList();
                LlistaFonts.setFontNames(Font2);

                Spinner SpinTypo = layoutAfegir.findViewById(R.id.DialogConfig_SpSelecTipografiaApp);
                FontSpinnerAdapter SpinTypoFont2 = new FontSpinnerAdapter(activity, LlistaFonts);
                SpinTypo.setAdapter(SpinTypoFont2);
                SpinTypo.setSelection(activity._FontPral);
                SpinTypo.setOnItemSelectedListener(new AppFontSelectedListener(activity));
            } catch (Exception e) {
                ErrorLogger.logError("Error_InstantTraductor:DialogConfig 8", Log.getStackTraceString(e));
            }

            //Per modificar el estil i grandaria de font del TextView de prova de l'app
            activity._tvTextTest = layoutAfegir.findViewById(R.id.DialogConfig_TvTextoTestApp);
            // The app-font sample uses a fixed size of 28, while the text sample below follows
            // _TamFont.
            activity._tvTextTest.setTextSize(28);
            // _tvTextTest is assigned just above, so it already points at this dialog's sample
            // view when this call runs.
            activity.SetTypografia1();     //Per aplicar el estil de font

            //Tamany del text (la barra comença a 10)
            try {
                activity.tvTamText = layoutAfegir.findViewById(R.id.Tv_TamText);
                // Shows the current size as text next to the seek bar, for example "28".
                activity.tvTamText.setText(String.valueOf("" + activity._TamFont));
                SeekBar SeekBarTam = layoutAfegir.findViewById(R.id.SB_TamText);
                // The bar's zero position stands for size 10, so size 28 sets progress 18 and a
                // listener mapping progress back must add the same 10.
                SeekBarTam.setProgress(activity._TamFont - 10);
                SeekBarTam.setOnSeekBarChangeListener(new TextSizeSeekBarListener(activity));
            } catch (Exception e) {
                ErrorLogger.logError("Error_InstantTraductor:DialogConfig 3", Log.getStackTraceString(e));
            }

            //Spinner d'estil de font del text
            try {
                // Same list and order as the app-font spinner, so _FontSec indexes it the same
                // way.
                String[] Font2 = {"Default","Caveat","Dancing Script","Henny Penny","Indie Flower","Italianno","Kalam","Kaushan Script","Marck Script","Pacifico","Parisienne"};      //Tipografies
                FontList LlistaFonts = new FontList();
                LlistaFonts.setFontNames(Font2);

                Spinner SpinTypo = layoutAfegir.findViewById(R.id.DialogConfig_SpSelecTipografia);
                FontSpinnerAdapter SpinTypoFont2 = new FontSpinnerAdapter(activity, LlistaFonts);
                SpinTypo.setAdapter(SpinTypoFont2);
                SpinTypo.setSelection(activity._FontSec);
                SpinTypo.setOnItemSelectedListener(new TextFontSelectedListener(activity));
            } catch (Exception e) {
                ErrorLogger.logError("Error_InstantTraductor:DialogConfig 4", Log.getStackTraceString(e));
            }

            //Per modificar el estil i grandaria de font del TextView que te el texte
            activity.tvTextTest = layoutAfegir.findViewById(R.id.DialogConfig_TvTextoTest);
            // tvTextTest is assigned before SetTypografia2 runs, so that call sees this dialog's
            // text sample.
            activity.tvTextTest.setTextSize(activity._TamFont);
            activity.SetTypografia2();     //Per aplicar el estil de font

            //Captura de micro: manual o automatica
            try {
                activity.imgMicroManual = layoutAfegir.findViewById(R.id.Iv_ImgMicroManual);
                activity.imgMicroAuto = layoutAfegir.findViewById(R.id.Iv_ImgMicroAuto);
                // Exactly one of the two microphone images gets the highlight colour, the other is
                // made transparent.
                if (activity._Mic == 0) {       //Si es manual, es marca la img manual
                    activity.imgMicroManual.setBackgroundResource(R.color.AzulClaro_SemiTrans3);
                    activity.imgMicroAuto.setBackgroundResource(R.color.Trans);
                } else {
                    activity.imgMicroManual.setBackgroundResource(R.color.Trans);
                    activity.imgMicroAuto.setBackgroundResource(R.color.AzulClaro_SemiTrans3);
                }

                activity.imgMicroManual.setOnClickListener(new MicManualClickListener(activity));
                activity.imgMicroAuto.setOnClickListener(new MicAutoClickListener(activity));
            } catch (Exception e) {
                ErrorLogger.logError("Error_InstantTraductor:DialogConfig 5", Log.getStackTraceString(e));
            }

            //Reproduccio d'audio: auto, manual o anulada
            try {
                activity.ImgMic_Auto = layoutAfegir.findViewById(R.id.Iv_ImgReproduAudioAuto);    //Auto
                activity.ImgMic_Manu = layoutAfegir.findViewById(R.id.Iv_ImgReproduAudioManu);   //Manual
                activity.ImgMic_Anul = layoutAfegir.findViewById(R.id.Iv_ImgReproduAudioAnulado);   //Anulado

                // Highlights the image matching _AudioRepro; a value outside 0 to 2 matches no
                // case and changes no background.
                switch (activity._AudioRepro) {
                    case 0:           //Auto
                        activity.ImgMic_Auto.setBackgroundResource(R.color.AzulClaro_SemiTrans3);
                        activity.ImgMic_Manu.setBackgroundResource(R.color.Trans);
                        activity.ImgMic_Anul.setBackgroundResource(R.color.Trans);
                        break;
                    case 1:           //Manual
                        activity.ImgMic_Auto.setBackgroundResource(R.color.Trans);
                        activity.ImgMic_Manu.setBackgroundResource(R.color.AzulClaro_SemiTrans3);
                        activity.ImgMic_Anul.setBackgroundResource(R.color.Trans);
                        break;
                    case 2:           //Anulado
                        activity.ImgMic_Auto.setBackgroundResource(R.color.Trans);
                        activity.ImgMic_Manu.setBackgroundResource(R.color.Trans);
                        activity.ImgMic_Anul.setBackgroundResource(R.color.AzulClaro_SemiTrans3);
                        break;
                }

                //Listeners
                activity.ImgMic_Auto.setOnClickListener(new AudioAutoClickListener(activity));
                activity.ImgMic_Manu.setOnClickListener(new AudioManualClickListener(activity));
                activity.ImgMic_Anul.setOnClickListener(new AudioDisabledClickListener(activity));
            } catch (Exception e) {
                ErrorLogger.logError("Error_InstantTraductor:DialogConfig 6", Log.getStackTraceString(e));
            }

            // Building and showing has its own try so a failure here is logged and the button
            // listeners below are still attached to the layout.
            try {
                AlertDialog.Builder dialogBuid = new AlertDialog.Builder(activity);
                dialogBuid.setView(layoutAfegir);

                // Closes any open info or settings dialog before replacing the shared slot.
                if(activity._dialog!= null) {
                    activity._dialog.dismiss();
                    activity._dialog = null;
                }

                activity._dialog = dialogBuid.create();
                activity._dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                activity._dialog.show();
            } catch (Exception e) {
                ErrorLogger.logError("Error_InstantTraductor:DialogConfig 10", Log.getStackTraceString(e));
            }

            // Wired last; these three buttons are found outside the section tries, so a missing
            // one makes the outer catch log the error.
            IV_Tancar.setOnClickListener(new ConfigCloseClickListener(activity));
            BtDialog_Cancelar.setOnClickListener(new ConfigCancelClickListener(activity));
            BtDialog_Guardar.setOnClickListener(new ConfigSaveClickListener(activity));
        }catch (Exception e) {
            // Catches failures outside the per-section tries, such as a missing section header
            // view, and logs them under the general tag.
            ErrorLogger.logError("Error_InstantTraductor:DialogConfig", Log.getStackTraceString(e));
        }
    }
}
