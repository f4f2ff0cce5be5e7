/*
 * Sets up a two-pane translation screen. At creation it builds or reuses the shared app core,
 * loads saved settings, applies the font, display language and system-bar mode, then binds two
 * language spinners, two text fields and the microphone and speaker buttons. Pressing Enter in
 * either field sends its text through audioSession, whose result callback writes the translation
 * into the opposite field, picks the speech languages and, in audio mode 0, starts playback. The
 * audio callbacks then swap the speaker icons, and fromInput2 records which field started the last
 * translation so each callback updates the right button. Every setup step sits in its own
 * try/catch, so a failure is logged and the later steps still run, though they may meet null
 * fields.
 */
package talnelio.InstantTraductor;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import b.b.c.g;

import app.adapters.LangHelper;
import app.callbacks.AppInitializer;
import app.callbacks.ClickRunnable;
import app.callbacks.WindowStyler;

import mylib.admin.core.AppCore;
import mylib.ads.AdController;
import mylib.ads.PromoManager;
import mylib.audio.player.AudioStateListener;
import mylib.general.clicks.EventTracker;
import mylib.general.languages.LocaleChanger;
import mylib.general.languages.SpeechRecognizerHolder;
import mylib.general.log.ErrorLogger;
import mylib.general.screen.ClickManager;
import mylib.translation.DismissCallback;
import mylib.voice.generator.CallDialog;

import talnelio.mylibaux.ReClassDroid.MyREditText_DetecCerrar;

/**
 * Keeps all screen state in public fields that onCreate and the anonymous listeners it registers
 * read and write directly, so a value set in one callback, such as fromInput2 or audioMode, steers
 * what the others do.
 */
public class InstantTraduct_Activity extends g {

//  --------------------
//       Variables
//  --------------------
    public static long lastAdTime;
    /**
     * Static, so it outlives this activity instance; onCreate builds a new core only when this is
     * null or its defaultConfigLoaded flag is false, and otherwise reuses it.
     */
    public static AppCore appCore;                                                                  // Gestión Variables Global de App
    /**
     * Static like lastAdTime, so the value survives activity recreation within the same process.
     */
    public static long lastClickTime;
    /**
     * Overwritten with the text of every translation the audioSession callback receives, whichever
     * direction it ran in.
     */
    public String lastTranslation;
    public AudioStateListener audioRecorder1;
    public AudioStateListener audioRecorder2;
    public EventTracker micClickListener;
    public int[] languageIndexes;
    public EventTracker audioPlayerHandler1;
    public EventTracker exitClickListener;
    public EventTracker brandClickListener;
    public EventTracker dialogTracker;
    public SpeechRecognizerHolder helper;
    public LangHelper languageAdapter1;
    public LangHelper languageAdapter2;
    public Thread workerThread;
    /**
     * Hidden when etDest is clicked or gains focus, and shown again by etDest's pre-IME key
     * listener.
     */
    public LinearLayout layoutInput2;                                                               // Vista Vent1
    /**
     * Hidden when etOrigin is clicked or gains focus, and shown again by etOrigin's pre-IME key
     * listener.
     */
    public LinearLayout fontSizeLayout;                                                             // Vista Vent2
    public Spinner languageSpinner1;
    public ImageView iconImage;
    public Spinner languageSpinner2;
    public ImageView micButton1;
    public ImageView logoImage;
    public ImageView micButton2;
    public ImageView audioPlaybackButton1;
    public ImageView audioPlaybackButton2;
    /**
     * Source-side field; it also receives the result of a session-2 translation, which starts from
     * etDest.
     */
    public MyREditText_DetecCerrar etOrigin;
    public MyREditText_DetecCerrar etDest;
    public TextView tvDialogData;
    public EditText etDialogKey;
    public LinearLayout panelLayout1;
    public LinearLayout panelLayout2;
    public Activity activity = null;
    public ClickManager clickManager = null;
    public AdController adManager = null;                                                           // Gestión de Publi
    public FrameLayout adContainer = null;
    /**
     * Both handlers are bound to the main looper, so anything posted to them runs on the UI
     * thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());
    public final Handler delayHandler = new Handler(Looper.getMainLooper());
    public int counter = 0;
    public boolean autoTranslate = true;
    /**
     * onCreate copies this value into counterV and passes it to helper.getLanguageCode as the
     * index of the display language to apply.
     */
    public int hideNavBarMode = 0;
    /**
     * The value 1 selects the immersive, bars-hidden mode in onCreate; any other value only
     * recolours the navigation bar.
     */
    public int counterL = 1;
    /**
     * Index into the array from getFontPaths(); 0 keeps Typeface.DEFAULT and any other value loads
     * that asset path, so the default of 6 needs at least seven entries.
     */
    public int fontIndex = 6;
    public int rateIndex = 7;
    /**
     * Passed to setTextSize on both fields, which treats the number as scaled pixels.
     */
    public int textSize = 28;
    public int pitchIndex = 0;
    /**
     * Speaker-button mode: 0 shows the auto icon and plays the translation as soon as it arrives,
     * 1 shows the plain icon and waits for a tap, and any other value leaves the icons unchanged
     * and skips speech-language setup.
     */
    public int audioMode = 0;
    public int speedIndex = 1;
    /**
     * Start as empty arrays rather than null, so reading their length is valid before anything
     * fills them.
     */
    public int[] recentSpinner1Indexes = new int[0];
    public int[] recentSpinner2Indexes = new int[0];
    public int counterV = 0;
    /**
     * Handed unchanged to helper.setLanguageCodes in onCreate; the array holds 39 ascending
     * values.
     */
    public final int[] languageCodes = {0, 4, 11, 12, 15, 16, 18, 19, 20, 21, 22, 26, 27, 31, 32, 37, 38, 40, 43, 45, 46, 53, 59,
            63, 71, 73, 74, 75, 78, 79, 82, 88, 89, 91, 94, 98, 99, 100, 103};
    public int[] buttonColors = {-1, 22, 91};
    /**
     * Toggled by the Enter key listeners so that only every other Enter key event starts a
     * translation; see the etOrigin key listener.
     */
    public boolean isMicPaused = false;
    public Dialog exitDialog = null;
    /**
     * Dismissed and cleared by the translation callback on both success and error, so a dialog
     * shown while waiting closes either way.
     */
    public Dialog adDialog = null;
    public String lang1Code = "es";
    public String lang2Code = "en";
    public String audioLanguage1 = "es";
    public String audioLanguage2 = "en";
    /**
     * False when the last translation started from etOrigin, true when it started from etDest; the
     * audio callbacks use it to swap which speaker button they update.
     */
    public boolean fromInput2 = false;
    /**
     * While true, the field's text is wiped on the first touch or on a change of the matching
     * spinner; the first touch also sets it to false and turns the text black.
     */
    public boolean autoDetect1 = true;
    public boolean autoDetect2 = true;
    /**
     * Built in onCreate from appCore's two API keys and the app's files directory.
     */
    public DismissCallback audioSession = null;                                                     // Clase que maneja la traducción mediante servidor
    /**
     * Set true when a session-1 translation lands in etDest; touches, spinner changes and single
     * mic clicks reset it to false.
     */
    public boolean refreshing1 = false;
    public boolean refreshing2 = false;
    public CallDialog audioPlayer1 = null;                                                          // Clases que manejan la generación y reproducción del Audio
    public CallDialog audioPlayer2 = null;
    /**
     * Owned by audioPlayer1's callback; depending on fromInput2 it may point at either speaker
     * button's drawable.
     */
    public AnimationDrawable loadingAnim1 = null;
    public AnimationDrawable loadingAnim2 = null;
    public PromoManager promoManager = null;                                                        // Gestión de Promos en App
    /**
     * While false, the system-UI listener hides the bars again on every visibility change and
     * touching a field calls updateSystemUi(false).
     */
    public boolean barsShown = false;
    /**
     * Built during instance construction, before onCreate, so ClickRunnable receives the activity
     * before any view exists.
     */
    public final Runnable autoRunnable = new ClickRunnable(this);
    public int tapCount = 0;
    /**
     * Only shown and filled by dialogTracker after a triple click, and only when this field has
     * been set.
     */
    public TextView infoIdText = null;
    public boolean firstRun = true;

//  --------------------
//       onCreate
//  --------------------

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme must be set before super.onCreate so that the window decor and the views
        // inflated later use it.
        setTheme(R.style.AppTheme);
        super.onCreate(savedInstanceState);
        activity = this;

        //  GEST ADMIN - INICIO:
        try{
            // Reads the static into a local so that the null check and the defaultConfigLoaded
            // check both test the same reference.
            AppCore core = appCore;
            if (core == null || !core.defaultConfigLoaded) {
                // The activity is passed twice along with a new WindowStyler; the result is stored
                // in the static field, so later instances skip this step.
                appCore = new AppInitializer(this, this, new WindowStyler());
            }

            AppCore loadedCore = appCore;
            if(loadedCore!=null){
                // loadData runs on every onCreate, including when an existing core is reused.
                loadedCore.loadData();
            }

        }catch(Exception e){
            // A failure is only logged, and startup carries on with appCore possibly null;
            // audioSession construction below then fails and is logged in its turn.
            ErrorLogger.logError("Error_InstantTraductor:VerifGAIni",Log.getStackTraceString(e));
        }

        cargarConfig(true);                                                                         // Cargar Configuración Guardada

        //  Actualizar Fuente:
        String[] listaFuentes=getFontPaths();                                                       // Obtener Lista Rutas Fuentes de Asset
        try{
            // Example: fontIndex 6 reads listaFuentes[6]. An index past the end of the array
            // throws, and the outer catch logs it under ActTipografiaApp.
            if(fontIndex!=0){
                String rutaFuente = listaFuentes[fontIndex];
                try{
                    // The typeface is built from the asset path; a failure while loading or
                    // applying it is caught here and logged under the FontsOverride tag instead of
                    // reaching the outer catch.
                    c.b.b.b.a_2.A("MONOSPACE", Typeface.createFromAsset(getAssets(), rutaFuente));
                }catch(Exception e){
                    ErrorLogger.logError("Error_FontsOverride:setDefaultFont", Log.getStackTraceString(e));
                }
            }else{                                                                                  // Fuente Normal->Por Defecto
                try{
                    c.b.b.b.a_2.A("MONOSPACE", Typeface.DEFAULT);
                }catch(Exception e){
                    ErrorLogger.logError("Error_FontsOverride:setDefaultFont", Log.getStackTraceString(e));
                }
            }
        }catch(Exception e){
            ErrorLogger.logError("Error_InstantTraductor:ActTipografiaApp",Log.getStackTraceString(e));
        }

        //  Gest Idiomas:
        try{
            // counterV takes the hideNavBarMode setting and is used as the index in the
            // getLanguageCode call below.
            counterV=hideNavBarMode;
            helper=new SpeechRecognizerHolder(activity);
            helper.setLanguageCodes(languageCodes);                                                 // Codigos Idiomas Reconocidos
            try{
                // A null result or "auto" leaves the device locale as it is; any other code is
                // applied to the activity.
                String lang =helper.getLanguageCode(counterV);

                if (lang != null && !lang.equals("auto")) {
                    LocaleChanger.setLocale(activity, lang);
                }
            }catch(Exception e){
                ErrorLogger.logLibraryError("Error_MyLibG_Idiomas:CambiarIdiomaDisp",Log.getStackTraceString(e));
            }
        }catch(Exception e){
            ErrorLogger.logError("Error_InstantTraductor:onCreate 1",Log.getStackTraceString(e));
        }

        //  Gest Barra Sistema:
        try{
            // Only mode 1 hides the bars; any other value keeps them and recolours the navigation
            // bar instead.
            if (counterL==1){
                View decorView = getWindow().getDecorView();

                //  Ocultar Barras Sistema:
                decorView.setSystemUiVisibility(
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        |View.SYSTEM_UI_FLAG_IMMERSIVE
                        |View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        |View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        |View.SYSTEM_UI_FLAG_FULLSCREEN
                        |View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                );

                //  Volver a Ocultar Barras Sistema al cambiar su visibilidad:
                decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener(){
                    @Override
                    public void onSystemUiVisibilityChange(int visibility) {
                        // Reapplies the same flags whenever the bars become visible, unless
                        // barsShown says they should stay.
                        if(!barsShown){
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                                    | View.SYSTEM_UI_FLAG_IMMERSIVE
                                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                                    | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
                        }
                    }
                });
            }else{
                try{
                    // Uses the theme-aware getColor overload; runs only when counterL is not 1.
                    getWindow().setNavigationBarColor(getResources().getColor(R.color.AzulBarraNavega, activity.getTheme()));                                // Cambiar Color Barra Navegacion:
                }catch(Exception g){
                    ErrorLogger.logError("Error_InstantTraductor:onCreate 2", Log.getStackTraceString(g));
                }
            }
        }catch(Exception e){
            ErrorLogger.logError("Error_InstantTraductor:onCreate 2",Log.getStackTraceString(e));
        }

        //  Cargar Layout:
        try{
            // The layout must be inflated before the findViewById calls below, which would
            // otherwise return null.
            setContentView(R.layout.act_instanttraductor);

            // The anonymous object's single method has an empty body, so nothing in this activity
            // waits on it being called.
            b.u.a_2.b(this, new c.b.b.a.a.v.c_2() {
                @Override
                public void a(c.b.b.a.a.v.b_2 initializationStatus) {
                }
            });
        }catch(Exception e){
            ErrorLogger.logError("Error_InstantTraductor:onCreate 3",Log.getStackTraceString(e));
        }

        //	 Obtener ID Vista:
        try{
            // A missing id gives null here without throwing; the failure surfaces later inside the
            // listener setup that first dereferences the view.
            layoutInput2 = (LinearLayout) this.findViewById(R.id.InstantTraductor_Vent1);          // Obtener ID Vista Vent1
            fontSizeLayout = (LinearLayout) this.findViewById(R.id.InstantTraductor_Vent2);        // Obtener ID Vista Vent2
        }catch(Exception e){
            ErrorLogger.logError("Error_InstantTraductor:onCreate 4",Log.getStackTraceString(e));
        }

        try{
            //	 Obtener ID Botones:
            micButton1 = (ImageView) this.findViewById(R.id.InstantTraductor_BtMicroIdio1);                    // Obtener ID Boton Microfono Idioma Origen
            micButton2 = (ImageView) this.findViewById(R.id.InstantTraductor_BtMicroIdio2);                    // Obtener ID Boton Microfono Idioma Dest
            audioPlaybackButton1 = (ImageView) this.findViewById(R.id.InstantTraductor_BtAltaVozIdio1);        // Obtener ID Boton Altavoz Idioma Origen
            audioPlaybackButton2 = (ImageView) this.findViewById(R.id.InstantTraductor_BtAltaVozIdio2);        // Obtener ID Boton Altavoz Idioma Dest
        }catch(Exception e){
            ErrorLogger.logError("Error_InstantTraductor:onCreate 5",Log.getStackTraceString(e));
        }

        try{
            //	 Obtener ID Spinner:
            languageSpinner1 = (Spinner) this.findViewById(R.id.InstantTraductor_SelecIdiomaVent1);             // Obtener ID Spinner Lista Idiomas Origen
            languageSpinner2 = (Spinner) this.findViewById(R.id.InstantTraductor_SelecIdiomaVent2);             // Obtener ID Spinner Lista Idiomas Destino

            // Each spinner change resets state on both sides before storing the new language code.
            languageSpinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> av, View v, int index, long l) {
                    // Logged before lang1Code is updated, so the event carries the previous code:
                    // with "es" selected and English then picked, the event reports "es".
                    logLanguageEvent(InstantTraduct_Activity.this,"SelecIdio1" ,"UsuSelecIdio",lang1Code);
                    // Both refreshing flags are reset, not just side 1.
                    refreshing1 = false;
                    refreshing2 = false;
                    clearInput(1);
                    // Maps the selected position to a code through languageAdapter1.
                    lang1Code = languageAdapter1.getCode(av.getSelectedItemPosition());           // Obtener Lang Code:
                    // The text is cleared only while autoDetect1 is still true, so text the user
                    // typed after touching the field is kept.
                    if(autoDetect1){
                        etOrigin.setText("");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            // Mirrors the first spinner listener for side 2, using lang2Code, languageAdapter2,
            // clearInput(2), autoDetect2 and etDest.
            languageSpinner2.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> av, View v, int index, long l) {
                    logLanguageEvent(InstantTraduct_Activity.this,"SelecIdio2" ,"UsuSelecIdio",lang2Code);
                    refreshing1 = false;
                    refreshing2 = false;
                    clearInput(2);
                    lang2Code = languageAdapter2.getCode(av.getSelectedItemPosition());           // Obtener Lang Code:
                    if(autoDetect2){
                        etDest.setText("");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });

            //  Actualizar Spinner Idioma:
            refreshLanguageLists();
        }catch(Exception e){
            ErrorLogger.logError("Error_InstantTraductor:onCreate 6",Log.getStackTraceString(e));
        }

        //	 Gest TextoEntrada:
        try{
            //  Obtener ID Vista EditText:
            etOrigin = (MyREditText_DetecCerrar) this.findViewById(R.id.InstantTraductor_TextTraducVent1);             // Obtener ID Vista Texto Traduc Idioma Origen
            etDest   = (MyREditText_DetecCerrar) this.findViewById(R.id.InstantTraductor_TextTraducVent2);             // Obtener ID Vista Texto Traduc Idioma Destino

            // setRawInputType changes only what the keyboard is told, so the field keeps its own
            // layout while the keyboard offers the Go action set just below.
            etOrigin.setRawInputType(InputType.TYPE_CLASS_TEXT);
            etOrigin.setImeOptions(EditorInfo.IME_ACTION_GO);

            etDest.setRawInputType(InputType.TYPE_CLASS_TEXT);
            etDest.setImeOptions(EditorInfo.IME_ACTION_GO);

            // Both fields get the same size from the loaded setting.
            etOrigin.setTextSize(textSize);
            etDest.setTextSize(textSize);

            //  Idio 1:
            etOrigin.setOnTouchListener(new View.OnTouchListener() {
                // Runs on every touch event, so the first touch of a field both restores the
                // system UI and clears its auto-detect content.
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    try{
                        if(!barsShown){
                            // Called only while barsShown is false.
                            updateSystemUi(false);
                        }
                        refreshing1 = false;
                        // Only the first touch after startup, or after autoDetect1 is set again,
                        // wipes the field; later touches leave the text alone.
                        if(autoDetect1){
                            autoDetect1 = false;
                            etOrigin.setText("");
                            etOrigin.setTextColor(getResources().getColor(R.color.Negro, activity.getTheme()));
                        }
                    }catch(Exception e){
                        ErrorLogger.logError("Error_InstantTraductor:onCreate->EtIdio1.setOnTouchListener",Log.getStackTraceString(e));
                    }
                    // Returning false lets the touch go on to the EditText's own handling, so
                    // focus, cursor and keyboard still work.
                    return false;
                }
            });
            //  Idio 2:
            etDest.setOnTouchListener(new View.OnTouchListener() {
                public boolean onTouch(View v, MotionEvent motionEvent) {
                    try{
                        if(!barsShown){
                            updateSystemUi(false);
                        }
                        refreshing2 = false;
                        if(autoDetect2){
                            autoDetect2 = false;
                            etDest.setText("");
                            etDest.setTextColor(getResources().getColor(R.color.Negro, activity.getTheme()));
                        }

                    }catch(Exception e){
                        ErrorLogger.logError("Error_InstantTraductor:onCreate->EtIdio2.setOnTouchListener",Log.getStackTraceString(e));
                    }
                    return false;
                }
            });

            //  Gest Visu Ventanas:
            etOrigin.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try{
                        // Hides the opposite panel, fontSizeLayout, while side 1 is being edited.
                        fontSizeLayout.setVisibility(View.GONE);
                    }catch(Exception e){
                        ErrorLogger.logError("Error_InstantTraductor:onCreate->EtIdio1.setOnClickListener",Log.getStackTraceString(e));
                    }
                }
            });

            etDest.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    try{
                        layoutInput2.setVisibility(View.GONE);
                    }catch(Exception e){
                        ErrorLogger.logError("Error_InstantTraductor:onCreate->EtIdio2.setOnClickListener",Log.getStackTraceString(e));
                    }
                }
            });

            // The pre-IME key callback undoes the click and focus hiding: it shows the panel
            // again, makes ads visible and calls hideNavigationBar(false).
            etOrigin.setOnKeyPreImeListener(new MyREditText_DetecCerrar.OnKeyPreImeListener() {
                @Override
                public void onKeyPreIme2(int keyCode, KeyEvent kevt){
                    try{
                        fontSizeLayout.setVisibility(View.VISIBLE);
                        if(adManager!=null){
                            adManager.setAdsVisible(true);
                        }
                        hideNavigationBar(false);
                    }catch(Exception e){
                        ErrorLogger.logError("Error_InstantTraductor:onCreate->EtIdio1.setOnKeyPreImeListener",Log.getStackTraceString(e));
                    }
                }
            });

            // Side-2 counterpart: restores layoutInput2.
            etDest.setOnKeyPreImeListener(new MyREditText_DetecCerrar.OnKeyPreImeListener() {
                @Override
                public void onKeyPreIme2(int keyCode, KeyEvent kevt){
                    try{
                        layoutInput2.setVisibility(View.VISIBLE);
                        if(adManager!=null){
                            adManager.setAdsVisible(true);
                        }
                        hideNavigationBar(false);
                    }catch(Exception e){
                        ErrorLogger.logError("Error_InstantTraductor:onCreate->EtIdio2.setOnKeyPreImeListener",Log.getStackTraceString(e));
                    }
                }
            });

            //  Gest Enter:
            etOrigin.setOnKeyListener(new View.OnKeyListener() {
                // onKey fires for both key-down and key-up. Example: Enter down with isMicPaused
                // false runs a translation and sets the flag; Enter up then takes the else branch
                // and resets it, so one press translates once.
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    if (event != null) {
                        try{
                            if(event.getKeyCode()==KeyEvent.KEYCODE_ENTER && !isMicPaused){
                                // clearInput(1) runs even when the field turns out to be empty.
                                clearInput(1);
                                // Empty text starts no translation, but the flag is still set and
                                // the event consumed.
                                if (etOrigin.getText().toString().length() != 0){ // Si No Esta la caja Vacía
                                    // Records that side 1 started this translation, before the
                                    // request goes out, so the result and audio callbacks read the
                                    // right direction.
                                    fromInput2=false;
                                    refreshTranslation(1);
                                }
                                isMicPaused = true;
                                // Consuming the event keeps the Enter key from reaching the field
                                // as input.
                                return true;
                            }else if(isMicPaused){
                                isMicPaused = false;
                            }
                        }catch(Exception e){
                            ErrorLogger.logError("Error_InstantTraductor:onCreate->EtIdio1.setOnKeyListener",Log.getStackTraceString(e));
                        }
                    }
                    // Any other key event, or a null event, passes on to normal handling.
                    return false;
                }
            });


            etDest.setOnKeyListener(new View.OnKeyListener() {
                public boolean onKey(View view, int keyCode, KeyEvent event) {
                    if (event != null) {
                        try{
                            // Same toggle as side 1; a non-empty etDest sets fromInput2 true and
                            // calls refreshTranslation(2).
                            if(event.getKeyCode()==KeyEvent.KEYCODE_ENTER && !isMicPaused){
                                clearInput(2);
                                if (etDest.getText().toString().length() != 0) {  // Si No Esta la caja Vacía
                                    fromInput2=true;
                                    refreshTranslation(2);
                                }
                                isMicPaused = true;
                                return true;
                            }else if(isMicPaused){
                                isMicPaused = false;
                            }
                        }catch(Exception e){
                            ErrorLogger.logError("Error_InstantTraductor:onCreate->EtIdio2.setOnKeyListener",Log.getStackTraceString(e));
                        }
                    }
                    return false;
                }
            });

            // Hides the opposite panel as soon as etOrigin gains focus; losing focus does nothing
            // here.
            etOrigin.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if(hasFocus){
                        try{
                            fontSizeLayout.setVisibility(View.GONE);
                        }catch(Exception e){
                            ErrorLogger.logError("Error_InstantTraductor:onCreate->EtIdio1.setOnFocusChangeListener",Log.getStackTraceString(e));
                        }
                    }
                }
            });

            // Side-2 counterpart: hides layoutInput2 when etDest gains focus.
            etDest.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if(hasFocus){
                        try{
                            layoutInput2.setVisibility(View.GONE);
                        }catch(Exception e){
                            ErrorLogger.logError("Error_InstantTraductor:onCreate->EtIdio2.setOnFocusChangeListener",Log.getStackTraceString(e));
                        }
                    }
                }
            });
        }catch(Exception e){
            ErrorLogger.logError("Error_InstantTraductor:onCreate 7",Log.getStackTraceString(e));
        }

        //	 Gest Audio:
        try{
            // While this activity is in front, the hardware volume keys adjust the media stream.
            setVolumeControlStream(AudioManager.STREAM_MUSIC);                      // Manejar Volumen Multimedia Por Defecto
            // Drives the speaker icons from the state codes it receives: side 1's button normally,
            // side 2's when fromInput2 is true.
            audioRecorder1 = new AudioStateListener() {
                @Override
                public void onStateChanged(int estRecAudio) {
                    // State 3 swaps the icon to the stop image.
                    if(estRecAudio==3){
                        if(!fromInput2){
                            audioPlaybackButton1.setImageResource(R.drawable.img_btaltavoz_stop);
                        }else{
                            audioPlaybackButton2.setImageResource(R.drawable.img_btaltavoz_stop);
                        }
                    }else if(estRecAudio==5 || estRecAudio==6 || estRecAudio<0){
                        if(!fromInput2){
                            // The restored icon depends on audioMode; values other than 0 or 1
                            // leave the stop icon in place.
                            switch (audioMode) {
                                case 0:                                                             // AltaVozIdio1_Modo0:
                                    audioPlaybackButton1.setImageResource(R.drawable.img_btaltavoz_auto);
                                    break;
                                case 1:                                                             // AltaVozIdio1_Modo1:
                                    audioPlaybackButton1.setImageResource(R.drawable.img_btaltavoz);
                                    break;
                            }
                        }else{
                            switch (audioMode) {
                                case 0:                                             // AltaVozIdio2_Modo0:
                                    audioPlaybackButton2.setImageResource(R.drawable.img_btaltavoz_auto);
                                    break;
                                case 1:                                             // AltaVozIdio2_Modo1:
                                    audioPlaybackButton2.setImageResource(R.drawable.img_btaltavoz);
                                    break;
                            }
                        }
                        // A negative state also shows the audio-unavailable toast after the icon
                        // is restored.
                        if(estRecAudio<0){
                            Toast.makeText(getBaseContext(), R.string.GTextToast_AudioNoDisp, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            };
        }catch(Exception e){
            ErrorLogger.logError("Error_InstantTraductor:onCreate 8",Log.getStackTraceString(e));
        }

        try{
            // Mirror of audioRecorder1 with the buttons swapped: side 2 normally, side 1 when
            // fromInput2 is true.
            audioRecorder2 = new AudioStateListener() {
                @Override
                public void onStateChanged(int estRecAudio) {
                    if(estRecAudio==3){
                        if(!fromInput2){
                            audioPlaybackButton2.setImageResource(R.drawable.img_btaltavoz_stop);
                        }else{
                            audioPlaybackButton1.setImageResource(R.drawable.img_btaltavoz_stop);
                        }
                    }else if(estRecAudio==5 || estRecAudio==6 || estRecAudio<0){
                        if(!fromInput2){
                            switch (audioMode) {
                                case 0:                                             // AltaVozIdio2_Modo0:
                                    audioPlaybackButton2.setImageResource(R.drawable.img_btaltavoz_auto);
                                    break;
                                case 1:                                             // AltaVozIdio2_Modo1:
                                    audioPlaybackButton2.setImageResource(R.drawable.img_btaltavoz);
                                    break;
                            }
                        }else{
                            switch (audioMode) {
                                case 0:                                            	// AltaVozIdio1_Modo0:
                                    audioPlaybackButton1.setImageResource(R.drawable.img_btaltavoz_auto);
                                    break;
                                case 1:                                             // AltaVozIdio1_Modo1:
                                    audioPlaybackButton1.setImageResource(R.drawable.img_btaltavoz);
                                    break;
                            }
                        }
                        if(estRecAudio<0){
                            Toast.makeText(getBaseContext(), R.string.GTextToast_AudioNoDisp, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            };
        }catch(Exception e){
            ErrorLogger.logError("Error_InstantTraductor:onCreate 9",Log.getStackTraceString(e));
        }

        //	 Gest Traduccion:
        try{
            // Dereferences appCore; if the core failed to build, this throws, the catch below logs
            // it, and audioSession stays null.
            audioSession = new DismissCallback(appCore.apiKeyPrimary,appCore.apiKeySecondary,activity.getFilesDir().toString()) {
                @Override
                public void onResult(int sessionId, int waitIdGen) {
                    // A negative second argument is an error code: the waiting dialog is closed, a
                    // toast is chosen, and the method returns before any text is written.
                    if(waitIdGen<0){                                    // Si ha habido un ERROR

                        if(adDialog!=null){
                            adDialog.dismiss();
                            adDialog=null;
                        }

                        // Example: -13 shows the identification-error toast and -14 the
                        // selection-error toast; -1 and every other negative code show the generic
                        // server toast.
                        switch(waitIdGen) {
                            case -1:
                                Toast.makeText(getBaseContext(), R.string.TextoToast_ProcTraducServ, Toast.LENGTH_SHORT).show();
                                break;
                            case -13:
                                Toast.makeText(getBaseContext(), R.string.TextoToast_ProcTraducServ_ErrorIdentIdio, Toast.LENGTH_SHORT).show();
                                break;
                            case -14:
                                Toast.makeText(getBaseContext(), R.string.TextoToast_ProcTraducServ_ErrorSelecIdio, Toast.LENGTH_SHORT).show();
                                break;
                            default:
                                Toast.makeText(getBaseContext(), R.string.TextoToast_ProcTraducServ, Toast.LENGTH_SHORT).show();
                                break;
                        }

                        return;
                    }
                    // Only 2 carries a translation; other non-negative values are ignored.
                    if(waitIdGen==2){                                                        // Se ha recibido Traduc
                        lastTranslation = translatedText;
                        // Session 1 started from etOrigin, so its result goes to etDest and sets
                        // refreshing1; session 2 writes etOrigin and sets refreshing2.
                        if(sessionId==1){
                            etDest.setText(translatedText);
                            refreshing1=true;
                        }else if(sessionId==2){
                            etOrigin.setText(translatedText);
                            refreshing2=true;
                        }

                        if(adDialog!=null){
                            adDialog.dismiss();
                            adDialog=null;
                        }

                        // Speech languages are prepared only in modes 0 and 1, and only mode 0
                        // plays the audio automatically.
                        if(audioMode==0 || audioMode==1){
                            if(!fromInput2){
                                // Side 1 was the source: audioLanguage1 speaks the source and
                                // audioLanguage2 the translation.
                                audioLanguage1 = lang1Code;audioLanguage2 = lang2Code;                                      // Cargar Idiomas:

                                // A source of "auto" is replaced by the detectedLanguage value
                                // that the callback exposes.
                                if (audioLanguage1.equals("auto")){
                                    audioLanguage1 = detectedLanguage;
                                }

                                // A target still set to "auto" falls back to "en".
                                if (lang2Code.equals("auto")){
                                    audioLanguage2 = "en";
                                }

                                // indexOf matches anywhere in the code, so "zh-TW" becomes "zh".
                                // The test reads lang1Code rather than audioLanguage1, so with
                                // lang1Code "auto" a detected "zh-CN" is passed on unchanged.
                                if(lang1Code.indexOf("zh")!=-1){                  // CorreccionIdioma:  Si Es Chino, Cambiamos el ID Idioma al General Sin Region
                                    audioLanguage1 = "zh";
                                }

                                if(lang2Code.indexOf("zh")!=-1){                  // CorreccionIdioma:  Si Es Chino, Cambiamos el ID Idioma al General Sin Region
                                    audioLanguage2 = "zh";
                                }

                                // Same substring rule: a code such as "sr-Latn" becomes "sr".
                                if(lang1Code.indexOf("sr")!=-1){                  // Correccion Idioma 1: Si Es=Serbio
                                    audioLanguage1 = "sr" ;
                                }

                                if(lang2Code.indexOf("sr")!=-1){                 // Correccion Idioma 2: Si Es=Serbio
                                    audioLanguage2 = "sr" ;
                                }

                                // playAudio(2) targets side 2, where this translation was written.
                                if(audioMode==0){
                                    playAudio(2);
                                }
                            }else{
                                // Reverse direction: etDest was the source, so audioLanguage1
                                // takes lang2Code and audioLanguage2 takes lang1Code, and the same
                                // auto, zh and sr rules apply with the sides swapped.
                                audioLanguage1 = lang2Code;
                                audioLanguage2 = lang1Code;

                                if (audioLanguage1.equals("auto")){
                                    audioLanguage1 = detectedLanguage;
                                }

                                if (lang1Code.equals("auto")){
                                    audioLanguage2 = "en";
                                }

                                if(lang2Code.indexOf("zh")!=-1){                  // CorreccionIdioma:  Si Es Chino, Cambiamos el ID Idioma al General Sin Region
                                    audioLanguage1 = "zh";
                                }

                                if(lang1Code.indexOf("zh")!=-1){                  // CorreccionIdioma:  Si Es Chino, Cambiamos el ID Idioma al General Sin Region
                                    audioLanguage2 = "zh";
                                }

                                if(lang2Code.indexOf("sr")!=-1){                  // CorreccionIdioma:  Si Es = Serbio
                                    audioLanguage1 = "sr";
                                }

                                if(lang1Code.indexOf("sr")!=-1){                  // CorreccionIdioma:  Si Es = Serbio
                                    audioLanguage2 = "sr";
                                }

                                // playAudio(1) targets etOrigin, which now holds the translation.
                                if(audioMode==0){
                                    playAudio(1);
                                }
                            }
                        }

                    }

                }
            };
        }catch(Exception e){
            ErrorLogger.logError("Error_InstantTraductor:onCreate 10",Log.getStackTraceString(e));
        }

        try{
            // The second constructor argument, 1, matches the side number used by audioSession.
            audioPlayer1 = new CallDialog(activity,1) {
                @Override
                public void onAudioState(int sessionId, int status) {
                    // Status 1 shows the loading animation on side 1's button, or on side 2's when
                    // fromInput2 is true.
                    if (status==1) {
                        if (!fromInput2) {
                            audioPlaybackButton1.setImageResource(R.drawable.ani_cargandoaudio);
                            // The cast holds only while ani_cargandoaudio is an animation
                            // drawable; a ClassCastException would be logged by the catch around
                            // this setup.
                            loadingAnim1 = (AnimationDrawable) audioPlaybackButton1.getDrawable();
                        } else {
                            audioPlaybackButton2.setImageResource(R.drawable.ani_cargandoaudio);
                            loadingAnim1 = (AnimationDrawable) audioPlaybackButton2.getDrawable();
                        }

                        loadingAnim1.start();
                    }else if (status==2 || status<0){

                        // Detener la animación
                        if (loadingAnim1 != null && loadingAnim1.isRunning()) {
                            loadingAnim1.stop();
                            loadingAnim1 = null;
                        }

                        if (!fromInput2) {
                            switch(audioMode) {
                                case 0:
                                    audioPlaybackButton1.setImageResource(R.drawable.img_btaltavoz_auto);
                                    break;
                                case 1:
                                    audioPlaybackButton1.setImageResource(R.drawable.img_btaltavoz);
                                    break;
                            }
                        } else {
                            switch(audioMode) {
                                case 0:
                                    audioPlaybackButton2.setImageResource(R.drawable.img_btaltavoz_auto);
                                    break;
                                case 1:
                                    audioPlaybackButton2.setImageResource(R.drawable.img_btaltavoz);
                                    break;
                            }
                        }


                        // Only -1 and -2 show the audio-file toast; other negative statuses
                        // restore the icon silently.
                        if (status ==-1 || status==-2) {
                            Toast.makeText(getBaseContext(),R.string.GTextToast_ImpGenerarArchAudio, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            };
        }catch(Exception e){
            ErrorLogger.logError("Error_InstantTraductor:onCreate 11",Log.getStackTraceString(e));
        }

        try{
            // Mirror of audioPlayer1 with side 2 as the default button and loadingAnim2 as the
            // animation field.
            audioPlayer2 = new CallDialog(activity,2) {
                @Override
                public void onAudioState(int sessionId, int status) {
                    if (status==1) {
                        if (!fromInput2) {
                            audioPlaybackButton2.setImageResource(R.drawable.ani_cargandoaudio);
                            loadingAnim2 = (AnimationDrawable) audioPlaybackButton2.getDrawable();
                        } else {
                            audioPlaybackButton1.setImageResource(R.drawable.ani_cargandoaudio);
                            loadingAnim2 = (AnimationDrawable) audioPlaybackButton1.getDrawable();
                        }

                        loadingAnim2.start();
                    }else if (status==2 || status<0){

                        // Detener la animación
                        if (loadingAnim2 != null && loadingAnim2.isRunning()) {
                            loadingAnim2.stop();
                            loadingAnim2 = null;
                        }

                        if (!fromInput2) {
                            switch(audioMode) {
                                case 0:
                                    audioPlaybackButton2.setImageResource(R.drawable.img_btaltavoz_auto);
                                    break;
                                case 1:
                                    audioPlaybackButton2.setImageResource(R.drawable.img_btaltavoz);
                                    break;
                            }
                        } else {
                            switch(audioMode) {
                                case 0:
                                    audioPlaybackButton1.setImageResource(R.drawable.img_btaltavoz_auto);
                                    break;
                                case 1:
                                    audioPlaybackButton1.setImageResource(R.drawable.img_btaltavoz);
                                    break;
                            }
                        }


                        if (status ==-1 || status==-2) {
                            Toast.makeText(getBaseContext(),R.string.GTextToast_ImpGenerarArchAudio, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            };
        }catch(Exception e){
            ErrorLogger.logError("Error_InstantTraductor:onCreate 12",Log.getStackTraceString(e));
        }

        //	 Gest Botones
        try{
            // Fewer than two clicks count as a single click, and two or more as a double;
            // clearInput runs in both cases before the branch.
            micClickListener=new EventTracker(){
                @Override
                public void onClick(String btClick,int numVecesClick) {
                    try{
                        if(btClick.equals("BtMicro1")){
                            clearInput(1);
                            if(numVecesClick<2) {
                                sendAnalyticsEvent("ClickSimple_BtMicro1");
                                refreshing1 = false;
                                // The single-click path resets refreshing1 before handing the
                                // click to handleMicClick.
                                handleMicClick(InstantTraduct_Activity.this,1);
                            }else {
                                sendAnalyticsEvent("DobleClick_BtMicro1");
                                // clearState runs before the double-click handler, which receives
                                // the lastClickedView value the tracker exposes.
                                clearState();
                                handleMicDoubleClick(InstantTraduct_Activity.this,lastClickedView);
                            }
                        }else if(btClick.equals("BtMicro2")){
                            clearInput(2);
                            if(numVecesClick<2) {
                                sendAnalyticsEvent("Click_BtMicro2");
                                refreshing2 = false;
                                handleMicClick(InstantTraduct_Activity.this,2);
                            }else {
                                sendAnalyticsEvent("DobleClick_BtMicro2");
                                clearState();
                                handleMicDoubleClick(InstantTraduct_Activity.this,lastClickedView);
                            }
                        }

                        // Called after either mic tag is handled, and also for an unmatched tag.
                        hideNavigationBar(false);

                    }catch(Exception e){
                        ErrorLogger.logError("Error_InstantTraductor:onCreate->clickBtMicro",Log.getStackTraceString(e));
                    }
                }
            };

            // Same single and double split as the mic tracker: one click plays that side's audio,
            // two or more go to handlePlayDoubleClick.
            audioPlayerHandler1=new EventTracker(){
                @Override
                public void onClick(String btClick,int numVecesClick) {
                    try{
                        if(btClick.equals("BtReproduAudio1")) {
                            clearInput(1);
                            if(numVecesClick<2){
                                sendAnalyticsEvent("ClickSimple_BtReproduAudio1");
                                playAudio(1);
                            }else{
                                sendAnalyticsEvent("DobleClick_BtReproduAudio1");
                                clearState();
                                handlePlayDoubleClick(InstantTraduct_Activity.this,lastClickedView);
                            }
                        }else if(btClick.equals("BtReproduAudio2")){
                            clearInput(2);
                            if(numVecesClick<2) {
                                sendAnalyticsEvent("ClickSimple_BtReproduAudio2");
                                playAudio(2);
                            }else{
                                sendAnalyticsEvent("DobleClick_BtReproduAudio2");
                                clearState();
                                handlePlayDoubleClick(InstantTraduct_Activity.this,lastClickedView);
                            }
                        }

                        hideNavigationBar(false);
                    }catch(Exception e){
                        ErrorLogger.logError("Error_InstantTraductor:onCreate->clickBtReproduAudio",Log.getStackTraceString(e));
                    }
                }
            };

            exitClickListener=new EventTracker(){
                @Override
                public void onClick(String btClick,int numVecesClick) {
                    try{
                        // The exit dialog is dismissed and cleared before exitAppDoubleClick runs,
                        // so nothing keeps a reference to a closed dialog.
                        if(numVecesClick>=2){
                            sendAnalyticsEvent("DobleClick_ClickSalirApp");
                            if(exitDialog!=null){					// Ocultar Dialog
                                exitDialog.dismiss();
                                exitDialog=null;
                            }

                            exitAppDoubleClick(InstantTraduct_Activity.this);

                        }else{
                            sendAnalyticsEvent("SimpleClick_ClickSalirApp");
                            exitAppSingleClick(InstantTraduct_Activity.this);
                        }
                    }catch(Exception e){
                        ErrorLogger.logError("Error_InstantTraductor:onCreate->clickSalirApp",Log.getStackTraceString(e));
                    }
                }
            };

            // Only three or more clicks reach the hidden dialog paths; fewer clicks call
            // openAppPage(3).
            brandClickListener=new EventTracker(){
                @Override
                public void onClick(String section, int clicks) {
                    String textoFinal="";
                    try{
                        if (clicks >= 3) {

                            if(section.equals("DialogFJ")){
                                showBrandDialog(InstantTraduct_Activity.this);
                            }

                            // The diagnostics text is built only when the key field holds the
                            // expected keyword; the field is emptied first, so the keyword must be
                            // typed again next time.
                            if(section.equals("DatFJ") && etDialogKey.getText().toString().equals("Mitos")) {
                                etDialogKey.setText("");

                                if(appCore!=null){
                                    // If appConfig, deviceData or analyticsTracker is null,
                                    // textoFinal stays "" and the TextView is cleared. The text
                                    // also reads promoManager and adManager; a null there throws,
                                    // and the catch logs it and leaves the view unchanged.
                                    if(appCore.appConfig!=null && appCore.deviceData!=null && appCore.analyticsTracker!=null){
                                        textoFinal = "DatDisp:\n" +
                                                appCore.deviceData.dump() +
                                                "\n\nConecSincro: \n" + appCore.appConfig.syncConnection +
                                                "\n\nConfApp:\n" + appCore.appConfig.dump() +
                                                "\n\nPubli:\n" + AdController.getStatus() +
                                                "\n\nFases GA: \nF1->" + appCore.defaultConfigLoaded +
                                                " F2->" + appCore.databaseReady +
                                                " F3->" + appCore.fileFallback +
                                                " F4->" + appCore.componentsReady +
                                                " F5->" + appCore.savedConfigLoaded +
                                                " F6->" + appCore.versionSynced +
                                                "\n\nLeyenda:\n F1-> Config x Defecto Obtenida. \n F2-> BaseDatos Inicializada. \n F3-> Alternativa a BaseDatos, mediante File. \n " +
                                                "F4-> Inicializados: seguiAnalyticsApp,datDisp,confUsuApp. \n F5-> Config Guardada Cargada. \n F6-> SincroServUltVersApp." +
                                                "\n\nDatos App:\n NombApp: " + appCore.appName +
                                                "\n VApp: " + appCore.appVersion +
                                                "\n VRefApp: " + appCore.appVersionRef +
                                                "\n VBD: " + appCore.dbVersion +
                                                "\n FechaInstalApp: " + appCore.installDate +
                                                "\n FechaUltVesion: " + appCore.lastVersionDate +
                                                "\n ActUltVersApp: " + appCore.lastVersionUpdate +
                                                "\n\nUltVersApp: \n MostrarActUltVersApp: " + appCore.showVersionUpdate +
                                                "\n Leyenda: \n  0->NoHayActu \n  1->HayActu MostrarIniApp \n  2->MostrarActu MostrarSesion \n  3->ForzarActu" +
                                                "\n\nMostrar Promos Usu: \n estPromoValorar: " + appCore.ratePromoState +
                                                "\n estPromoInvita: " + appCore.invitePromoState +
                                                "\n estPromoPaga: " + appCore.payPromoState +
                                                "\n estPromoCodigo: " + appCore.codePromoState +
                                                "\n VisualPromo: " + appCore.promoDisplay + " -> " + appCore.promoDisplayDays +
                                                " (0-> Todos los dias  1-> Dias Impares  2-> Dias Pares)" +
                                                "\n\nEstado Promo:\n estPromoSinPubliIni: " + appCore.noAdsStartPromoState +
                                                "\n estMyPromos: " + promoManager.getPromoState() +
                                                "\n estAppLibPubliXCodigo: " + appCore.adFreeByCodeState +
                                                "\n EstPubliMyInApp:" + false +
                                                "\n EstRealVisualPubliEnApp: " + adManager.adsHidden +
                                                " \n EstRealVisualPubliEnApp(False->La Publi esta Activa, True->La Publi No esta Activa)" +
                                                "\n\nSegui:\n";
                                    }
                                }else{
                                    // With no core at all, only the error marker and the ad status
                                    // are shown.
                                    textoFinal="Error_GA\n\nPubli:\n"+AdController.getStatus();
                                }

                                tvDialogData.setText(textoFinal);
                            }

                        }else{
                            openAppPage(3);
                        }
                    }catch(Exception e){
                        ErrorLogger.logError("Error_InstantTraductor:onCreate->clickBrightlane",Log.getStackTraceString(e));
                    }
                }
            };

            dialogTracker=new EventTracker(){
                @Override
                public void onClick(String tag,int clicks){
                    try{
                        if (clicks >= 3) {
                            // Three or more clicks on this tag reveal the device "Id" value, and
                            // only when infoIdText has been assigned.
                            if(tag.equals("DialogInfoIdDisp")){
                                if(infoIdText!=null){
                                    infoIdText.setVisibility(View.VISIBLE);
                                    infoIdText.setText(appCore.deviceData.getValue("Id"));
                                }
                            }
                        }
                    }catch (Exception e){
                        ErrorLogger.logError("Error_InstantTraductor:onCreate->clickInfoIdDisp",Log.getStackTraceString(e));
                    }
                }
            };

        }catch(Exception e){
            ErrorLogger.logError("Error_InstantTraductor:onCreate 13",Log.getStackTraceString(e));
        }

        try{
            // Created last, once every listener and view field above has been assigned, and given
            // the root view R.id.InstantTraductor.
            clickManager=new ClickManager(this,findViewById(R.id.InstantTraductor));
        }catch(Exception e){
            ErrorLogger.logError("Error_InstantTraductor:onCreate 14",Log.getStackTraceString(e));
        }


    }

}
