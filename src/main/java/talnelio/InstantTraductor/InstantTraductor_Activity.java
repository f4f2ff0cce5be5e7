/*
 * Runs the main two-panel translator screen: the user types, pastes, dictates or photographs text
 * in one panel, and translate() hands it with both panels' language codes to a TranslateThread
 * using the shared InstantTranslator, while generateAudioTranslation writes results into the other
 * panel and playAudio speaks them. Lifecycle methods build and release the static AppSession,
 * media players, text-to-speech speakers, banner adapter and helper objects, and persist languages
 * and settings through appSession.settings and guardData. Many events come through listener
 * objects constructed with this activity and a case number, and the public methods taking a View
 * act as layout click handlers. secondaryInput records which panel holds the input, and the
 * placeholderShown flags mark panels showing only the language hint. Network work (translation,
 * OCR upload, server retries) blocks background threads on waitingResponse, and results reach the
 * UI thread through Handlers.
 */
package talnelio.InstantTraductor;

import crypto.CipherHelper;
import languages.LanguageList;

import app.idiom.IdiomListAdapter;
import app.idiom.IdiomOrderAdapter;

import ads.ActivityClickListener;
import ads.ActivityTouchListener;
import ads.AdsInitListener;
import ads.AppSession;
import ads.AudioPlayerHolder;
import ads.AutoPublicityAdapter;
import ads.DialogClickListener;
import ads.DialogDismissListener;
import ads.EditTextFocusListener;
import ads.EditTextKeyListener;
import ads.EstimateClickListener;
import ads.HttpResponseListener;
import ads.InstantTranslator;
import ads.MainClickHandler;
import ads.PopupMenuItemListener;
import ads.ServerThread;
import ads.SpinnerSelectionListener;
import ads.SystemUiVisibilityListener;
import ads.TaskThread;
import ads.TextSizeSeekListener;
import ads.TranslatorActionCallback;
import ads.TranslatorTask;
import ads.TtsSpeaker;
import ads.VerifyCodeClickListener;
import ads.VoiceCapture;

import ads2.PromoTracker;

import com.google.android.gms.ads.AdView;

import androidx.appcompat.app.AppCompatActivity;

import texts.TextList;

import app.init.InitArgs;

import app.consent.NoOpConsentListener;

import crop.CropResult;

import device.DeviceInfo;

import files.FileUtil;

import http.RawHttpClient;

import image.ImageLoader;

import info.EnvInfoSender;

import logging.ErrorLogger;

import permission.PermissionHelper;

import tracking.SeguiInfo;

import app.util.RandomGenerator;

import speech.SpeechRecognizerHelper;

import storage.SettingsStore;
import app.device.AppConfig;

import tracking.AdsConsentManager;
import tracking.AnalyticsTracker;

import app.translate.TranslateThread;

import validation.Validator;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.internal.measurement.Helpers;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;

import talnelio.mylibaux.ReClassDroid.MyREditText_DetecCerrar;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Main translator screen: two text panels with language spinners, voice capture,
 * audio playback, OCR from camera images, copy, paste, share and ads.
 */
public class InstantTraductor_Activity extends AppCompatActivity {

    // ---------------------------------------------------------------- members
    public static AppSession appSession;
    /**
     * A value of 1 or 2 makes onResume call showVerifyPromoDialog, which shows the matching thanks
     * and resets it to 0, so each result is shown once. Being static, it survives this activity
     * being recreated.
     */
    public static int promoVerifyResult;

    /**
     * Holds this activity once onCreate runs and is null before that, so methods calling
     * context.getTheme() or context.getString() must not run earlier.
     */
    public InstantTraductor_Activity context = null;
    /**
     * Created in onCreate; handleVoiceCapture reads and advances its state field, and
     * onRequestPermissionsResult forwards permission results to it.
     */
    public PermissionHelper permissionHelper = null;
    /**
     * Only tested for null in translate: when it's set and AdsConsentManager.hasConsent reports no
     * consent, the consent form is requested again before translating.
     */
    public AdsConsentManager consentManager;
    /**
     * Banner adapter; every use checks it for null. onPause, onResume and onStop pause, resume and
     * stop its banner and check task, and destroyInterface destroys it and clears the field.
     */
    public AutoPublicityAdapter autoPublicity = null;

    /**
     * True between onStop and onRestart.
     */
    public boolean stopped = false;
    public int counter = 0;

    /**
     * Handler bound to the main looper, so work posted to it from any thread runs on the UI
     * thread.
     */
    public final Handler mainHandler = new Handler(Looper.getMainLooper());

    // Widgets
    public Spinner langSpinner1;
    /**
     * Panels 1 and 2; their custom type accepts setOnKeyPreImeListener, which onCreate sets
     * together with touch, click, key and focus listeners.
     */
    public MyREditText_DetecCerrar inputText1;
    public Spinner langSpinner2;
    public MyREditText_DetecCerrar inputText2;
    /**
     * Containers of panels 1 and 2; showDefaultPanels makes them visible, and clearPanel treats a
     * value of 8 (GONE) on the other panel's container as the sign to skip restoring the hint.
     */
    public LinearLayout layoutDefault1;
    public LinearLayout layoutDefault2;
    /**
     * Microphone icons (audioIcon1/2) and speaker icons (defaultIcon1/2) of the two panels; their
     * images follow audioCaptureMode and audioPlayMode and switch to a busy image during voice
     * capture.
     */
    public ImageView audioIcon1, audioIcon2, defaultIcon1, defaultIcon2;
    /**
     * Views found each time showConfigDialog inflates its layout, so they always point at the
     * newest settings dialog.
     */
    public ImageView configIcon1, configIcon2, configIcon3, configIcon4;
    public LinearLayout configLayout1, configLayout2, configLayout3, configLayout4;
    public ImageView themeIcon1, themeIcon2, bgIcon1, bgIcon2, bgIcon3;
    /**
     * Stars of the rating dialog built by showAutoPublicDialog; updateRatingStars lights them.
     */
    public ImageView rateStar1, rateStar2, rateStar3, rateStar4, rateStar5;
    public TextView fontTestText, previewText;
    public TextView sizeLabel;
    public TextView dialogTextView;
    public SwitchCompat autoSwitch;
    public EditText dialogEditText;

    // Preferences / state
    public int languageIndex = 0;
    /**
     * Field values here apply only while loadSavedConfig finds no session or settings; otherwise
     * it overwrites them. navBarMode 1 makes hideNavBar act without being forced.
     */
    public int navBarMode = 1;
    /**
     * These start at 6 and 7, but loadSavedConfig stores 0 for a missing or rejected saved value,
     * so the effective default depends on whether settings exist. Both index getFontPaths(), where
     * 0 means Typeface.DEFAULT.
     */
    public int fontAppIndex = 6;
    public int fontTextIndex = 7;
    /**
     * Text size given to both panels through TextView.setTextSize(float), which uses scaled
     * pixels; the settings SeekBar shows it as progress textSize - 10.
     */
    public int textSize = 28;
    /**
     * 0 sends dictation through the in-app VoiceCapture path of handleVoiceCapture, 1 through the
     * system recognizer started by startVoiceRecognition.
     */
    public int audioCaptureMode = 0;
    /**
     * 0 makes generateAudioTranslation speak results automatically, 1 lets playAudio speak only
     * when called directly, 2 makes playAudio speak nothing. It starts at 0 here but
     * loadSavedConfig stores 1 when no valid value is saved.
     */
    public int audioPlayMode = 0;
    /**
     * Loaded from the UltPosInterfazPubli setting by loadSavedConfig, defaulting to 1.
     */
    public int publiPosition = 1;

    // Language index arrays
    public int[] recentLangIds;
    /**
     * Per-spinner language order histories passed to IdiomOrderAdapter; they stay empty arrays
     * when nothing is stored and are written back from each adapter's order on save and exit.
     */
    public int[] spinnerHistory1 = new int[0];
    public int[] spinnerHistory2 = new int[0];
    /**
     * Position in langIds of the interface language; onCreate copies languageIndex into it, and
     * the settings dialog's language spinner opens at it.
     */
    public int configLangIndex = 0;
    /** Languages offered for the app interface. */
    public static final int[] langIds = {0, 4, 16, 18, 21, 24, 25, 26, 31, 37, 39, 44, 45, 51, 52, 54, 58, 63, 64, 73, 82, 88,
            89, 99, 103, 104, 105, 106, 110, 111, 116, 122, 123, 125, 128, 134, 139, 142, 146};

    /**
     * Fixed ids handed to both IdiomOrderAdapter instances by refreshLanguageLists.
     */
    public final int[] spinnerLangIds = {-1, 31, 125};
    public boolean textChanged = false;

    // Dialogs
    public AlertDialog mainDialog = null;
    /**
     * Separate fields let the rating, update, processing and pirate-info dialogs stay independent
     * of mainDialog, which the help, about, settings, info, exit, code and ad-free dialogs share;
     * opening one of those dismisses the previous one.
     */
    public AlertDialog autoPublicDialog = null;
    public AlertDialog ultActDialog = null;
    public AlertDialog instanDialog = null;
    public AlertDialog pirateInfoDialog = null;
    /**
     * Guards that keep showUpdateDialog and showPirateInfoDialog from showing a second copy while
     * one is up.
     */
    public boolean ultActShown = false;
    public boolean pirateInfoShown = false;

    // Per-language codes
    public String langCode1 = "es";
    /**
     * With langCode1, the panels' language codes: saved and restored through the instance state
     * bundle, swapped by BtIntercambioIdiomas, turned into recognizer tags by mapLocaleTag and
     * into hint text by getLanguageLabel.
     */
    public String langCode2 = "en";
    /**
     * Languages passed with the text to ttsPlayer1 and ttsPlayer2 by playAudio; a null value makes
     * playAudio skip speaking.
     */
    public String ttsLang1 = "es";
    public String ttsLang2 = "en";

    /**
     * Input text of the last translation, with trailing notes stripped, from whichever panel
     * started it; playAudio always speaks it through ttsPlayer1 in ttsLang1.
     */
    public String sourceText1;
    /**
     * Translation result; generateAudioTranslation writes it into the panel opposite the input,
     * and playAudio always speaks it through ttsPlayer2 in ttsLang2.
     */
    public String resultText;
    /**
     * False when panel 1 holds the text being translated or dictated, true for panel 2;
     * generateAudioTranslation, playAudio, startVoiceRecognition and onActivityResult pick their
     * panel from it.
     */
    public boolean secondaryInput = false;
    /**
     * True while the panel shows only the grey language hint from getLanguageLabel; copy and share
     * refuse to act while it's set, and clearTexts removes the hint before a translation reads the
     * text.
     */
    public boolean placeholderShown1 = true;
    public boolean placeholderShown2 = true;
    /**
     * Translation client built in onCreate from the session's app name, hosts, paths and files
     * directory; stopAudio marks its pending reply, destroyInterface clears its handler, and
     * postServerRequest reads its ocrData.
     */
    public InstantTranslator translationRequest = null;
    /**
     * When set, BtRefresh and translate redisplay the stored result through
     * generateAudioTranslation instead of requesting a new translation; pasteFromClipboard clears
     * both.
     */
    public boolean pendingAudio1 = false;
    public boolean pendingAudio2 = false;

    /**
     * Created lazily by handleVoiceCapture once permission state 2 is reached; its capturing flag
     * also serves as the toggle that a second press switches off.
     */
    public VoiceCapture voiceTts = null;
    public TtsSpeaker ttsPlayer1 = null;
    public TtsSpeaker ttsPlayer2 = null;
    /**
     * Players built in onCreate; stopAudio and destroyInterface stop them and call setState(6)
     * only while they are playing.
     */
    public AudioPlayerHolder audioPlayer1;
    public AudioPlayerHolder audioPlayer2;
    public AnimationDrawable loadingAnim1 = null;
    public AnimationDrawable loadingAnim2 = null;
    /**
     * Click routers created in onCreate with cases 2, 3, 4, 0 and 1; button handlers pass them a
     * name string, and destroyInterface drops them.
     */
    public MainClickHandler micHelper, audioHelper, exitHelper, clickHelper, backHelper;
    /**
     * Created once by initAdPromo; showAdFreeOptionsDialog and showVerifyPromoDialog call methods
     * on it, so initAdPromo must have run first.
     */
    public PromoTracker promoAdManager = null;

    /**
     * Set only by hideNavBarForKeyboard; showDefaultPanels and hideNavBar reset it.
     */
    public boolean hideBarFlag = false;
    /**
     * MediaStore entry created by BtCamaraOCR as the camera's output location.
     */
    public Uri imageUri;
    /**
     * Filled lazily by postServerRequest from translationRequest.ocrData; while either field is
     * null, the parse is repeated on every attempt.
     */
    public String serverHost = null;
    public String serverPath = null;
    /**
     * Text returned by the OCR server, set by uploadImageForOcr only when ocrMode is 1, just
     * before postRunnable is posted to the main thread.
     */
    public String ocrText = null;
    public int ocrMode = 0;
    /**
     * Main-looper handler created on first use by uploadImageForOcr, so its background caller can
     * post postRunnable to the UI thread.
     */
    public Handler postHandler = null;
    /**
     * Registered in the constructor; camera results go to TranslatorActionCallback case 2.
     */
    public final ActivityResultLauncher<Intent> cameraLauncher;
    public LanguageList langAdapterData;
    /**
     * Spinner adapters; their store turns positions into language codes and back (codeAt,
     * indexOf), and their order array is persisted as the spinner history.
     */
    public IdiomOrderAdapter langAdapter1, langAdapter2;
    /**
     * Worker threads that destroyInterface interrupts and clears.
     */
    public ServerThread thread1;
    public TaskThread thread2;

    /**
     * Read by ValorarApp: 3 or more opens the store page, anything less only thanks the user.
     */
    public int rateCount;
    public TextView rateTextView;
    /**
     * Spin flag of the blocking request loops: set true before each request and cleared by the
     * response listener on another thread; volatile so the waiting loop sees that write.
     */
    public volatile boolean waitingResponse;
    public final TranslatorTask settingsRunnable;
    public boolean firstRun;
    public boolean dialogInit;
    public boolean pendingRestart;
    public boolean pendingExit;
    /**
     * Deadline, in System.currentTimeMillis() terms, until which translate ignores new requests;
     * every call, accepted or ignored, moves it to now plus 3000 ms.
     */
    public long lastTranslateTime;
    /**
     * TranslatorTask case 1, posted on postHandler after an OCR result has been stored in ocrText.
     */
    public final TranslatorTask postRunnable;

    // ----------------------------------------------------------- constructor
    public InstantTraductor_Activity() {
        // registerForActivityResult must be called before the activity reaches STARTED, so the
        // camera launcher is registered here in the constructor instead of when the button is
        // pressed.
        ActivityResultContracts.StartActivityForResult contract = new ActivityResultContracts.StartActivityForResult();
        TranslatorActionCallback callback = new TranslatorActionCallback(this, 2);
        cameraLauncher = registerForActivityResult(contract, callback);
        rateCount = 0;
        rateTextView = null;
        waitingResponse = false;
        settingsRunnable = new TranslatorTask(this, 0);
        firstRun = true;
        dialogInit = false;
        pendingRestart = false;
        pendingExit = false;
        lastTranslateTime = 0L;
        postRunnable = new TranslatorTask(this, 1);
    }

    // ------------------------------------------------------------------ helpers

    /** Maps an app language code to the locale tag used by speech recognition. */
    public static String mapLocaleTag(String code) {
        // Starts at en-us, which is also the result for en, ikt and tlh-L because their negated
        // tests skip every assignment. Codes without an entry fall through to code-code, and
        // paired variants share one tag, so ku-L and ku-C both give ku-tr. A null code throws
        // NullPointerException, which this method doesn't catch.
        String tag = "en-us";
        if (code.equals("ar")) {
            tag = "ar-sa";
        } else if (code.equals("bm")) {
            tag = "bm-ml";
        } else if (code.equals("be")) {
            tag = "be-by";
        } else if (code.equals("bho")) {
            tag = "bho-bh";
        } else if (code.equals("bs")) {
            tag = "bs-ba";
        } else if (code.equals("yue")) {
            tag = "yue-hk";
        } else if (code.equals("ca")) {
            tag = "ca-es";
        } else if (code.equals("ceb")) {
            tag = "ceb-ph";
        } else if (code.equals("ny")) {
            tag = "nya-ny";
        } else if (code.equals("zh-S")) {
            tag = "zh-cn";
        } else if (code.equals("zh-T")) {
            tag = "zh-tw";
        } else if (code.equals("co")) {
            tag = "co-it";
        } else if (code.equals("da")) {
            tag = "da-dk";
        } else if (code.equals("prs")) {
            tag = "prs-af";
        } else if (code.equals("dv")) {
            tag = "dv-mv";
        } else if (code.equals("doi")) {
            tag = "doi-in";
        } else if (!code.equals("en")) {
            if (code.equals("et")) {
                tag = "et-ee";
            } else if (code.equals("ee")) {
                tag = "ee-gh";
            } else if (code.equals("tl")) {
                tag = "tl-ph";
            } else if (code.equals("fr-C")) {
                tag = "fr-ca";
            } else if (code.equals("fy")) {
                tag = "fy-nl";
            } else if (code.equals("gl")) {
                tag = "gl-es";
            } else if (code.equals("ka")) {
                tag = "ka-ge";
            } else if (code.equals("el")) {
                tag = "el-gr";
            } else if (code.equals("gn")) {
                tag = "gn-py";
            } else if (code.equals("gu")) {
                tag = "gu-in";
            } else if (code.equals("ha")) {
                tag = "ha-ng";
            } else if (code.equals("haw")) {
                tag = "haw-us";
            } else if (code.equals("he")) {
                tag = "he-il";
            } else if (code.equals("hi")) {
                tag = "hi-in";
            } else if (code.equals("hmn")) {
                tag = "hmn-cn";
            } else if (code.equals("ig")) {
                tag = "ig-ng";
            } else if (code.equals("ilo")) {
                tag = "ilo-ph";
            } else if (code.equals("in")) {
                tag = "in-id";
            } else if (!code.equals("ikt")) {
                // iu and iu-L both map to iu-ca.
                if (code.equals("iu") || code.equals("iu-L")) {
                    tag = "iu-ca";
                } else if (code.equals("ga")) {
                    tag = "ga-ie";
                } else if (code.equals("ja")) {
                    tag = "ja-jp";
                } else if (code.equals("jv")) {
                    tag = "jv-id";
                } else if (code.equals("kn")) {
                    tag = "kn-in";
                } else if (code.equals("ks")) {
                    tag = "ks-in";
                } else if (code.equals("kk")) {
                    tag = "kk-kz";
                } else if (code.equals("km")) {
                    tag = "km-kh";
                } else if (!code.equals("tlh-L")) {
                    if (code.equals("gom")) {
                        tag = "gom-in";
                    } else if (code.equals("ko")) {
                        tag = "ko-kr";
                    } else if (code.equals("kri")) {
                        tag = "kri-us";
                    } else if (!code.equals("ku-L") && !code.equals("ku-C")) {
                        if (code.equals("ky")) {
                            tag = "ky-kg";
                        } else if (code.equals("lo")) {
                            tag = "lo-la";
                        } else if (code.equals("la")) {
                            tag = "la-eu";
                        } else if (code.equals("ln")) {
                            tag = "ln-ao";
                        } else if (code.equals("lg")) {
                            tag = "lg-ug";
                        } else if (code.equals("lb")) {
                            tag = "lb-lu";
                        } else if (code.equals("mai")) {
                            tag = "mai-in";
                        } else if (code.equals("ms")) {
                            tag = "ms-my";
                        } else if (code.equals("ml")) {
                            tag = "ml-in";
                        } else if (code.equals("mi")) {
                            tag = "mi-nz";
                        } else if (code.equals("mei")) {
                            tag = "mei-in";
                        } else if (code.equals("miz")) {
                            tag = "miz-in";
                        } else if (!code.equals("mn-L") && !code.equals("mn-C")) {
                            if (code.equals("my")) {
                                tag = "my-mm";
                            } else if (code.equals("ne")) {
                                tag = "ne-np";
                            } else if (code.equals("or")) {
                                tag = "or-in";
                            } else if (code.equals("om")) {
                                tag = "om-et";
                            } else if (code.equals("ps")) {
                                tag = "ps-af";
                            } else if (code.equals("fa")) {
                                tag = "fa-ir";
                            } else if (code.equals("pt-B")) {
                                tag = "pt-br";
                            } else if (code.equals("pt-P")) {
                                tag = "pt-pt";
                            } else if (code.equals("pa")) {
                                tag = "pa-pk";
                            } else if (code.equals("qu")) {
                                tag = "qu-pe";
                            } else if (code.equals("otq")) {
                                tag = "otq-mx";
                            } else if (code.equals("sm")) {
                                tag = "sm-ws";
                            } else if (code.equals("sa")) {
                                tag = "sa-in";
                            } else if (code.equals("gd")) {
                                tag = "gd-gb";
                            } else if (code.equals("sep")) {
                                tag = "sep-za";
                            } else if (!code.equals("sr-L") && !code.equals("sr-C")) {
                                if (code.equals("st")) {
                                    tag = "st-ls";
                                } else if (code.equals("sn")) {
                                    tag = "sn-zw";
                                } else if (code.equals("sd")) {
                                    tag = "sd-pk";
                                } else if (code.equals("si")) {
                                    tag = "si-lk";
                                } else if (code.equals("sl")) {
                                    tag = "sl-si";
                                } else if (code.equals("su")) {
                                    tag = "su-id";
                                } else if (code.equals("sw")) {
                                    tag = "sw-tz";
                                } else if (code.equals("sv")) {
                                    tag = "sv-se";
                                } else if (code.equals("ty")) {
                                    tag = "ty-pf";
                                } else if (code.equals("tg")) {
                                    tag = "tg-tj";
                                } else if (code.equals("ta")) {
                                    tag = "ta-in";
                                } else if (code.equals("tt")) {
                                    tag = "tt-ru";
                                } else if (code.equals("te")) {
                                    tag = "te-in";
                                } else if (code.equals("bo")) {
                                    tag = "bo-cn";
                                } else if (code.equals("ti")) {
                                    tag = "ti-er";
                                } else if (code.equals("ts")) {
                                    tag = "ts-mz";
                                } else if (code.equals("tk")) {
                                    tag = "tk-tm";
                                } else if (code.equals("twi")) {
                                    tag = "twi-gh";
                                } else if (code.equals("uk")) {
                                    tag = "uk-ua";
                                } else if (code.equals("ur")) {
                                    tag = "ur-in";
                                } else if (code.equals("ug")) {
                                    tag = "ug-cn";
                                } else if (code.equals("vi")) {
                                    tag = "vi-vn";
                                } else if (code.equals("cy")) {
                                    tag = "cy-gb";
                                } else if (code.equals("xh")) {
                                    tag = "xh-za";
                                } else if (code.equals("yi")) {
                                    tag = "yi-de";
                                } else if (code.equals("yo")) {
                                    tag = "yo-ng";
                                } else if (code.equals("yua")) {
                                    tag = "yua-mx";
                                } else if (code.equals("zu")) {
                                    tag = "zu-za";
                                } else {
                                    // Fallback for any other code, so de gives de-de and fr gives
                                    // fr-fr; the result isn't checked against real locales.
                                    tag = code + "-" + code;
                                }
                            } else {
                                tag = "sr-rs";
                            }
                        } else {
                            tag = "mn-mn";
                        }
                    } else {
                        tag = "ku-tr";
                    }
                }
            }
        }
        return tag;
    }

    /**
     * Reads a file fully and returns its bytes encoded as a (concatenated) Base64 string.
     */
    public static String readFileAsBase64(String fileName) {
        // Returns null when anything fails, including a missing file (File.length gives 0, then
        // FileInputStream throws), and an empty string for an empty file because the first read
        // returns -1.
        BufferedInputStream bufIn = null;
        String base64 = "";
        byte[] buffer = null;
        try {
            File file = new File(fileName);
            long fileLen = file.length();

            // Buffer sizes grow with the file so large images take fewer reads. Each size is a
            // multiple of 3, so a chunk that fills the buffer encodes without '=' padding and
            // chunks can be joined; only a shorter chunk can end in padding. Example: a 2500-byte
            // file read as 900, 900 and 700 bytes gives 1200 + 1200 + 936 characters, the same
            // 3336 as encoding it whole.
            if (fileLen <= 10000L) {
                buffer = new byte[900];
            } else if (fileLen <= 100000L) {
                buffer = new byte[9000];
            } else if (fileLen <= 1000000L) {
                buffer = new byte[90000];
            } else if (fileLen > 1000000L) {
                buffer = new byte[900000];
            }

            bufIn = new BufferedInputStream(new FileInputStream(file));

            while (true) {
                int bytesRead = bufIn.read(buffer);
                if (bytesRead == -1) {
                    break;
                }
                // java.util.Base64 exists from API 26; older devices use android.util.Base64 with
                // NO_WRAP, which adds no line breaks between joined chunks. A read shorter than
                // the buffer goes through Helpers.resize with its byte count before encoding,
                // while a full read is encoded as is.
                if (Build.VERSION.SDK_INT >= 26) {
                    if (bytesRead == buffer.length) {
                        base64 = base64 + Base64.getEncoder().encodeToString(buffer);
                    } else {
                        base64 = base64 + Base64.getEncoder().encodeToString(Helpers.resize(bytesRead, buffer));
                    }
                } else if (bytesRead == buffer.length) {
                    base64 = base64 + android.util.Base64.encodeToString(buffer, android.util.Base64.NO_WRAP);
                } else {
                    base64 = base64 + android.util.Base64.encodeToString(Helpers.resize(bytesRead, buffer), android.util.Base64.NO_WRAP);
                }
            }

            bufIn.close();
            return base64;
        } catch (Exception e1) {
            ErrorLogger.log("Error_UniversalTranslator:ExtBytesImg", Log.getStackTraceString(e1));
            return null;
        }
    }

    /**
     * Logs an analytics event with one int parameter; for example clearPanel(2) logs BtLimpPant
     * with PulsoLimpPant = 2. It does nothing while appSession or its analytics tracker is null,
     * and a failure to log goes to ErrorLogger.report(), with the event name logged only if that
     * call also throws.
     */
    public static void logAnalyticsEvent(int value, String eventName, String paramName) {
        AnalyticsTracker tracker;
        try {
            AppSession session = appSession;
            if (session == null) {
                return;
            }
            tracker = session.analytics;
            if (tracker == null) {
                return;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:InfoSegui1 -> NombEvent:".concat(eventName), Log.getStackTraceString(e));
            return;
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putInt(paramName, value);
            ((FirebaseAnalytics) tracker.analytics).logEvent(eventName, bundle);
        } catch (Exception e) {
            try {
                Log.getStackTraceString(e);
                ErrorLogger.report();
            } catch (Exception e2) {
                ErrorLogger.log("Error_InstantTraductor:InfoSegui1 -> NombEvent:".concat(eventName), Log.getStackTraceString(e2));
            }
        }
    }

    /**
     * Same as logAnalyticsEvent with no parameters; it serves as the click and dialog counter
     * across this activity, such as Click_BtRefresh1.
     */
    public static void logAnalyticsName(String eventName) {
        AnalyticsTracker tracker;
        try {
            AppSession session = appSession;
            if (session == null) {
                return;
            }
            tracker = session.analytics;
            if (tracker == null) {
                return;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:InfoSegui -> Nomb:".concat(eventName), Log.getStackTraceString(e));
            return;
        }
        try {
            ((FirebaseAnalytics) tracker.analytics).logEvent(eventName, null);
        } catch (Exception e) {
            try {
                Log.getStackTraceString(e);
                ErrorLogger.report();
            } catch (Exception e2) {
                ErrorLogger.log("Error_InstantTraductor:InfoSegui -> Nomb:".concat(eventName), Log.getStackTraceString(e2));
            }
        }
    }

    /** Makes the typeface the app's default one: it replaces the system's default font families by reflection. */
    public static void setDefaultFont(Typeface typeface) throws Exception {
        // Writes into Typeface's private static sSystemFontMap by reflection, so the change is
        // process-wide: later lookups of sans-serif, serif or monospace get this typeface.
        // getDeclaredField throws NoSuchFieldException where the field doesn't exist; onCreate
        // catches and logs that, and calls this before setContentView.
        Field field = Typeface.class.getDeclaredField("sSystemFontMap");
        field.setAccessible(true);
        // The unchecked cast treats the field as a map from family name to typeface; the three
        // puts replace entries in that shared map in place.
        Map<String, Typeface> fontMap = (Map<String, Typeface>) field.get(null);
        fontMap.put("sans-serif", typeface);
        fontMap.put("serif", typeface);
        fontMap.put("monospace", typeface);
    }

    /** Asset paths of the selectable fonts; index 0 is the default font. */
    public static String[] getFontPaths() {
        // Index 0 is an empty path that is never loaded, since every caller checks for index 0 and
        // uses Typeface.DEFAULT. The order must match the 11 display names in showConfigDialog,
        // whose spinners are selected by these same indices.
        return new String[]{"", "fonts/Caveat-Bold.ttf", "fonts/DancingScript-Bold.ttf", "fonts/HennyPenny-Regular.ttf",
                "fonts/IndieFlower.ttf", "fonts/Italianno-Regular.ttf", "fonts/Kalam-Bold.ttf",
                "fonts/KaushanScript-Regular.ttf", "fonts/MarckScript-Regular.ttf", "fonts/Pacifico-Regular.ttf",
                "fonts/Parisienne-Regular.ttf"};
    }

    /** Drops the notes that follow a translation (after a blank line) when the text contains them. */
    public static String stripTrailingNotes(String text) {
        // Only text containing the marker : (" is cut, and only at the first blank line when that
        // line break isn't at index 0. Example: casa: ("house") followed by a blank line and notes
        // returns just the first line; text without the marker is returned whole. A null text
        // makes indexOf throw, and the catch returns the null unchanged.
        String result = text;
        try {
            result = text;
            if (text.indexOf(": (\"") != -1) {
                int notesIndex = text.indexOf("\n\n");
                result = text;
                if (notesIndex > 0) {
                    result = text.substring(0, notesIndex);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:ObtTextRedu", android.util.Log.getStackTraceString(e));
        }
        return result;
    }

    /**
     * Starts or toggles dictation for panel 1 or 2: it records the target panel in secondaryInput
     * and removes that panel's hint, then uses the system recognizer when audioCaptureMode is 1 or
     * the device is offline, and the in-app VoiceCapture otherwise.
     */
    public static void handleVoiceCapture(InstantTraductor_Activity activity, int panel) {
        try {
            if (panel == 1) {
                activity.secondaryInput = false;
                if (activity.placeholderShown1) {
                    activity.placeholderShown1 = false;
                    activity.inputText1.setText("");
                    activity.inputText1.setTextColor(activity.getResources().getColor(R.color.Color_Texto, activity.context.getTheme()));
                }
            } else if (panel == 2) {
                activity.secondaryInput = true;
                if (activity.placeholderShown2) {
                    activity.placeholderShown2 = false;
                    activity.inputText2.setText("");
                    activity.inputText2.setTextColor(activity.getResources().getColor(R.color.Color_Texto, activity.context.getTheme()));
                }
            }

            // Capture mode 1 always goes to the system recognizer; the connection and permission
            // checks below apply only to other modes.
            if (activity.audioCaptureMode == 1) {
                logAnalyticsName("IT_CaptVozMicro_Antiguo");
                activity.startVoiceRecognition();
            } else {
                logAnalyticsName("IT_CaptVozMicro_Nuevo");
                // After Helpers.checkConnection the code resets Helpers.checking and reads
                // Helpers.connected; an offline device falls back to the system recognizer in the
                // final else.
                Helpers.checkConnection(activity.getBaseContext());
                Helpers.checking = 0;
                if (Helpers.connected) {
                    PermissionHelper helper = activity.permissionHelper;
                    if (helper != null) {
                        // Permission steps: state 0 requests the permission, state 1 is first
                        // moved to 2 and then requests again; the state is read back afterwards
                        // and only 2 lets capture start. A failure in these calls counts as state
                        // -1, which starts nothing, and request results arrive later through
                        // onRequestPermissionsResult.
                        int permState;
                        try {
                            permState = helper.state;
                            if (permState == 0) {
                                helper.requestPermissions();
                                permState = helper.state;
                            } else if (permState == 1) {
                                helper.setState(2);
                                helper.requestPermissions();
                                permState = helper.state;
                            }
                        } catch (Exception e) {
                            ErrorLogger.log("Error_ML:V_VerifPermisos:VerifPermSolic", Log.getStackTraceString(e));
                            permState = -1;
                        }
                        if (permState == 2) {
                            // VoiceCapture is created once and reused; if its constructor throws,
                            // the field stays null and the null check below ends this press.
                            if (activity.voiceTts == null) {
                                try {
                                    activity.voiceTts = new VoiceCapture(
                                            activity, activity.context, activity.context.getPackageName());
                                } catch (Exception e) {
                                    ErrorLogger.log("Error_InstantTraductor:CaptVozMicro->MyTransVozFacil", Log.getStackTraceString(e));
                                }
                            }
                            VoiceCapture voice = activity.voiceTts;
                            if (voice != null) {
                                // A second press while capturing cancels the capture
                                if (voice.capturing) {
                                    voice.capturing = false;
                                } else if (panel == 1) {
                                    String langTag = mapLocaleTag(activity.langCode1);
                                    activity.voiceTts.startCapture(langTag, 1);
                                    activity.audioIcon1.setImageResource(R.drawable.ordenador_circulos_blanco);
                                    if (activity.audioCaptureMode == 0) {
                                        activity.audioIcon2.setImageResource(R.drawable.circulo_sin_relleno_blanco);
                                    } else if (activity.audioCaptureMode == 1) {
                                        activity.audioIcon2.setImageResource(R.drawable.ordenador_sonido_simbolo_blanco);
                                    }
                                } else if (panel == 2) {
                                    String langTag = mapLocaleTag(activity.langCode2);
                                    activity.voiceTts.startCapture(langTag, 2);
                                    activity.audioIcon2.setImageResource(R.drawable.ordenador_circulos_blanco);
                                    if (activity.audioCaptureMode == 0) {
                                        activity.audioIcon1.setImageResource(R.drawable.circulo_sin_relleno_blanco);
                                    } else if (activity.audioCaptureMode == 1) {
                                        activity.audioIcon1.setImageResource(R.drawable.ordenador_sonido_simbolo_blanco);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    activity.startVoiceRecognition();
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:CaptVozMicro", Log.getStackTraceString(e));
        }
    }

    /**
     * Initialises the crash reporting info once and shows the first-run tutorial
     * or the rating dialog when appropriate.
     */
    public static void initAnalyticsOnce(InstantTraductor_Activity activity) {
        // The body runs once per session: unusedFlag is set at the end, and while it's true
        // nothing happens. If any step throws, the flag stays false and the next call tries again.
        try {
            AppSession session = appSession;
            if (session != null && !session.unusedFlag) {
                SettingsStore settings = session.settings;
                // An OpTuto setting of 1 or more shows the help dialog once and stores 0; a
                // non-numeric value makes parseInt throw into the outer catch, skipping the rest.
                if (settings != null && settings.getString("OpTuto") != null
                        && Integer.parseInt(appSession.settings.getString("OpTuto")) >= 1) {
                    try {
                        appSession.settings.putString("OpTuto", "0");
                    } catch (Exception objErr) {
                        ErrorLogger.log("Error_CalendarNotes:MostrarDialogGA:InsertValor", Log.getStackTraceString(objErr));
                    }
                    activity.showHelpDialog();
                }

                // The rating dialog lives in autoPublicDialog, so it can appear alongside the help
                // dialog held in mainDialog.
                if (appSession.shouldShowRatingDialog()) {
                    activity.showAutoPublicDialog();
                }

                AppSession current = appSession;
                // ErrorLogger.info is filled only when device info exists; the device line joins
                // app name, version and seven device fields with " , ".
                if (current.deviceInfo != null) {
                    String appVersion = current.appVersion;
                    String appUrlA = current.hostPartA;
                    String appUrlB = current.hostPartB;
                    String appFunca = current.parsedStatus;
                    String appName = current.appName;
                    String phoneTraits = appSession.appName + " , " + appSession.appVersion + " , "
                            + appSession.deviceInfo.getString("Id") + " , " + appSession.deviceInfo.getString("VApi") + " , "
                            + appSession.deviceInfo.getString("VSoft") + " , " + appSession.deviceInfo.getString("Fabricante") + " , "
                            + appSession.deviceInfo.getString("ModeloDisp") + " , " + appSession.deviceInfo.getString("TamAnchoPant")
                            + " , " + appSession.deviceInfo.getString("TamAltoPant");

                    // ErrorLogger.init() runs before its info object is read and filled.
                    ErrorLogger.init();
                    SeguiInfo si = ErrorLogger.info;
                    si.flag = 1;
                    si.version = appVersion;
                    si.appName = appName;
                    si.deviceLine = phoneTraits;
                    si.hostA = appUrlA;
                    si.hostB = appUrlB;
                    si.status = appFunca;
                }
                appSession.unusedFlag = true;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:Carga1VezGA", Log.getStackTraceString(e));
        }
    }

    /**
     * Builds the about dialog into the shared mainDialog, stores its key field and text view in
     * dialogEditText and dialogTextView, and wires ActivityClickListener case 3 to the action view
     * and case 4 to the close icon.
     */
    public static void showAboutDialog(InstantTraductor_Activity activity) {
        try {
            View view = ((LayoutInflater) activity.getSystemService("layout_inflater"))
                    .inflate(R.layout.dialog_infodesarrollador, (ViewGroup) activity.findViewById(R.id.DialogInfoDesarr));
            View closeView = view.findViewById(R.id.BtIV_DialogCerrar);
            View actionView = view.findViewById(R.id.DiaInfoDes_infoDes);
            activity.dialogEditText = view.findViewById(R.id.DiaInfoDes_EtClave);
            activity.dialogTextView = view.findViewById(R.id.DiaInfoDes_TvDat);
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            builder.setView(view);
            // An open dialog in mainDialog is dismissed before being replaced, so only one of the
            // dialogs sharing that field is up; ColorDrawable(0) is fully transparent, leaving the
            // layout to draw its own background.
            Dialog dialog = activity.mainDialog;
            if (dialog != null) {
                dialog.dismiss();
                activity.mainDialog = null;
            }
            (activity.mainDialog = builder.create()).getWindow().setBackgroundDrawable(new ColorDrawable(0));
            activity.mainDialog.show();
            actionView.setOnClickListener(new ActivityClickListener(activity, 3));
            closeView.setOnClickListener(new ActivityClickListener(activity, 4));
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:DialogVendor", Log.getStackTraceString(e));
        }
    }

    /**
     * Like logAnalyticsEvent, but its one parameter is the language as a string under the key
     * UsuSelecIdio.
     */
    public static void logLanguageEvent(InstantTraductor_Activity activity, String eventName, String language) {
        AnalyticsTracker tracker;
        try {
            AppSession session = appSession;
            if (session == null) {
                return;
            }
            tracker = session.analytics;
            if (tracker == null) {
                return;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:InfoSegui2 -> NombEvent:".concat(eventName), Log.getStackTraceString(e));
            return;
        }
        try {
            Bundle bundle = new Bundle();
            bundle.putString("UsuSelecIdio", language);
            ((FirebaseAnalytics) tracker.analytics).logEvent(eventName, bundle);
        } catch (Exception e) {
            try {
                Log.getStackTraceString(e);
                ErrorLogger.report();
            } catch (Exception e2) {
                ErrorLogger.log("Error_InstantTraductor:InfoSegui2 -> NombEvent:".concat(eventName), Log.getStackTraceString(e2));
            }
        }
    }

    /**
     * Checks an unlock key: every other character (skipping dashes) is collected into two
     * halves, the first half is appended reversed, and the result must equal the device id.
     */
    public static boolean verifyUnlockKey(String key) {
        // Example: key A1-B2 gives the non-dash characters A, 1, B, 2; A and B alternate into
        // firstHalf and 1 and 2 into result, so result is 12, then gains firstHalf reversed (BA)
        // to become 12BA, which must equal the device Id. An empty key, a null key or a null
        // session all give false.
        boolean responseInfo = false;
        try {
            char[] chars = key.toCharArray();
            int length = chars.length;

            String firstHalf = "";
            String result = "";
            int toggle = 0;

            // The toggle alternates over non-dash characters only, so dashes can appear anywhere
            // without changing the result.
            for (int index = 0; index < length; ++index) {
                char current = chars[index];
                if (current != '-') {
                    if (toggle == 0) {
                        firstHalf = firstHalf + current;
                        toggle = 1;
                    } else {
                        result = result + current;
                        toggle = 0;
                    }
                }
            }

            // The first collected half is appended last and reversed.
            chars = firstHalf.toCharArray();

            for (int index = chars.length - 1; index >= 0; --index) {
                result = result + chars[index];
            }

            // The length check keeps an empty or all-dash key from matching; the comparison is
            // exact and case-sensitive.
            responseInfo = result.length() > 0 && appSession.deviceInfo.getString("Id").equals(result);
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:VerifClaveLiberacionValida", Log.getStackTraceString(e));
            responseInfo = false;
        }
        return responseInfo;
    }

    public static void showMicPopupMenu(InstantTraductor_Activity activity, View anchor) {
        logAnalyticsName("Click_PopUpBtOpcMicro");
        try {
            // Icons are forced on by reading PopupMenu's private mPopup field and calling its
            // setForceShowIcon(true) by reflection; if any reflective step fails, menuReady stays
            // false and the menu is inflated below the plain way, without the forced icons.
            PopupMenu menu = new PopupMenu(activity.context, anchor);
            boolean menuReady = false;
            try {
                // Forces the popup to show the item icons
                Field popupField = menu.getClass().getDeclaredField("mPopup");
                popupField.setAccessible(true);
                Object popup = popupField.get(menu);
                if (popup != null) {
                    popup.getClass().getDeclaredMethod("setForceShowIcon", Boolean.TYPE).invoke(popup, Boolean.TRUE);
                }
                menu.inflate(R.menu.pulsacion_prolongada_opciones_microfonos);
                menuReady = true;
            } catch (NoSuchFieldException e) {
                ErrorLogger.log("Error_InstantTraductor:PopUpBtOpcMicro 1", Log.getStackTraceString(e));
            } catch (IllegalAccessException e2) {
                ErrorLogger.log("Error_InstantTraductor:PopUpBtOpcMicro 2", Log.getStackTraceString(e2));
            } catch (IllegalArgumentException e3) {
                ErrorLogger.log("Error_InstantTraductor:PopUpBtOpcMicro 3", Log.getStackTraceString(e3));
            } catch (NoSuchMethodException e4) {
                ErrorLogger.log("Error_InstantTraductor:PopUpBtOpcMicro 4", Log.getStackTraceString(e4));
            } catch (InvocationTargetException e5) {
                ErrorLogger.log("Error_InstantTraductor:PopUpBtOpcMicro 5", Log.getStackTraceString(e5));
            }
            // Runs only when the reflective path failed before its own inflate, so the menu is
            // never inflated twice.
            if (!menuReady) {
                menu.getMenuInflater().inflate(R.menu.pulsacion_prolongada_opciones_microfonos, menu.getMenu());
            }
            // PopupMenuItemListener case 2 handles the microphone options; the voice menu uses
            // case 1 and the main menu case 0.
            menu.setOnMenuItemClickListener(new PopupMenuItemListener(activity, 2));
            menu.show();
        } catch (Exception e6) {
            ErrorLogger.log("Error_InstantTraductor:PopUpBtOpcMicro", Log.getStackTraceString(e6));
        }
    }

    public static boolean isValidResponse(RawHttpClient client) {
        // Valid only when the EstHeader header exists, contains none of the substrings 30, 40 or
        // 50 anywhere, and Validator.validate returns non-null for the body. Examples: 200 passes,
        // while 404, 503 and 304 fail on 40, 50 and 30. Any exception, such as a null client,
        // counts as invalid.
        boolean response = false;
        try {
            response = client.getResponseHeaders() != null && client.getResponseHeaders().containsKey("EstHeader")
                    && client.getResponseHeaders().get("EstHeader") != null
                    && ((String) client.getResponseHeaders().get("EstHeader")).indexOf("30") == -1
                    && ((String) client.getResponseHeaders().get("EstHeader")).indexOf("40") == -1
                    && ((String) client.getResponseHeaders().get("EstHeader")).indexOf("50") == -1
                    && Validator.validate(client.responseBody) != null;
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:VerifRespSolicitud", Log.getStackTraceString(e));
            response = false;
        }
        return response;
    }

    /**
     * Same reflective icon forcing as showMicPopupMenu, for the voice options menu handled by
     * PopupMenuItemListener case 1.
     */
    public static void showVoicePopupMenu(InstantTraductor_Activity activity, View anchor) {
        logAnalyticsName("Click_PopUpBtOpcVoz");
        try {
            PopupMenu menu = new PopupMenu(activity.context, anchor);
            boolean menuReady = false;
            try {
                Field popupField = menu.getClass().getDeclaredField("mPopup");
                popupField.setAccessible(true);
                Object popup = popupField.get(menu);
                if (popup != null) {
                    popup.getClass().getDeclaredMethod("setForceShowIcon", Boolean.TYPE).invoke(popup, Boolean.TRUE);
                }
                menu.inflate(R.menu.pulsacion_prolongada_opciones_voces);
                menuReady = true;
            } catch (NoSuchFieldException e) {
                ErrorLogger.log("Error_InstantTraductor:PopUpBtOpcVoz 1", Log.getStackTraceString(e));
            } catch (IllegalAccessException e2) {
                ErrorLogger.log("Error_InstantTraductor:PopUpBtOpcVoz 2", Log.getStackTraceString(e2));
            } catch (IllegalArgumentException e3) {
                ErrorLogger.log("Error_InstantTraductor:PopUpBtOpcVoz 3", Log.getStackTraceString(e3));
            } catch (NoSuchMethodException e4) {
                ErrorLogger.log("Error_InstantTraductor:PopUpBtOpcVoz 4", Log.getStackTraceString(e4));
            } catch (InvocationTargetException e5) {
                ErrorLogger.log("Error_InstantTraductor:PopUpBtOpcVoz 5", Log.getStackTraceString(e5));
            }
            if (!menuReady) {
                menu.getMenuInflater().inflate(R.menu.pulsacion_prolongada_opciones_voces, menu.getMenu());
            }
            menu.setOnMenuItemClickListener(new PopupMenuItemListener(activity, 1));
            menu.show();
        } catch (Exception e6) {
            ErrorLogger.log("Error_InstantTraductor:PopUpBtOpcMicro", Log.getStackTraceString(e6));
        }
    }

    /**
     * Only the space character counts as blank: an empty string is blank, while a tab or newline
     * makes text non-blank, so a space followed by a newline returns false. A null text throws and
     * is reported as blank.
     */
    public static boolean isBlank(String text) {
        try {
            int len = text.length();
            for (int position = 0; position < len; ++position) {
                if (text.charAt(position) != ' ') {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:VerifTextNulo", Log.getStackTraceString(e));
            return true;
        }
    }

    /**
     * Shows the visual promotion at most once per day, on the days allowed by the
     * configured day mode (every day, odd days or even days).
     */
    public static void showVisualPromo(InstantTraductor_Activity activity) {
        // appSession must be set here; a null session throws and is only logged. The promotion is
        // considered only when visual promotion is enabled and at least one of the three promotion
        // flags is set.
        try {
            AppSession session = appSession;
            if (session.visualPromoEnabled && (session.promoFirstFlag || session.promoSecondFlag || session.promoThirdFlag)) {
                int dayOfYear = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
                int dayMode = appSession.visualPromoMode;
                // Day modes: 0 every day, 1 odd days of the year, 2 even days. Example: mode 1
                // continues on day 45 and stops on day 46. Day 365 and the next year's day 1 are
                // both odd, so mode 1 allows two days in a row there.
                if (dayMode == 0 || dayMode == 1 && dayOfYear % 2 == 1 || dayMode == 2 && dayOfYear % 2 == 0) {
                    // fVisualPromo stores the day of year the promotion last showed; a saved value
                    // equal to today, or one that Validator.numberType doesn't rate as 1, ends the
                    // method, so the dialog shows at most once per day.
                    File file = new File(appSession.filesDir, "fVisualPromo");
                    if (file.exists()) {
                        String savedDay = FileUtil.readText(file, (int) file.length());
                        if (Validator.numberType(savedDay) != 1 || savedDay == null || dayOfYear == Integer.parseInt(savedDay)) {
                            return;
                        }
                    }
                    // The day is written only when the dialog actually shows, so when
                    // libPubliValid is true or checkVersion fails, a later call the same day may
                    // try again.
                    activity.initAdPromo();
                    activity.promoAdManager.checkEstimate();
                    if (!appSession.libPubliValid && activity.promoAdManager.checkVersion()) {
                        activity.showAdFreeOptionsDialog();
                        if (file.exists()) {
                            FileUtil.writeText(file, "" + dayOfYear);
                            return;
                        }
                        file.createNewFile();
                        FileUtil.writeText(file, "" + dayOfYear);
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:VisualAutoPromo", Log.getStackTraceString(e));
        }
    }

    /**
     * Blocks the calling thread, polling every 333 ms until the response listener clears
     * waitingResponse, so it must not run on the main thread; if the flag is never cleared the
     * loop doesn't end. Attempts 0 to 3 all build the same POST to baseUrl plus publiData with
     * step as the Paso query value.
     */
    public static void retryServerRequest(InstantTraductor_Activity activity, RawHttpClient client, String step, String body, int attempt) {
        try {
            // Set before the request starts, so a fast answer cannot be missed.
            activity.waitingResponse = true;
            if (attempt == 0) {
                client.configure(3500, 35000,
                        "POST https://" + appSession.baseUrl + appSession.publiData + "?Paso=" + step + " " + body, "{'Content-Type':'application/json; charset=utf-8'}");
            } else if (attempt == 1) {
                client.configure(3500, 35000,
                        "POST https://" + appSession.baseUrl + appSession.publiData + "?Paso=" + step + " " + body, "{'Content-Type':'application/json; charset=utf-8'}");
            } else if (attempt == 2) {
                client.configure(3500, 35000,
                        "POST https://" + appSession.baseUrl + appSession.publiData + "?Paso=" + step + " " + body, "{'Content-Type':'application/json; charset=utf-8'}");
            } else if (attempt == 3) {
                client.configure(3500, 35000,
                        "POST https://" + appSession.baseUrl + appSession.publiData + "?Paso=" + step + " " + body, "{'Content-Type':'application/json; charset=utf-8'}");
            }
            // Waits until the response listener clears the flag
            while (activity.waitingResponse) {
                SystemClock.sleep(333L);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:VolverSolicitarInfoServXaLiberarPubli", Log.getStackTraceString(e));
        }
    }

    /**
     * Shows the chosen app font on the settings dialog's sample text; index 0 uses
     * Typeface.DEFAULT because its path is empty, and an index outside getFontPaths throws and is
     * only logged.
     */
    public final void updateAppFontPreview() {
        try {
            String[] fonts = getFontPaths();
            if (fontAppIndex == 0) {
                fontTestText.setTypeface(Typeface.DEFAULT);
                return;
            }
            Typeface typeface = Typeface.createFromAsset(getAssets(), fonts[fontAppIndex]);
            fontTestText.setTypeface(typeface);
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:ActTest_TipografiaApp", Log.getStackTraceString(e));
        }
    }

    /**
     * Layout click handler that opens openStorePage entry 3, the same entry VisitInstantTraductor
     * and a high rating use.
     */
    public void ActualizarApp(View view) {
        openStorePage(3);
    }

    /**
     * Same as updateAppFontPreview for the panel text font, shown on previewText.
     */
    public final void updateTextFontPreview() {
        try {
            String[] fonts = getFontPaths();
            if (fontTextIndex == 0) {
                previewText.setTypeface(Typeface.DEFAULT);
                return;
            }
            Typeface typeface = Typeface.createFromAsset(getAssets(), fonts[fontTextIndex]);
            previewText.setTypeface(typeface);
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:ActTest_TipografiaTexto", Log.getStackTraceString(e));
        }
    }

    /**
     * showDefaultPanels(1) makes panel 2's container visible first, so clearPanel(1) always takes
     * its branch that restores panel 1's hint; panel 2's handler below mirrors this.
     */
    public void BtBorrar1(View view) {
        try {
            stopAudio();
            showDefaultPanels(1);
            clearPanel(1);
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:BtBorrar1", Log.getStackTraceString(e));
        }
    }

    public void BtBorrar2(View view) {
        try {
            stopAudio();
            showDefaultPanels(2);
            clearPanel(2);
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:BtBorrar2", Log.getStackTraceString(e));
        }
    }

    /**
     * Creates an empty MediaStore image entry and passes its Uri as the camera's output extra, so
     * the photo is stored there; the result goes to TranslatorActionCallback case 2. A failure,
     * such as no app able to capture, is only logged.
     */
    public void BtCamaraOCR(View view) {
        try {
            stopAudio();
            ContentValues values = new ContentValues();
            values.put("title", "New Picture");
            values.put("description", "From Camera");
            imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
            intent.putExtra("output", imageUri);
            cameraLauncher.launch(intent);
        } catch (Exception e) {
            ErrorLogger.log("Error_UniversalTranslator:BtCamaraOCR", Log.getStackTraceString(e));
        }
    }

    /**
     * Restores the layout around panel 1, then copies its text; the copy, paste and share handlers
     * for panel 2 mirror these with panel 2.
     */
    public void BtCopiaralPortapapeles1(View view) {
        showDefaultPanels(1);
        copyToClipboard(1);
    }

    public void BtCopiaralPortapapeles2(View view) {
        showDefaultPanels(2);
        copyToClipboard(2);
    }

    /**
     * Shares only real text: a panel showing its hint or empty just gets its layout restored.
     */
    public void BtEnviarA1(View view) {
        showDefaultPanels(1);
        if (!placeholderShown1 && inputText1.getText() != null && inputText1.getText().length() > 0) {
            shareText(1);
        }
    }

    public void BtEnviarA2(View view) {
        showDefaultPanels(2);
        if (!placeholderShown2 && inputText2.getText() != null && inputText2.getText().length() > 0) {
            shareText(2);
        }
    }

    /**
     * Swaps the two codes, then selects each spinner at the position its own adapter's store gives
     * for its new code; each adapter is searched separately since the two are built from different
     * histories.
     */
    public void BtIntercambioIdiomas(View view) {
        logAnalyticsName("Click_BtIntercambioIdiomas");
        try {
            String previous = langCode1;
            String swapped = langCode1 = langCode2;
            langCode2 = previous;
            langSpinner1.setSelection(langAdapter1.store.indexOf(swapped));
            langSpinner2.setSelection(langAdapter2.store.indexOf(langCode2));
        } catch (Exception e) {
            ErrorLogger.log("Error_MultiLanguage:BtIntercambioIdiomas", Log.getStackTraceString(e));
        }
    }

    /**
     * micHelper routes the press by the name BtMicro1; hideNavBar(false) re-hides the navigation
     * bar only when navBarMode is 1.
     */
    public void BtMicro1(View view) {
        try {
            micHelper.handle(view, "BtMicro1");
            hideNavBar(false);
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:BtMicro1", Log.getStackTraceString(e));
        }
    }

    public void BtMicro2(View view) {
        try {
            micHelper.handle(view, "BtMicro2");
            hideNavBar(false);
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:BtMicro2", Log.getStackTraceString(e));
        }
    }

    public void BtPegardelPortapapeles1(View view) {
        showDefaultPanels(1);
        pasteFromClipboard(1);
    }

    public void BtPegardelPortapapeles2(View view) {
        showDefaultPanels(2);
        pasteFromClipboard(2);
    }

    /**
     * Shows panel 1's layouts and the banner, then either redisplays a stored result when
     * pendingAudio1 is set (returning before stopAudio) or translates panel 1 again.
     */
    public void BtRefresh1(View view) {
        logAnalyticsName("Click_BtRefresh1");
        try {
            showDefaultPanels(1);
            layoutDefault1.setVisibility(0);
            AutoPublicityAdapter ads = autoPublicity;
            if (ads != null) {
                ads.setBannerVisible(true);
            }
            if (pendingAudio1) {
                generateAudioTranslation(1);
                return;
            }
            // Audio stops and secondaryInput marks panel 1 as the input before translate(1) reads
            // the panel.
            stopAudio();
            secondaryInput = false;
            translate(1);
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:BtRefresh1", Log.getStackTraceString(e));
        }
    }

    public void BtRefresh2(View view) {
        logAnalyticsName("Click_BtRefresh2");
        try {
            showDefaultPanels(2);
            layoutDefault2.setVisibility(0);
            AutoPublicityAdapter ads = autoPublicity;
            if (ads != null) {
                ads.setBannerVisible(true);
            }
            if (pendingAudio2) {
                generateAudioTranslation(2);
                return;
            }
            stopAudio();
            secondaryInput = true;
            translate(2);
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:BtRefresh2", Log.getStackTraceString(e));
        }
    }

    /**
     * Routed through audioHelper under the name BtReproduAudio1; the panel 2 handler uses
     * BtReproduAudio2.
     */
    public void BtReproducAudio1(View view) {
        try {
            audioHelper.handle(view, "BtReproduAudio1");
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:BtReproducAudio1", Log.getStackTraceString(e));
        }
    }

    public void BtReproducAudio2(View view) {
        try {
            audioHelper.handle(view, "BtReproduAudio2");
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:BtReproducAudio2", Log.getStackTraceString(e));
        }
    }

    /**
     * Applies the text font and textSize to both panels together, so they always share one
     * typeface and size; index 0 uses Typeface.DEFAULT.
     */
    public final void applyTextFont() {
        try {
            String[] fonts = getFontPaths();
            if (fontTextIndex == 0) {
                TextView firstInput = this.inputText1;
                Typeface typeface = Typeface.DEFAULT;
                firstInput.setTypeface(typeface);
                inputText2.setTypeface(typeface);
            } else {
                Typeface typeface = Typeface.createFromAsset(getAssets(), fonts[fontTextIndex]);
                inputText1.setTypeface(typeface);
                inputText2.setTypeface(typeface);
            }
            inputText1.setTextSize(textSize);
            inputText2.setTextSize(textSize);
        } catch (Exception e) {
            ErrorLogger.log("Error_MultiLanguage:ActTipografiaTexto", Log.getStackTraceString(e));
        }
    }

    /**
     * When the other panel's container is GONE (8), the text is just emptied and no hint returns.
     * Otherwise placeholderShown is set and the language hint comes back in the semi-transparent
     * colour, so copy, share and translate treat the panel as empty.
     */
    public final void clearPanel(int panel) {
        // The panel number is logged as the event's value.
        logAnalyticsEvent(panel, "BtLimpPant", "PulsoLimpPant");
        try {
            if (panel == 1) {
                if (layoutDefault2.getVisibility() == 8) {
                    inputText1.setText("");
                    return;
                }
                placeholderShown1 = true;
                inputText1.setText("");
                inputText1.setText(getLanguageLabel(1));
                inputText1.setTextColor(getResources().getColor(R.color.Negro_SemiTrans2, context.getTheme()));
                return;
            }
            if (panel == 2) {
                if (layoutDefault1.getVisibility() == 8) {
                    inputText2.setText("");
                    return;
                }
                placeholderShown2 = true;
                inputText2.setText(getLanguageLabel(2));
                inputText2.setTextColor(getResources().getColor(R.color.Negro_SemiTrans2, context.getTheme()));
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:Borrar", Log.getStackTraceString(e));
        }
    }

    /**
     * Lights as many rating stars as the user has pressed.
     */
    public final void updateRatingStars(int rateNumber) {
        // Star 1 is always lit; star k is lit when rateNumber is at least k. Example: 3 lights
        // stars 1 to 3 and clears 4 and 5, while 0 or 1 lights only star 1.
        try {
            rateStar1.setImageResource(R.drawable.ic_menu_star);
            if (rateNumber >= 2) {
                rateStar2.setImageResource(R.drawable.ic_menu_star);
            } else {
                rateStar2.setImageResource(R.drawable.ic_menu_star_no_seleccion);
            }
            if (rateNumber >= 3) {
                rateStar3.setImageResource(R.drawable.ic_menu_star);
            } else {
                rateStar3.setImageResource(R.drawable.ic_menu_star_no_seleccion);
            }
            if (rateNumber >= 4) {
                rateStar4.setImageResource(R.drawable.ic_menu_star);
            } else {
                rateStar4.setImageResource(R.drawable.ic_menu_star_no_seleccion);
            }
            if (rateNumber >= 5) {
                rateStar5.setImageResource(R.drawable.ic_menu_star);
            } else {
                rateStar5.setImageResource(R.drawable.ic_menu_star_no_seleccion);
            }
        } catch (Exception e1) {
            ErrorLogger.log("Error_InstantTraductor:CambImgValorarApp", Log.getStackTraceString(e1));
        }
    }

    /**
     * Hides the soft keyboard from the window holding the given view; showDefaultPanels calls it
     * for each panel it restores.
     */
    public final void hideKeyboard(TextView view) {
        try {
            ((InputMethodManager) getSystemService("input_method"))
                    .hideSoftInputFromWindow(view.getApplicationWindowToken(), 2);
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:CerrarTecladoVirtual", Log.getStackTraceString(e));
        }
    }

    public void GSAGP(View view) {}

    /**
     * Copies the panel's text, with trailing notes stripped, and toasts the outcome; a panel
     * showing its hint or empty text gets the nothing-to-copy toast, so the language name is never
     * copied. One string resource serves as clip label and success message.
     */
    public final void copyToClipboard(int position) {
        String text;
        logAnalyticsEvent(position, "CopiaralPortapapeles", "PulsoCopiaralPortapapeles");
        this.stopAudio();

        try {
            if (position == 1 && (this.placeholderShown1 || this.inputText1.getText().length() == 0)) {
                text = this.context.getString(R.string.GTextToast_SinTextParaCpPortaPapeles);
                Toast.makeText(this.getBaseContext(), text, Toast.LENGTH_SHORT).show();
                return;
            }

            if (position == 2 && (this.placeholderShown2 || this.inputText2.getText().length() == 0)) {
                text = this.context.getString(R.string.GTextToast_SinTextParaCpPortaPapeles);
                Toast.makeText(this.getBaseContext(), text, Toast.LENGTH_SHORT).show();
                return;
            }

            ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip;
            // Any position other than 1 or 2 passes the checks above and copies an empty clip.
            if (position == 1 && this.inputText1.getText() != null) {
                clip = ClipData.newPlainText(this.context.getString(R.string.GTextToast_CpPortaPapeles), stripTrailingNotes(this.inputText1.getText().toString()));
            } else if (position == 2 && this.inputText2.getText() != null) {
                clip = ClipData.newPlainText(this.context.getString(R.string.GTextToast_CpPortaPapeles), stripTrailingNotes(this.inputText2.getText().toString()));
            } else {
                clip = ClipData.newPlainText(this.context.getString(R.string.GTextToast_CpPortaPapeles), "");
            }

            if (clip == null) {
                text = this.context.getString(R.string.GTextToast_ErrorCpPortaPapeles);
                Toast.makeText(this.getBaseContext(), text, Toast.LENGTH_SHORT).show();
            } else {
                clipboard.setPrimaryClip(clip);

                text = this.context.getString(R.string.GTextToast_CpPortaPapeles);
                Toast.makeText(this.getBaseContext(), text, Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            text = this.context.getString(R.string.GTextToast_ErrorCpPortaPapeles);
            Toast.makeText(this.getBaseContext(), text, Toast.LENGTH_SHORT).show();
            ErrorLogger.log("Error_InstantTraductor:CopiaralPortapapeles", Log.getStackTraceString(e));
        }
    }

    /**
     * Releases what the activity holds in a fixed order: ads, promotion tracker, media players,
     * pending translation, voice capture, text-to-speech, click helpers, dialogs, worker threads
     * and finally the shared appSession. Each group has its own try, so one failure doesn't skip
     * the rest.
     */
    public final void destroyInterface() {
        try {
            AutoPublicityAdapter ads = autoPublicity;
            if (ads != null) {
                ads.destroy();
                autoPublicity = null;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:DestruirInterfaz 1", Log.getStackTraceString(e));
        }
        try {
            if (promoAdManager != null) {
                promoAdManager = null;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:DestruirInterfaz 2", Log.getStackTraceString(e));
        }
        // A player still playing is stopped and given setState(6) before reset and release, as
        // stopAudio does.
        try {
            try {
                AudioPlayerHolder player = audioPlayer1;
                if (player != null) {
                    if (player.player.isPlaying()) {
                        AudioPlayerHolder playing = audioPlayer1;
                        if (playing.player.isPlaying()) {
                            playing.player.stop();
                            playing.setState(6);
                        }
                    }
                    audioPlayer1.resetPlayer();
                    audioPlayer1.release();
                    audioPlayer1 = null;
                }
                AudioPlayerHolder secondPlayer = audioPlayer2;
                if (secondPlayer != null) {
                    if (secondPlayer.player.isPlaying()) {
                        AudioPlayerHolder playing = audioPlayer2;
                        if (playing.player.isPlaying()) {
                            playing.player.stop();
                            playing.setState(6);
                        }
                    }
                    audioPlayer2.resetPlayer();
                    audioPlayer2.release();
                    audioPlayer2 = null;
                }
            } catch (Exception e) {
                ErrorLogger.log("Error_InstantTraductor:DestruirInterfaz 4", Log.getStackTraceString(e));
            }
            try {
                InstantTranslator translator = translationRequest;
                if (translator != null) {
                    translator.handler = null;
                    translationRequest = null;
                }
            } catch (Exception e) {
                ErrorLogger.log("Error_InstantTraductor:DestruirInterfaz 5", Log.getStackTraceString(e));
            }
            try {
                VoiceCapture voice = voiceTts;
                if (voice != null) {
                    SpeechRecognizerHelper engine = voice.speech;
                    if (engine != null) {
                        voice.capturing = false;
                        engine.release();
                        voice.speech = null;
                    }
                    voiceTts = null;
                }
            } catch (Exception e) {
                ErrorLogger.log("Error_InstantTraductor:DestruirInterfaz 6", Log.getStackTraceString(e));
            }
            try {
                TtsSpeaker speaker = ttsPlayer1;
                if (speaker != null) {
                    speaker.shutdown();
                    ttsPlayer1 = null;
                }
                TtsSpeaker secondSpeaker = ttsPlayer2;
                if (secondSpeaker != null) {
                    secondSpeaker.shutdown();
                    ttsPlayer2 = null;
                }
            } catch (Exception e) {
                ErrorLogger.log("Error_InstantTraductor:DestruirInterfaz 7", Log.getStackTraceString(e));
            }
            try {
                if (audioHelper != null) {
                    audioHelper = null;
                }
                if (micHelper != null) {
                    micHelper = null;
                }
                if (exitHelper != null) {
                    exitHelper = null;
                }
                if (clickHelper != null) {
                    clickHelper = null;
                }
                if (backHelper != null) {
                    backHelper = null;
                }
            } catch (Exception e) {
                ErrorLogger.log("Error_InstantTraductor:DestruirInterfaz 8", Log.getStackTraceString(e));
            }
            try {
                Dialog dialog = mainDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    mainDialog = null;
                }
                Dialog updateDialog = ultActDialog;
                if (updateDialog != null) {
                    updateDialog.dismiss();
                    ultActDialog = null;
                }
                Dialog pirateDialog = pirateInfoDialog;
                if (pirateDialog != null) {
                    pirateDialog.dismiss();
                    pirateInfoDialog = null;
                }
            } catch (Exception e) {
                ErrorLogger.log("Error_InstantTraductor:DestruirInterfaz 9", Log.getStackTraceString(e));
            }
            try {
                // Thread.interrupt only sets the interrupt flag or wakes a blocked wait; each
                // thread ends only as its own code responds.
                Thread ocrThread = this.thread1;
                if (ocrThread != null) {
                    ocrThread.interrupt();
                    this.thread1 = null;
                }
                Thread taskThread = this.thread2;
                if (taskThread != null) {
                    taskThread.interrupt();
                    this.thread2 = null;
                }
            } catch (Exception e) {
                ErrorLogger.log("Error_InstantTraductor:DestruirInterfaz 10", Log.getStackTraceString(e));
            }
            try {
                // appSession is static, so releasing and nulling it here affects every later
                // reader; onCreate builds a new session when it finds none.
                AppSession session = appSession;
                if (session != null) {
                    session.releaseResources();
                    appSession = null;
                }
            } catch (Exception e) {
                ErrorLogger.log("Error_InstantTraductor:DestruirInterfaz 10", Log.getStackTraceString(e));
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:DestruirInterfaz", Log.getStackTraceString(e));
        }
    }

    /**
     * Stops audio playback, text to speech, voice capture and any pending translation request.
     */
    public final void stopAudio() {
        // Stops without releasing anything: playing players are stopped and set to state 6, both
        // speakers are stopped, a running voice capture is switched off, and a pending translation
        // gets resultCode -10 and waitingForReply false.
        try {
            if (this.audioPlayer1 != null && this.audioPlayer1.player.isPlaying()) {
                AudioPlayerHolder playerMedia1 = this.audioPlayer1;
                if (playerMedia1.player.isPlaying()) {
                    playerMedia1.player.stop();
                    playerMedia1.setState(6);
                }
            }

            if (this.audioPlayer2 != null && this.audioPlayer2.player.isPlaying()) {
                AudioPlayerHolder playerMedia2 = this.audioPlayer2;
                if (playerMedia2.player.isPlaying()) {
                    playerMedia2.player.stop();
                    playerMedia2.setState(6);
                }
            }

            if (this.ttsPlayer1 != null) {
                this.ttsPlayer1.stop();
            }

            if (this.ttsPlayer2 != null) {
                this.ttsPlayer2.stop();
            }

            if (this.voiceTts != null && this.voiceTts.capturing) {
                this.voiceTts.capturing = false;
            }

            if (this.translationRequest != null) {
                try {
                    this.translationRequest.resultCode = -10;
                    this.translationRequest.waitingForReply = false;
                } catch (Exception e) {
                    ErrorLogger.log("Error_MLTraduc_InstTraduc:CancelarSoliTraduc", Log.getStackTraceString(e));
                }
            }
        } catch (Exception e4) {
            ErrorLogger.log("Error_InstantTraductor:DetPosAccSegPlano", Log.getStackTraceString(e4));
        }
    }

    /**
     * Builds the rating dialog into autoPublicDialog, replacing an open one; each star gets an
     * EstimateClickListener with its index 0 to 4 and the rate button, and the close icon gets
     * ActivityClickListener case 2.
     */
    public final void showAutoPublicDialog() {
        logAnalyticsName("DialogAutoPublic");
        try {
            View view = ((LayoutInflater) getSystemService("layout_inflater"))
                    .inflate(R.layout.dialog_autopublic, (ViewGroup) findViewById(R.id.DialogAutoPublic));
            View closeView = view.findViewById(R.id.BtIV_DialogCerrar);
            rateStar1 = view.findViewById(R.id.Iv_ValorarEstrella1);
            rateStar2 = view.findViewById(R.id.Iv_ValorarEstrella2);
            rateStar3 = view.findViewById(R.id.Iv_ValorarEstrella3);
            rateStar4 = view.findViewById(R.id.Iv_ValorarEstrella4);
            rateStar5 = view.findViewById(R.id.Iv_ValorarEstrella5);
            Button button = view.findViewById(R.id.Bt_ValorarApp);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            Dialog dialog = autoPublicDialog;
            if (dialog != null) {
                dialog.dismiss();
                autoPublicDialog = null;
            }
            (autoPublicDialog = builder.create()).getWindow().setBackgroundDrawable(new ColorDrawable(0));
            autoPublicDialog.show();
            closeView.setOnClickListener(new ActivityClickListener(this, 2));
            rateStar1.setOnClickListener(new EstimateClickListener(this, button, 0));
            rateStar2.setOnClickListener(new EstimateClickListener(this, button, 1));
            rateStar3.setOnClickListener(new EstimateClickListener(this, button, 2));
            rateStar4.setOnClickListener(new EstimateClickListener(this, button, 3));
            rateStar5.setOnClickListener(new EstimateClickListener(this, button, 4));
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:DialogAutoPublic", Log.getStackTraceString(e));
        }
    }

    /**
     * Help dialog in mainDialog, closed through DialogClickListener case 7.
     */
    public final void showHelpDialog() {
        logAnalyticsName("DialogAyuda");
        try {
            View view = ((LayoutInflater) getSystemService("layout_inflater"))
                    .inflate(R.layout.dialog_ayuda, (ViewGroup) findViewById(R.id.DialogAyuda));
            View closeView = view.findViewById(R.id.BtIV_DialogCerrar);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            Dialog dialog = mainDialog;
            if (dialog != null) {
                dialog.dismiss();
                mainDialog = null;
            }
            (mainDialog = builder.create()).getWindow().setBackgroundDrawable(new ColorDrawable(0));
            mainDialog.show();
            closeView.setOnClickListener(new DialogClickListener(this, 7));
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:DialogAyuda", Log.getStackTraceString(e));
        }
    }

    /**
     * Builds the settings dialog and fills every control from the current fields; nothing is saved
     * here, since close, cancel and save go to DialogClickListener cases 15, 16 and 17. Each
     * section has its own try, so one missing view leaves the others working.
     */
    public final void showConfigDialog() {
        logAnalyticsName("DialogConfig");
        try {
            View view = ((LayoutInflater) getSystemService("layout_inflater"))
                    .inflate(R.layout.dialog_config, (ViewGroup) findViewById(R.id.DialogConfig));
            View closeView = view.findViewById(R.id.BtIV_DialogCerrar);
            // The four section headers use cases 14, 18, 19 and 20; their icons and layouts are
            // kept in the configIcon and configLayout fields.
            View option1 = view.findViewById(R.id.BtLL_DesplConfigSelecIdio);
            View option2 = view.findViewById(R.id.BtLL_DesplConfigPropi);
            View option3 = view.findViewById(R.id.BtLL_DesplConfigCaptMicro);
            View option4 = view.findViewById(R.id.BtLL_DesplConfigReproducAudio);
            configIcon1 = view.findViewById(R.id.BtIV_DesplConfigSelecIdio);
            configIcon2 = view.findViewById(R.id.BtIV_DesplConfigPropi);
            configIcon3 = view.findViewById(R.id.BtIV_DesplConfigCaptMicro);
            configIcon4 = view.findViewById(R.id.BtIV_DesplConfigReproducAudio);
            configLayout1 = view.findViewById(R.id.LL_DesplConfigSelecIdio);
            configLayout2 = view.findViewById(R.id.LL_DesplConfigPropi);
            configLayout3 = view.findViewById(R.id.LL_DesplConfigCaptMicro);
            configLayout4 = view.findViewById(R.id.LL_DesplConfigReproducAudio);
            View acceptButton = view.findViewById(R.id.DialogConfig_BtGuardar);
            View cancelButton = view.findViewById(R.id.DialogConfig_BtCancelar);
            option1.setOnClickListener(new DialogClickListener(this, 14));
            option2.setOnClickListener(new DialogClickListener(this, 18));
            option3.setOnClickListener(new DialogClickListener(this, 19));
            option4.setOnClickListener(new DialogClickListener(this, 20));
            try {
                Spinner spinner = view.findViewById(R.id.DialogConfig_SelecIdioma);
                InstantTraductor_Activity activity = context;
                int[] ids = this.langIds;
                // Interface language spinner over langIds, built by setting the adapter's activity
                // and source by hand, opened at configLangIndex and handled by
                // SpinnerSelectionListener case 0.
                IdiomListAdapter adapter = new IdiomListAdapter();
                try {
                    adapter.activity = activity;
                    LanguageList languages = new LanguageList(activity);
                    adapter.source = languages;
                    languages.setLanguages(ids);
                } catch (Exception e) {
                    ErrorLogger.log("Error_AdaptPs_ListIdioRef_Text:AdaptPs_ListIdioRef_Text", Log.getStackTraceString(e));
                }
                spinner.setAdapter(adapter);
                spinner.setSelection(configLangIndex);
                spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 0));
            } catch (Exception e) {
                ErrorLogger.log("Error_InstantTraductor:DialogConfig 1", Log.getStackTraceString(e));
            }
            try {
                // The switch shows navBarMode: any value but 0 shows as checked, and case 21
                // handles clicks.
                SwitchCompat compat = view.findViewById(R.id.BtSwitch_OcultarBarraNavega);
                autoSwitch = compat;
                if (navBarMode == 0) {
                    compat.setChecked(false);
                } else {
                    compat.setChecked(true);
                }
                autoSwitch.setOnClickListener(new DialogClickListener(this, 21));
            } catch (Exception e) {
                ErrorLogger.log("Error_InstantTraductor:DialogConfig 2", Log.getStackTraceString(e));
            }
            try {
                // The 11 display names line up with getFontPaths indices, so selecting
                // fontAppIndex shows the current font; case 1 handles changes. The app font sample
                // below is fixed at size 28, unlike the text sample, which follows textSize.
                String[] fontNames = {"Default", "Caveat", "Dancing Script", "Henny Penny", "Indie Flower", "Italianno",
                        "Kalam", "Kaushan Script", "Marck Script", "Pacifico", "Parisienne"};
                TextList fonts = new TextList(11, (byte) 0);
                fonts.setItems(fontNames);
                Spinner spinner = view.findViewById(R.id.DialogConfig_SpSelecTipografiaApp);
                spinner.setAdapter(new IdiomListAdapter(this, fonts));
                spinner.setSelection(fontAppIndex);
                spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 1));
            } catch (Exception e) {
                ErrorLogger.log("Error_InstantTraductor:DialogConfig 3", Log.getStackTraceString(e));
            }
            (fontTestText = view.findViewById(R.id.DialogConfig_TvTextoTestApp)).setTextSize(28.0F);
            updateAppFontPreview();
            try {
                (sizeLabel = view.findViewById(R.id.Tv_TamText)).setText(String.valueOf(textSize));
                // The bar's progress is textSize - 10, so progress 0 stands for size 10; size 28
                // shows as progress 18 with the label 28.
                SeekBar bar = view.findViewById(R.id.SB_TamText);
                bar.setProgress(textSize - 10);
                bar.setOnSeekBarChangeListener(new TextSizeSeekListener(this));
            } catch (Exception e) {
                ErrorLogger.log("Error_InstantTraductor:DialogConfig 5", Log.getStackTraceString(e));
            }
            try {
                // Same names for the panel text font, opened at fontTextIndex and handled by case
                // 3.
                String[] fontNames = {"Default", "Caveat", "Dancing Script", "Henny Penny", "Indie Flower", "Italianno",
                        "Kalam", "Kaushan Script", "Marck Script", "Pacifico", "Parisienne"};
                TextList fonts = new TextList(11, (byte) 0);
                fonts.setItems(fontNames);
                Spinner spinner = view.findViewById(R.id.DialogConfig_SpSelecTipografia);
                spinner.setAdapter(new IdiomListAdapter(this, fonts));
                spinner.setSelection(fontTextIndex);
                spinner.setOnItemSelectedListener(new SpinnerSelectionListener(this, 3));
            } catch (Exception e) {
                ErrorLogger.log("Error_InstantTraductor:DialogConfig 6", Log.getStackTraceString(e));
            }
            (previewText = view.findViewById(R.id.DialogConfig_TvTextoTest)).setTextSize(textSize);
            updateTextFontPreview();
            try {
                themeIcon1 = view.findViewById(R.id.Iv_ImgMicroManual);
                themeIcon2 = view.findViewById(R.id.Iv_ImgMicroAuto);
                // Highlights the first icon for capture mode 0 and the second for any other value;
                // cases 22 and 23 change it.
                if (audioCaptureMode == 0) {
                    themeIcon1.setBackgroundResource(R.color.AzulClaro_SemiTrans3);
                    themeIcon2.setBackgroundResource(R.color.Trans);
                } else {
                    themeIcon1.setBackgroundResource(R.color.Trans);
                    themeIcon2.setBackgroundResource(R.color.AzulClaro_SemiTrans3);
                }
                themeIcon1.setOnClickListener(new DialogClickListener(this, 22));
                themeIcon2.setOnClickListener(new DialogClickListener(this, 23));
            } catch (Exception e) {
                ErrorLogger.log("Error_InstantTraductor:DialogConfig 7", Log.getStackTraceString(e));
            }
            try {
                bgIcon1 = view.findViewById(R.id.Iv_ImgReproduAudioAuto);
                bgIcon2 = view.findViewById(R.id.Iv_ImgReproduAudioManu);
                bgIcon3 = view.findViewById(R.id.Iv_ImgReproduAudioAnulado);
                // Highlights one of the three playback icons for audioPlayMode 0, 1 or 2; any
                // other value highlights none. Cases 24 to 26 change it.
                int playMode = this.audioPlayMode;
                if (playMode == 0) {
                    bgIcon1.setBackgroundResource(R.color.AzulClaro_SemiTrans3);
                    bgIcon2.setBackgroundResource(R.color.Trans);
                    bgIcon3.setBackgroundResource(R.color.Trans);
                } else if (playMode == 1) {
                    bgIcon1.setBackgroundResource(R.color.Trans);
                    bgIcon2.setBackgroundResource(R.color.AzulClaro_SemiTrans3);
                    bgIcon3.setBackgroundResource(R.color.Trans);
                } else if (playMode == 2) {
                    bgIcon1.setBackgroundResource(R.color.Trans);
                    bgIcon2.setBackgroundResource(R.color.Trans);
                    bgIcon3.setBackgroundResource(R.color.AzulClaro_SemiTrans3);
                }
                bgIcon1.setOnClickListener(new DialogClickListener(this, 24));
                bgIcon2.setOnClickListener(new DialogClickListener(this, 25));
                bgIcon3.setOnClickListener(new DialogClickListener(this, 26));
            } catch (Exception e) {
                ErrorLogger.log("Error_InstantTraductor:DialogConfig 8", Log.getStackTraceString(e));
            }
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(view);
                Dialog dialog = mainDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    mainDialog = null;
                }
                (mainDialog = builder.create()).getWindow().setBackgroundDrawable(new ColorDrawable(0));
                mainDialog.show();
            } catch (Exception e) {
                ErrorLogger.log("Error_InstantTraductor:DialogConfig 10", Log.getStackTraceString(e));
            }
            closeView.setOnClickListener(new DialogClickListener(this, 15));
            cancelButton.setOnClickListener(new DialogClickListener(this, 16));
            acceptButton.setOnClickListener(new DialogClickListener(this, 17));
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:DialogConfig", Log.getStackTraceString(e));
        }
    }

    /**
     * Info dialog in mainDialog: the app text, close icon and contact row use DialogClickListener
     * cases 27, 28 and 29, while the remove-ads row uses ActivityClickListener case 0.
     */
    public final void showInfoDialog() {
        logAnalyticsName("DialogInfoApp");
        try {
            View view = ((LayoutInflater) getSystemService("layout_inflater"))
                    .inflate(R.layout.dialog_infoapp, (ViewGroup) findViewById(R.id.DialogInfoApp));
            View closeView = view.findViewById(R.id.BtIV_DialogCerrar);
            View link1 = view.findViewById(R.id.Dialog_TvInfoApp);
            View link2 = view.findViewById(R.id.DialogInfoApp_LLContact);
            View link3 = view.findViewById(R.id.DialogInfoApp_LLQuitarPubli);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            Dialog dialog = mainDialog;
            if (dialog != null) {
                dialog.dismiss();
                mainDialog = null;
            }
            (mainDialog = builder.create()).getWindow().setBackgroundDrawable(new ColorDrawable(0));
            mainDialog.show();
            link1.setOnClickListener(new DialogClickListener(this, 27));
            closeView.setOnClickListener(new DialogClickListener(this, 28));
            link2.setOnClickListener(new DialogClickListener(this, 29));
            link3.setOnClickListener(new ActivityClickListener(this, 0));
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:DialogInfoApp", Log.getStackTraceString(e));
        }
    }

    /**
     * Shown only when the activity isn't finishing and no copy is up. With cryptMode 2 the close
     * icon gets no listener and dismissal goes to DialogDismissListener case 0; any other mode
     * wires the close icon to DialogClickListener case 3.
     */
    public final void showPirateInfoDialog() {
        logAnalyticsName("DialogInfoCpPirata");
        try {
            if (!context.isFinishing() && !pirateInfoShown) {
                View view = ((LayoutInflater) getSystemService("layout_inflater"))
                        .inflate(R.layout.dialog_infocppirat, (ViewGroup) findViewById(R.id.DialogInfoCpPirat));
                View closeView = view.findViewById(R.id.BtIV_DialogCerrar);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(view);
                Dialog dialog = pirateInfoDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    pirateInfoDialog = null;
                    pirateInfoShown = false;
                }
                (pirateInfoDialog = builder.create()).getWindow().setBackgroundDrawable(new ColorDrawable(0));
                pirateInfoDialog.show();
                pirateInfoShown = true;
                if (appSession.cryptMode != 2) {
                    closeView.setOnClickListener(new DialogClickListener(this, 3));
                    return;
                }
                pirateInfoDialog.setOnDismissListener(new DialogDismissListener(this, 0));
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:DialogInfoCpPirata", Log.getStackTraceString(e));
        }
    }

    /**
     * Same pattern for the update notice: verifyStatus 3 or cryptMode 4 routes dismissal to
     * DialogDismissListener case 1, otherwise the close icon gets DialogClickListener case 4.
     */
    public final void showUpdateDialog() {
        logAnalyticsName("DialogInfoUltAct");
        try {
            if (!context.isFinishing() && !ultActShown) {
                View view = ((LayoutInflater) getSystemService("layout_inflater"))
                        .inflate(R.layout.dialog_infoultact, (ViewGroup) findViewById(R.id.DialogInfoUltAct));
                View closeView = view.findViewById(R.id.BtIV_DialogCerrar);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setView(view);
                Dialog dialog = ultActDialog;
                if (dialog != null) {
                    dialog.dismiss();
                    ultActDialog = null;
                    ultActShown = false;
                }
                (ultActDialog = builder.create()).getWindow().setBackgroundDrawable(new ColorDrawable(0));
                ultActDialog.show();
                ultActShown = true;
                AppSession session = appSession;
                if (session.verifyStatus != 3 && session.cryptMode != 4) {
                    closeView.setOnClickListener(new DialogClickListener(this, 4));
                    return;
                }
                ultActDialog.setOnDismissListener(new DialogDismissListener(this, 1));
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:DialogInfoUltAct", Log.getStackTraceString(e));
        }
    }

    /**
     * Main options menu: showDefaultPanels(0) restores both panels, then the menu shows with
     * forced icons and PopupMenuItemListener case 0.
     */
    public void PopUpBtMenuOp(View view) {
        logAnalyticsName("Click_PopUpBtMenuOp");
        try {
            showDefaultPanels(0);
            PopupMenu menu = new PopupMenu(context, view);
            boolean menuReady = false;
            try {
                Field popupField = menu.getClass().getDeclaredField("mPopup");
                popupField.setAccessible(true);
                Object popup = popupField.get(menu);
                if (popup != null) {
                    popup.getClass().getDeclaredMethod("setForceShowIcon", Boolean.TYPE).invoke(popup, Boolean.TRUE);
                }
                menu.inflate(R.menu.popup_menuopapp);
                menuReady = true;
            } catch (NoSuchFieldException e) {
                ErrorLogger.log("Error_InstantTraductor:PopUpBtMenuOp 1", Log.getStackTraceString(e));
            } catch (IllegalAccessException e) {
                ErrorLogger.log("Error_InstantTraductor:PopUpBtMenuOp 2", Log.getStackTraceString(e));
            } catch (IllegalArgumentException e) {
                ErrorLogger.log("Error_InstantTraductor:PopUpBtMenuOp 3", Log.getStackTraceString(e));
            } catch (NoSuchMethodException e) {
                ErrorLogger.log("Error_InstantTraductor:PopUpBtMenuOp 4", Log.getStackTraceString(e));
            } catch (InvocationTargetException e) {
                ErrorLogger.log("Error_InstantTraductor:PopUpBtMenuOp 5", Log.getStackTraceString(e));
            }
            if (!menuReady) {
                menu.getMenuInflater().inflate(R.menu.popup_menuopapp, menu.getMenu());
            }
            menu.setOnMenuItemClickListener(new PopupMenuItemListener(this, 0));
            menu.show();
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:PopUpBtMenuOp", Log.getStackTraceString(e));
        }
    }

    /**
     * Shows the dialog_instanttraductor layout in its own instanDialog field, so whatever
     * mainDialog holds stays open; translate and the crop result show it right before their
     * background work starts, and DialogClickListener case 2 closes it.
     */
    public final void showRemoveAdsDialog() {
        try {
            View view = ((LayoutInflater) getSystemService("layout_inflater"))
                    .inflate(R.layout.dialog_instanttraductor, (ViewGroup) findViewById(R.id.DialogProcTraduc));
            View closeView = view.findViewById(R.id.BtIV_DialogCerrar);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            Dialog dialog = instanDialog;
            if (dialog != null) {
                dialog.dismiss();
                instanDialog = null;
            }
            (instanDialog = builder.create()).getWindow().setBackgroundDrawable(new ColorDrawable(0));
            instanDialog.show();
            closeView.setOnClickListener(new DialogClickListener(this, 2));
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:DialogInstanTraductor", Log.getStackTraceString(e));
        }
    }

    /**
     * Needs promoAdManager from initAdPromo, because two of the options call checkVersion on it;
     * rateTextView is pointed at this dialog's device-id text.
     */
    public final void showAdFreeOptionsDialog() {
        try {
            View view = ((LayoutInflater) getSystemService("layout_inflater"))
                    .inflate(R.layout.dialog_quitarpublic, (ViewGroup) findViewById(R.id.DialogQuitarPublic));
            View closeView = view.findViewById(R.id.BtIV_DialogCerrar);
            View codeView = view.findViewById(R.id.TvDialogQuitarPubli_InfoIdDisp);
            rateTextView = view.findViewById(R.id.TvDialogQuitarPubli_MostrarInfoIdDisp);
            View videoOption = view.findViewById(R.id.LLValorar);
            View shareOption = view.findViewById(R.id.LLInvita);
            View purchaseOption = view.findViewById(R.id.LLPago);
            View codeOption = view.findViewById(R.id.LLCodigo);
            View videoButton = view.findViewById(R.id.BtLLValorar);
            View shareButton = view.findViewById(R.id.BtLLInvitarAmigo);
            View purchaseButton = view.findViewById(R.id.BtLLPago);
            View codeButton = view.findViewById(R.id.BtLLCodigo);
            View purchaseExtra = view.findViewById(R.id.BtGestionarSuscripGooglePlay);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            Dialog dialog = mainDialog;
            if (dialog != null) {
                dialog.dismiss();
                mainDialog = null;
            }
            (mainDialog = builder.create()).getWindow().setBackgroundDrawable(new ColorDrawable(0));
            mainDialog.show();
            // The LLValorar and LLInvita rows need their promotion flag and checkVersion; the
            // payment row depends only on promoThirdFlag, and the code row on promoFourthFlag.
            if (appSession.promoFirstFlag && promoAdManager.checkVersion()) {
                videoOption.setVisibility(0);
            } else {
                videoOption.setVisibility(8);
            }
            if (appSession.promoSecondFlag && promoAdManager.checkVersion()) {
                shareOption.setVisibility(0);
            } else {
                shareOption.setVisibility(8);
            }
            boolean purchaseOffered = appSession.promoThirdFlag;
            if (purchaseOffered) {
                purchaseOption.setVisibility(0);
            } else if (!purchaseOffered) {
                purchaseOption.setVisibility(8);
            } else {
                purchaseOption.setVisibility(0);
                purchaseButton.setVisibility(8);
                purchaseExtra.setVisibility(0);
            }
            if (appSession.promoFourthFlag) {
                codeOption.setVisibility(0);
            } else {
                codeOption.setVisibility(8);
            }
            // DialogClickListener cases 8 to 13 cover the close icon, the four option buttons and
            // the device-id text view.
            closeView.setOnClickListener(new DialogClickListener(this, 8));
            videoButton.setOnClickListener(new DialogClickListener(this, 9));
            shareButton.setOnClickListener(new DialogClickListener(this, 10));
            purchaseButton.setOnClickListener(new DialogClickListener(this, 11));
            codeButton.setOnClickListener(new DialogClickListener(this, 12));
            codeView.setOnClickListener(new DialogClickListener(this, 13));
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:DialogQuitarPubli", Log.getStackTraceString(e));
        }
    }

    /**
     * Opens the terms address from a string resource; if no app can handle it, a toast shows
     * instead.
     */
    public void RedirTerminosUso(View view) {
        logAnalyticsName("RedirTerminosUso");
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(context.getString(R.string.Url_RedirTerminosUso)));
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(getBaseContext(), context.getString(R.string.GTextToast_ErrorRedirigirApp), Toast.LENGTH_LONG).show();
                ErrorLogger.log("Error_InstantTraductor:RedirTerminosUso 1", Log.getStackTraceString(e));
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:RedirTerminosUso", Log.getStackTraceString(e));
        }
    }

    public void RedirVideoTutoriaWeb(View view) {
        logAnalyticsName("RedirVideoTutoriaWeb");
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            intent.setData(Uri.parse(context.getString(R.string.Url_RedirVideoTuto)));
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(getBaseContext(), context.getString(R.string.GTextToast_ErrorRedirigirApp), Toast.LENGTH_LONG).show();
                ErrorLogger.log("Error_InstantTraductor:RedirVideoTutoriaWeb 1", Log.getStackTraceString(e));
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:RedirVideoTutoriaWeb", Log.getStackTraceString(e));
        }
    }

    /**
     * Exit confirmation in mainDialog: the view with id DialogSalir_BtCancel goes to
     * DialogClickListener case 5 and DialogSalir_BtAcept to case 6.
     */
    public final void showExitDialog() {
        try {
            View view = ((LayoutInflater) getSystemService("layout_inflater"))
                    .inflate(R.layout.dialog_salirapp, (ViewGroup) findViewById(R.id.DialogSalir));
            View confirmView = view.findViewById(R.id.DialogSalir_BtCancel);
            View cancelView = view.findViewById(R.id.DialogSalir_BtAcept);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            Dialog dialog = mainDialog;
            if (dialog != null) {
                dialog.dismiss();
                mainDialog = null;
            }
            (mainDialog = builder.create()).getWindow().setBackgroundDrawable(new ColorDrawable(0));
            mainDialog.show();
            confirmView.setOnClickListener(new DialogClickListener(this, 5));
            cancelView.setOnClickListener(new DialogClickListener(this, 6));
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:DialogSalir", Log.getStackTraceString(e));
        }
    }

    /**
     * Code entry dialog in mainDialog: VerifyCodeClickListener case 0 receives the EditText, and
     * ActivityClickListener case 1 handles the close icon.
     */
    public final void showVerifyCodeDialog() {
        try {
            View view = ((LayoutInflater) getSystemService("layout_inflater"))
                    .inflate(R.layout.dialog_verifactcodigo, (ViewGroup) findViewById(R.id.DialogVerifActCodigo));
            View closeView = view.findViewById(R.id.BtIV_DialogCerrar);
            EditText text = view.findViewById(R.id.DialogVerifActCodigo_EtVerifActCodigo);
            View verifyButton = view.findViewById(R.id.DialogVerifActCodigo_BtVerifActCodigo);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            Dialog dialog = mainDialog;
            if (dialog != null) {
                dialog.dismiss();
                mainDialog = null;
            }
            (mainDialog = builder.create()).getWindow().setBackgroundDrawable(new ColorDrawable(0));
            mainDialog.show();
            closeView.setOnClickListener(new ActivityClickListener(this, 1));
            verifyButton.setOnClickListener(new VerifyCodeClickListener(this, 0, text));
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:DialogVerifActCodigo", Log.getStackTraceString(e));
        }
    }

    /**
     * Thanks the user for a verified rating (promoVerifyResult 1, setting promo1State to 1) or
     * invitation (2, setting promo2State to 1); other values leave the dialog's default text.
     * Resetting promoVerifyResult keeps onResume from showing it again.
     */
    public final void showVerifyPromoDialog() {
        logAnalyticsName("DialogVerifActCodigo");
        try {
            View view = ((LayoutInflater) getSystemService("layout_inflater"))
                    .inflate(R.layout.dialog_infoverifpromo, (ViewGroup) findViewById(R.id.DialogPromo));
            View closeView = view.findViewById(R.id.BtIV_DialogCerrar);
            TextView messageView = view.findViewById(R.id.TvDialogPromo);
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(view);
            Dialog dialog = mainDialog;
            if (dialog != null) {
                dialog.dismiss();
                mainDialog = null;
            }
            (mainDialog = builder.create()).getWindow().setBackgroundDrawable(new ColorDrawable(0));
            mainDialog.show();
            closeView.setOnClickListener(new DialogClickListener(this, 1));
            int result = promoVerifyResult;
            if (result == 1) {
                messageView.setText(context.getString(R.string.GTvPromo_UsuValorarApp_QuitarPubli));
                promoAdManager.promo1State = 1;
            } else if (result == 2) {
                messageView.setText(context.getString(R.string.GTvPromo_UsuInviataApp_QuitarPubli));
                promoAdManager.promo2State = 1;
            }
            promoVerifyResult = 0;
            // The rating or invitation thanked for earns its promotion (state 1), saved with its
            // backup; checkEstimate starts it (state 2) unless the other one is running.
            promoAdManager.save();
            promoAdManager.checkEstimate();
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:DialogVerifPromo", Log.getStackTraceString(e));
        }
    }

    /**
     * Sends the captured image to the OCR server and posts the recognised text to the UI.
     */
    public final void uploadImageForOcr(String imageDir, String sourceLang) {
        // Blocking OCR upload for a background thread: reads imageDir/tImg.jpg, the name
        // onActivityResult writes the cropped image under, as Base64, builds a seven-field request
        // and sends it in up to four attempts.
        try {
            if (postHandler == null) {
                this.postHandler = new Handler(Looper.getMainLooper());
            }
            // A new CipherHelper is initialised for each upload.
            CipherHelper cipherUtil = new CipherHelper();
            cipherUtil.init();
            String imageB64 = readFileAsBase64(imageDir + "/tImg.jpg");
            // control joins minute, a literal 5 and hour; if DeviceInfo.minute() gives 7 and
            // hour() gives 14, control is 7514. The key encrypts control plus the app name with a
            // year:month:hour:minute:day string from the same clock.
            String control = DeviceInfo.minute() + "5" + DeviceInfo.hour();
            // A null Base64 result, from a read failure, skips the upload and leaves ocrText as it
            // was.
            if (imageB64 != null) {
                String[] request = new String[7];
                String appName = appSession.appName;
                String key = cipherUtil.encrypt(control + appSession.appName,
                        DeviceInfo.year() + ":" + DeviceInfo.month() + ":" + DeviceInfo.hour() + ":" + DeviceInfo.minute() + ":" + DeviceInfo.day());
                request[0] = appName;
                request[1] = control;
                request[2] = key;
                request[3] = "jpg";
                request[4] = sourceLang;
                request[5] = "en";
                request[6] = imageB64;
                HttpResponseListener client = new HttpResponseListener(this, 2);
                // Retries on the other hosts while the response is not valid
                for (int attempt = 0; attempt <= 3 && (attempt == 0 || !isValidResponse(client)); attempt++) {
                    postServerRequest(client, request, attempt);
                }
                // The body is read whether or not the last attempt was valid; Validator.validate
                // decides what ocrText becomes.
                if (ocrMode == 1) {
                    ocrText = Validator.validate(client.responseBody);
                    postHandler.post(postRunnable);
                }
            }
        } catch (Exception e1) {
            ErrorLogger.log("Error_UniversalTranslator:ExtBytesImg", Log.getStackTraceString(e1));
        }
    }

    /**
     * With rateCount of 3 or more this opens store entry 3; otherwise it thanks the user and
     * closes the rating dialog.
     */
    public void ValorarApp(View view) {
        if (rateCount >= 3) {
            openStorePage(3);
            return;
        }
        Context context = this.context;
        Toast.makeText(context, context.getString(R.string.GToast_GraciasValorarApp), Toast.LENGTH_LONG).show();
        Dialog dialog = autoPublicDialog;
        if (dialog != null) {
            dialog.dismiss();
            autoPublicDialog = null;
        }
    }

    /**
     * These Visit handlers only pass a fixed app number to openStorePage.
     */
    public void VisitCalendarNotes(View view) {
        openStorePage(6);
    }

    public void VisitCamTraductor(View view) {
        openStorePage(5);
    }

    public void VisitCryptApp(View view) {
        openStorePage(1);
    }

    public void VisitFlashLight(View view) {
        openStorePage(7);
    }

    public void VisitInstantTraductor(View view) {
        openStorePage(3);
    }

    public void VisitLanguageTranslatorFast(View view) {
        openStorePage(4);
    }

    public void VisitNoteApp(View view) {
        openStorePage(8);
    }

    public void VisitXplorApp(View view) {
        openStorePage(2);
    }

    /**
     * Sends one status record on a new thread, and only while the session's promoFlag is set.
     * State 2 (onRestart), 3 (onStop) and 4 (exitApp) become R, S and F in field E, 1 gives I, and
     * any other value leaves it empty; keys and values pair by index.
     */
    public final void sendAnalyticsState(int state) {
        String[] keys;
        String[] data;
        String trackingId;
        String hostA;
        String hostB;
        String hostAux;
        try {
            AppSession session = appSession;
            if (session == null || !session.promoFlag) {
                return;
            }
            keys = new String[]{"E", "T", "A", "V", "I", "AP", "PB", "PI"};
            data = new String[]{"", "", "", "", "", "", "", ""};
            if (state == 1) {
                data[0] = "I";
            } else if (state == 2) {
                data[0] = "R";
            } else if (state == 3) {
                data[0] = "S";
            } else if (state == 4) {
                data[0] = "F";
            }
            data[1] = DeviceInfo.timestamp();
            AppSession current = appSession;
            data[2] = current.appName;
            data[3] = String.valueOf(current.refVersion);
            data[4] = appSession.deviceInfo.getString("Id");
            // With a banner adapter present, AP, PB and PI carry its static counters; countB 5,
            // countC 2 and countA 1 give PB 5/2+1. Without one these stay empty.
            if (autoPublicity != null) {
                data[5] = AutoPublicityAdapter.imageLoads + "/" + AutoPublicityAdapter.redirectCount;
                long countB = AutoPublicityAdapter.countB;
                long countC = AutoPublicityAdapter.countC;
                data[6] = countB + "/" + countC + "+" + AutoPublicityAdapter.countA;
                long countD = AutoPublicityAdapter.countD;
                long countE = AutoPublicityAdapter.countE;
                data[7] = countD + "/" + countE + "+" + AutoPublicityAdapter.countG;
            }
            AppSession latest = appSession;
            trackingId = latest.serverPathC;
            hostA = latest.hostPartA;
            hostB = latest.hostPartB;
            hostAux = latest.serverPathE;
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:EnvInfoSegTiempoReal", Log.getStackTraceString(e));
            return;
        }
        try {
            // The tracking id and hosts are put into RandomGenerator's static fields before
            // EnvInfoSender starts; any failure to start is ignored.
            RandomGenerator.mode = 1;
            RandomGenerator.trackingId = trackingId;
            RandomGenerator.hostA = hostA;
            RandomGenerator.hostB = hostB;
            RandomGenerator.hostAux = hostAux;
            new Thread(new EnvInfoSender(keys, data, 15, false)).start();
        } catch (Exception e) {
            // Sending this information is best effort.
        }
    }

    /**
     * Shares the text of the given panel with other apps.
     */
    public final void shareText(int panel) {
        // Shares the panel's text, with trailing notes stripped, through a chooser; a panel other
        // than 1 or 2 sends an intent without text.
        logAnalyticsEvent(panel, "EnviarTextoA", "PulsoEnviarTextoA");
        try {
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("text/plain");
            if (panel == 1) {
                String stripText = stripTrailingNotes(inputText1.getText().toString());
                shareIntent.putExtra("android.intent.extra.TEXT", stripText);
            }
            if (panel == 2) {
                String stripText = stripTrailingNotes(inputText2.getText().toString());
                shareIntent.putExtra("android.intent.extra.TEXT", stripText);
            }
            this.startActivity(Intent.createChooser(shareIntent, this.context.getString(R.string.TextToast_EnvTextox)));
        } catch (Exception e1) {
            ErrorLogger.log("Error_InstantTraductor:EnviarTextoA", Log.getStackTraceString(e1));
        }
    }

    /**
     * Creates the promotion tracker once, with both promotion states and days at 0 and the files
     * and external directories set, then calls load(); later calls keep the existing tracker.
     */
    public final void initAdPromo() {
        try {
            if (this.promoAdManager == null) {
                AppSession session = appSession;
                String directory = session.filesDir;
                String backupDirectory = session.externalDir;
                PromoTracker promoTracker = new PromoTracker();
                promoTracker.fileName = ".AdPromo";
                promoTracker.loaded = false;
                promoTracker.estimateValid = false;
                promoTracker.versionValid = true;
                promoTracker.versionChecked = true;
                promoTracker.promo1State = 0;
                promoTracker.promo2State = 0;
                promoTracker.promo1Day = 0;
                promoTracker.promo2Day = 0;
                promoTracker.directory = directory;
                promoTracker.backupDirectory = backupDirectory;
                promoTracker.load();
                this.promoAdManager = promoTracker;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:IniAdPromo", Log.getStackTraceString(e));
        }
    }

    /**
     * Runs on every onResume: shows both panels, sets the speaker and microphone icons from
     * audioPlayMode and audioCaptureMode, rewrites the hint of panels still marked
     * placeholderShown so it follows the current language code, and reapplies the text font and
     * size.
     */
    public final void initDefaultView() {
        try {
            layoutDefault2.setVisibility(0);
            layoutDefault1.setVisibility(0);
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:IniAppDefec1", Log.getStackTraceString(e));
        }
        try {
            int playMode = this.audioPlayMode;
            if (playMode == 0) {
                defaultIcon1.setImageResource(R.drawable.img_btaltavoz_auto);
                defaultIcon2.setImageResource(R.drawable.img_btaltavoz_auto);
            } else if (playMode == 1) {
                defaultIcon1.setImageResource(R.drawable.img_btaltavoz);
                defaultIcon2.setImageResource(R.drawable.img_btaltavoz);
            } else if (playMode == 2) {
                defaultIcon1.setImageResource(R.drawable.img_btaltavoz_inactivo);
                defaultIcon2.setImageResource(R.drawable.img_btaltavoz_inactivo);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:IniAppDefec2", Log.getStackTraceString(e));
        }
        try {
            int captureMode = this.audioCaptureMode;
            if (captureMode == 0) {
                audioIcon1.setImageResource(R.drawable.img_btmicro);
                audioIcon2.setImageResource(R.drawable.img_btmicro);
            } else if (captureMode == 1) {
                audioIcon1.setImageResource(R.drawable.img_btmicro_auto);
                audioIcon2.setImageResource(R.drawable.img_btmicro_auto);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:IniAppDefec3", Log.getStackTraceString(e));
        }
        try {
            if (placeholderShown1) {
                inputText1.setText(getLanguageLabel(1));
                inputText1.setTextColor(getResources().getColor(R.color.Negro_SemiTrans2, context.getTheme()));
            }
            if (placeholderShown2) {
                inputText2.setText(getLanguageLabel(2));
                inputText2.setTextColor(getResources().getColor(R.color.Negro_SemiTrans2, context.getTheme()));
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:IniAppDefec4", Log.getStackTraceString(e));
        }
        try {
            applyTextFont();
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:IniAppDefec5", Log.getStackTraceString(e));
        }
    }

    /** Opens the store page (or the web page when the store is not available) of one of the apps. */
    public final void openStorePage(int app) {
        // Logs the app number, then opens the store listing when the settings' enabledForApp is
        // true, or the web page otherwise; a number outside 1 to 8 leaves the intent without data.
        // Whatever happens, ValorarApp is then stored as -1 and the mainDialog, update and
        // pirate-info dialogs are dismissed.
        logAnalyticsEvent(app, "IT_RedirGooglePlay", "PulsoRedirGooglePlay");
        try {
            Intent intent = new Intent("android.intent.action.VIEW");
            AppSession session = appSession;
            AppConfig settings;
            // settings is read as AppConfig here; a null session or settings takes the web-page
            // branch.
            if (session != null && (settings = session.settings) != null && settings.enabledForApp) {
                if (app == 1) {
                    intent.setData(Uri.parse("market://details?id=example.vendor.CryptApp"));
                } else if (app == 2) {
                    intent.setData(Uri.parse("market://details?id=vendor.XplorApp"));
                } else if (app == 3) {
                    intent.setData(Uri.parse("market://details?id=vendor.InstantTraductor"));
                } else if (app == 4) {
                    intent.setData(Uri.parse("market://details?id=vendor.InstantTraductorLight"));
                } else if (app == 5) {
                    intent.setData(Uri.parse("market://details?id=vendor.CamTraductor"));
                } else if (app == 6) {
                    intent.setData(Uri.parse("market://details?id=vendor.CalendarNotes"));
                } else if (app == 7) {
                    intent.setData(Uri.parse("market://details?id=vendor.FlashLight"));
                } else if (app == 8) {
                    intent.setData(Uri.parse("market://details?id=vendor.NoteApp"));
                }
            } else if (app == 1) {
                intent.setData(Uri.parse("https://www.vendor.example/Apps?app=CryptApp"));
            } else if (app == 2) {
                intent.setData(Uri.parse("https://www.vendor.example/Apps?app=XplorApp"));
            } else if (app == 3) {
                intent.setData(Uri.parse("https://www.vendor.example/Apps?app=InstantTraductor"));
            } else if (app == 4) {
                intent.setData(Uri.parse("https://www.vendor.example/Apps?app=InstantTraductorLight"));
            } else if (app == 5) {
                intent.setData(Uri.parse("https://www.vendor.example/Apps?app=CamTraductor"));
            } else if (app == 6) {
                intent.setData(Uri.parse("https://www.vendor.example/Apps?app=CalendarNotes"));
            } else if (app == 7) {
                intent.setData(Uri.parse("https://www.vendor.example/Apps?app=FlashLight"));
            } else if (app == 8) {
                intent.setData(Uri.parse("https://www.vendor.example/Apps?app=NoteApp"));
            }
            try {
                context.startActivity(intent);
            } catch (Exception e) {
                Toast.makeText(getBaseContext(), context.getString(R.string.GTextToast_ErrorRedirigirApp), Toast.LENGTH_LONG).show();
                ErrorLogger.log("Error_InstantTraductor:IrGooglePlay 1", Log.getStackTraceString(e));
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:IrGooglePlay 2", Log.getStackTraceString(e));
        }
        try {
            AppSession session = appSession;
            if (session != null) {
                SettingsStore settings = session.settings;
                if (settings != null) {
                    // ValorarApp -1 is stored after any store or web visit, whichever app number
                    // was chosen.
                    settings.putString("ValorarApp", "-1");
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:IrGooglePlay 3", Log.getStackTraceString(e));
        }
        try {
            Dialog dialog = mainDialog;
            if (dialog != null) {
                dialog.dismiss();
                mainDialog = null;
            }
            Dialog updateDialog = ultActDialog;
            if (updateDialog != null) {
                updateDialog.dismiss();
                ultActDialog = null;
            }
            Dialog pirateDialog = pirateInfoDialog;
            if (pirateDialog != null) {
                pirateDialog.dismiss();
                pirateInfoDialog = null;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:IrGooglePlay 4", Log.getStackTraceString(e));
        }
    }

    /**
     * Shows the default layout of one panel (1, 2) or of both (any other value) and hides the keyboard.
     */
    public final void showDefaultPanels(int panel) {
        // Restores the default layout around a panel: for panel 1 the other panel's container
        // becomes visible and the keyboard leaves inputText1, and the reverse for 2; any other
        // value does both. It also shows the banner and re-hides the navigation bar when
        // navBarMode is 1.
        try {
            hideBarFlag = false;
            if (panel == 1) {
                layoutDefault2.setVisibility(0);
                this.hideKeyboard(inputText1);
            } else if (panel == 2) {
                layoutDefault1.setVisibility(0);
                this.hideKeyboard(inputText2);
            } else {
                this.layoutDefault1.setVisibility(0);
                this.hideKeyboard(this.inputText1);
                this.layoutDefault2.setVisibility(0);
                this.hideKeyboard(this.inputText2);
            }
            if (this.autoPublicity != null) {
                this.autoPublicity.setBannerVisible(true);
            }
            this.hideNavBar(false);
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:MostraAppDef", Log.getStackTraceString(e));
        }
    }

    /**
     * Sets hideBarFlag and the decor view's system UI flags whatever navBarMode is;
     * showDefaultPanels and hideNavBar clear the flag later.
     */
    public final void hideNavBarForKeyboard() {
        try {
            this.hideBarFlag = true;
            this.getWindow().getDecorView().setSystemUiVisibility(3588);
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:OcultarBarraNavegaParaTeclado", Log.getStackTraceString(e));
        }
    }

    /** Loads the user preferences, storing the defaults for the missing ones. */
    public final void loadSavedConfig(boolean loadRecentLanguages) {
        // Each numeric setting follows one rule: a stored value that Validator.numberType doesn't
        // reject as -1 is parsed; a missing or rejected value gets its default, which is also
        // written back; a parse failure sets the default without writing it. While appSession or
        // its settings is null nothing changes.
        try {
            AppSession session = appSession;
            if (session != null) {
                SettingsStore settings = session.settings;
                if (settings != null) {
                    try {
                        // TemaApp is only validated or seeded with 0; its parsed value isn't kept.
                        if (settings.getString("TemaApp") != null && Validator.numberType(appSession.settings.getString("TemaApp")) != -1) {
                            Integer.parseInt(appSession.settings.getString("TemaApp"));
                        } else {
                            appSession.settings.putString("TemaApp", "0");
                        }
                    } catch (Exception e) {
                        ErrorLogger.log("Error_InstantTraductor:ObtDatConfig 1", Log.getStackTraceString(e));
                    }

                    try {
                        // Idioma is the interface language position that onCreate copies into
                        // configLangIndex.
                        if (appSession.settings.getString("Idioma") != null && Validator.numberType(appSession.settings.getString("Idioma")) != -1) {
                            this.languageIndex = Integer.parseInt(appSession.settings.getString("Idioma"));
                        } else {
                            this.languageIndex = 0;
                            appSession.settings.putString("Idioma", "0");
                        }
                    } catch (Exception e1) {
                        ErrorLogger.log("Error_InstantTraductor:ObtDatConfig 2", Log.getStackTraceString(e1));
                        this.languageIndex = 0;
                    }

                    try {
                        if (appSession.settings.getString("OcultarBarraNavega") != null && Validator.numberType(appSession.settings.getString("OcultarBarraNavega")) != -1) {
                            this.navBarMode = Integer.parseInt(appSession.settings.getString("OcultarBarraNavega"));
                        } else {
                            this.navBarMode = 1;
                            appSession.settings.putString("OcultarBarraNavega", "1");
                        }
                    } catch (Exception e) {
                        ErrorLogger.log("Error_InstantTraductor:ObtDatConfig 3", Log.getStackTraceString(e));
                        this.navBarMode = 1;
                    }

                    try {
                        if (appSession.settings.getString("TipografiaApp") != null && Validator.numberType(appSession.settings.getString("TipografiaApp")) != -1) {
                            this.fontAppIndex = Integer.parseInt(appSession.settings.getString("TipografiaApp"));
                        } else {
                            this.fontAppIndex = 0;
                            appSession.settings.putString("TipografiaApp", "0");
                        }
                    } catch (Exception e1) {
                        ErrorLogger.log("Error_InstantTraductor:ObtDatConfig 4", Log.getStackTraceString(e1));
                        this.fontAppIndex = 0;
                    }

                    try {
                        if (appSession.settings.getString("TipografiaTexto") != null && Validator.numberType(appSession.settings.getString("TipografiaTexto")) != -1) {
                            this.fontTextIndex = Integer.parseInt(appSession.settings.getString("TipografiaTexto"));
                        } else {
                            this.fontTextIndex = 0;
                            appSession.settings.putString("TipografiaTexto", "0");
                        }
                    } catch (Exception e) {
                        ErrorLogger.log("Error_InstantTraductor:ObtDatConfig 5", Log.getStackTraceString(e));
                        this.fontTextIndex = 0;
                    }

                    try {
                        // TamText defaults to 28, the same as the field's initial value.
                        if (appSession.settings.getString("TamText") != null && Validator.numberType(appSession.settings.getString("TamText")) != -1) {
                            this.textSize = Integer.parseInt(appSession.settings.getString("TamText"));
                        } else {
                            this.textSize = 28;
                            appSession.settings.putString("TamText", "28");
                        }
                    } catch (Exception e) {
                        ErrorLogger.log("Error_InstantTraductor:ObtDatConfig 6", Log.getStackTraceString(e));
                        this.textSize = 28;
                    }

                    try {
                        if (appSession.settings.getString("UltPosInterfazPubli") != null && Validator.numberType(appSession.settings.getString("UltPosInterfazPubli")) != -1) {
                            this.publiPosition = Integer.parseInt(appSession.settings.getString("UltPosInterfazPubli"));
                        } else {
                            this.publiPosition = 1;
                            appSession.settings.putString("UltPosInterfazPubli", "1");
                        }
                    } catch (Exception e) {
                        ErrorLogger.log("Error_InstantTraductor:ObtDatConfig 7", Log.getStackTraceString(e));
                        this.publiPosition = 1;
                    }

                    try {
                        if (appSession.settings.getString("CaptAudio") != null && Validator.numberType(appSession.settings.getString("CaptAudio")) != -1) {
                            this.audioCaptureMode = Integer.parseInt(appSession.settings.getString("CaptAudio"));
                        } else {
                            this.audioCaptureMode = 0;
                            appSession.settings.putString("CaptAudio", "0");
                        }
                    } catch (Exception e) {
                        ErrorLogger.log("Error_InstantTraductor:ObtDatConfig 8", Log.getStackTraceString(e));
                        this.audioCaptureMode = 0;
                    }

                    try {
                        if (appSession.settings.getString("ReprodCaptAudio") != null && Validator.numberType(appSession.settings.getString("ReprodCaptAudio")) != -1) {
                            this.audioPlayMode = Integer.parseInt(appSession.settings.getString("ReprodCaptAudio"));
                        } else {
                            this.audioPlayMode = 1;
                            appSession.settings.putString("ReprodCaptAudio", "1");
                        }
                    } catch (Exception e) {
                        ErrorLogger.log("Error_InstantTraductor:ObtDatConfig 9", Log.getStackTraceString(e));
                        this.audioPlayMode = 1;
                    }

                    // The last language pair is read only when asked (onCreate passes true); the
                    // pair 31 and 125 is stored when none exists, and only used in memory after an
                    // error.
                    if (loadRecentLanguages) {
                        try {
                            if (appSession.settings.getString("RecordUltIdioTraducSelecUsu") != null) {
                                // getIntArray's result replaces recentLangIds as is;
                                // configureLanguages accepts it only when non-null with length 2.
                                this.recentLangIds = appSession.settings.getIntArray("RecordUltIdioTraducSelecUsu");
                            } else {
                                int[] defaults = new int[2];
                                this.recentLangIds = defaults;
                                defaults[0] = 31;
                                defaults[1] = 125;
                                appSession.settings.putIntArray("RecordUltIdioTraducSelecUsu", defaults);
                            }
                        } catch (Exception e) {
                            ErrorLogger.log("Error_InstantTraductor:ObtDatConfig 10", Log.getStackTraceString(e));
                            int[] defaults = new int[2];
                            this.recentLangIds = defaults;
                            defaults[0] = 31;
                            defaults[1] = 125;
                        }
                    }

                    try {
                        // Spinner histories replace the empty defaults only when a non-null array
                        // comes back.
                        if (appSession.settings.getString("Record5UltIdioSpinner1") != null) {
                            int[] ret = appSession.settings.getIntArray("Record5UltIdioSpinner1");
                            if (ret != null) {
                                this.spinnerHistory1 = ret;
                            }
                        }

                        if (appSession.settings.getString("Record5UltIdioSpinner2") != null) {
                            int[] ret = appSession.settings.getIntArray("Record5UltIdioSpinner2");
                            if (ret != null) {
                                this.spinnerHistory2 = ret;
                            }
                        }
                    } catch (Exception e) {
                        ErrorLogger.log("Error_InstantTraductor:ObtDatConfig 11", Log.getStackTraceString(e));
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:ObtDatConfig", Log.getStackTraceString(e));
        }
    }

    /** Returns the "write here" hint in the language of the given panel. */
    public final String getLanguageLabel(int def) {
        // Maps the panel's code to its localized language name, used as the panel hint; a def
        // other than 1 or 2 uses an empty code. Unlisted codes, including variants such as iu-L or
        // mn-C, and the empty code get the english string; a null code throws and returns an empty
        // string.
        try {
            String code;
            if (def == 1) {
                code = this.langCode1;
            } else if (def == 2) {
                code = this.langCode2;
            } else {
                code = "";
            }

            if (code.equals("af")) {
                return this.getString(R.string.afrikaans);
            } else if (code.equals("sq")) {
                return this.getString(R.string.albanian);
            } else if (code.equals("am")) {
                return this.getString(R.string.amharic);
            } else if (code.equals("ar")) {
                return this.getString(R.string.arabic);
            } else if (code.equals("hy")) {
                return this.getString(R.string.armenian);
            } else if (code.equals("as")) {
                return this.getString(R.string.assamese);
            } else if (code.equals("az")) {
                return this.getString(R.string.azerbaijani);
            } else if (code.equals("ba")) {
                return this.getString(R.string.bashkir);
            } else if (code.equals("eu")) {
                return this.getString(R.string.basque);
            } else if (code.equals("be")) {
                return this.getString(R.string.belarusian);
            } else if (code.equals("bn")) {
                return this.getString(R.string.bengali);
            } else if (code.equals("bs")) {
                return this.getString(R.string.bosnian);
            } else if (code.equals("bg")) {
                return this.getString(R.string.bulgarian);
            } else if (code.equals("yue")) {
                return this.getString(R.string.cantonese);
            } else if (code.equals("ca")) {
                return this.getString(R.string.catalan);
            } else if (code.equals("ceb")) {
                return this.getString(R.string.cebuano);
            } else if (code.equals("ny")) {
                return this.getString(R.string.chichewa);
            } else if (code.equals("zh-S")) {
                return this.getString(R.string.chinese_simplified);
            } else if (code.equals("zh-T")) {
                return this.getString(R.string.chinese_traditional);
            } else if (code.equals("co")) {
                return this.getString(R.string.corsican);
            } else if (code.equals("hr")) {
                return this.getString(R.string.croatian);
            } else if (code.equals("cs")) {
                return this.getString(R.string.czech);
            } else if (code.equals("da")) {
                return this.getString(R.string.danish);
            } else if (code.equals("prs")) {
                return this.getString(R.string.dari);
            } else if (code.equals("nl")) {
                return this.getString(R.string.dutch);
            } else if (code.equals("en")) {
                return this.getString(R.string.english);
            } else if (code.equals("eo")) {
                return this.getString(R.string.esperanto);
            } else if (code.equals("et")) {
                return this.getString(R.string.estonian);
            } else if (code.equals("fi")) {
                return this.getString(R.string.finnish);
            } else if (code.equals("fj")) {
                return this.getString(R.string.fijian);
            } else if (code.equals("fr")) {
                return this.getString(R.string.french);
            } else if (code.equals("fr-C")) {
                return this.getString(R.string.french_canada);
            } else if (code.equals("fy")) {
                return this.getString(R.string.frisian);
            } else if (code.equals("gl")) {
                return this.getString(R.string.galician);
            } else if (code.equals("ka")) {
                return this.getString(R.string.georgian);
            } else if (code.equals("de")) {
                return this.getString(R.string.german);
            } else if (code.equals("el")) {
                return this.getString(R.string.greek);
            } else if (code.equals("gu")) {
                return this.getString(R.string.gujarati);
            } else if (code.equals("ht")) {
                return this.getString(R.string.haitian_creole);
            } else if (code.equals("ha")) {
                return this.getString(R.string.hausa);
            } else if (code.equals("haw")) {
                return this.getString(R.string.hawaiian);
            } else if (code.equals("he")) {
                return this.getString(R.string.hebrew);
            } else if (code.equals("hi")) {
                return this.getString(R.string.hindi);
            } else if (code.equals("hmn")) {
                return this.getString(R.string.hmong);
            } else if (code.equals("hu")) {
                return this.getString(R.string.hungarian);
            } else if (code.equals("is")) {
                return this.getString(R.string.icelandic);
            } else if (code.equals("ig")) {
                return this.getString(R.string.igbo);
            } else if (code.equals("in")) {
                return this.getString(R.string.indonesian);
            } else if (code.equals("iu")) {
                return this.getString(R.string.inuktitut);
            } else if (code.equals("ga")) {
                return this.getString(R.string.irish);
            } else if (code.equals("it")) {
                return this.getString(R.string.italian);
            } else if (code.equals("ja")) {
                return this.getString(R.string.japanese);
            } else if (code.equals("jv")) {
                return this.getString(R.string.javanese);
            } else if (code.equals("jw")) {
                return this.getString(R.string.javanese_jv);
            } else if (code.equals("kn")) {
                return this.getString(R.string.kannada);
            } else if (code.equals("kk")) {
                return this.getString(R.string.kazakh);
            } else if (code.equals("km")) {
                return this.getString(R.string.khmer);
            } else if (code.equals("rw")) {
                return this.getString(R.string.kinyarwanda);
            } else if (code.equals("tlh-L")) {
                return this.getString(R.string.klingon_Latin);
            } else if (code.equals("ko")) {
                return this.getString(R.string.korean);
            } else if (code.equals("ku-L")) {
                return this.getString(R.string.kurdish_kmr);
            } else if (code.equals("ku-C")) {
                return this.getString(R.string.kurdish_sorani);
            } else if (code.equals("ky")) {
                return this.getString(R.string.kyrgyz);
            } else if (code.equals("lo")) {
                return this.getString(R.string.lao);
            } else if (code.equals("la")) {
                return this.getString(R.string.latin);
            } else if (code.equals("lv")) {
                return this.getString(R.string.latvian);
            } else if (code.equals("lt")) {
                return this.getString(R.string.lithuanian);
            } else if (code.equals("lb")) {
                return this.getString(R.string.luxembourgish);
            } else if (code.equals("mk")) {
                return this.getString(R.string.macedonian);
            } else if (code.equals("mg")) {
                return this.getString(R.string.malagasy);
            } else if (code.equals("ms")) {
                return this.getString(R.string.malay);
            } else if (code.equals("ml")) {
                return this.getString(R.string.malayalam);
            } else if (code.equals("mt")) {
                return this.getString(R.string.maltese);
            } else if (code.equals("mi")) {
                return this.getString(R.string.maori);
            } else if (code.equals("mr")) {
                return this.getString(R.string.marathi);
            } else if (code.equals("mn-L")) {
                return this.getString(R.string.mongolian_Latin);
            } else if (code.equals("my")) {
                return this.getString(R.string.myanmar_tamil);
            } else if (code.equals("ne")) {
                return this.getString(R.string.nepali);
            } else if (code.equals("no")) {
                return this.getString(R.string.norwegian);
            } else if (code.equals("or")) {
                return this.getString(R.string.odia);
            } else if (code.equals("ps")) {
                return this.getString(R.string.pashto);
            } else if (code.equals("fa")) {
                return this.getString(R.string.persian);
            } else if (code.equals("pl")) {
                return this.getString(R.string.polish);
            } else if (code.equals("pt-B")) {
                return this.getString(R.string.portuguese_brazil);
            } else if (code.equals("pt-P")) {
                return this.getString(R.string.portuguese_portugal);
            } else if (code.equals("pa")) {
                return this.getString(R.string.punjabi);
            } else if (code.equals("otq")) {
                return this.getString(R.string.querétaro_othomi);
            } else if (code.equals("ro")) {
                return this.getString(R.string.romanian);
            } else if (code.equals("ru")) {
                return this.getString(R.string.russian);
            } else if (code.equals("sm")) {
                return this.getString(R.string.samoan);
            } else if (code.equals("gd")) {
                return this.getString(R.string.scottish_gaelic);
            } else if (code.equals("sr-L")) {
                return this.getString(R.string.serbian_Latin);
            } else if (code.equals("sr-C")) {
                return this.getString(R.string.serbian_cyrillic);
            } else if (code.equals("st")) {
                return this.getString(R.string.sesotho);
            } else if (code.equals("sn")) {
                return this.getString(R.string.shona);
            } else if (code.equals("sd")) {
                return this.getString(R.string.sindhi);
            } else if (code.equals("si")) {
                return this.getString(R.string.sinhala);
            } else if (code.equals("sk")) {
                return this.getString(R.string.slovak);
            } else if (code.equals("sl")) {
                return this.getString(R.string.slovenian);
            } else if (code.equals("so")) {
                return this.getString(R.string.somali);
            } else if (code.equals("es")) {
                return this.getString(R.string.spanish);
            } else if (code.equals("su")) {
                return this.getString(R.string.sundanese);
            } else if (code.equals("sw")) {
                return this.getString(R.string.swahili);
            } else if (code.equals("sv")) {
                return this.getString(R.string.swedish);
            } else if (code.equals("tl")) {
                return this.getString(R.string.tagalog);
            } else if (code.equals("ty")) {
                return this.getString(R.string.tahitian);
            } else if (code.equals("tg")) {
                return this.getString(R.string.tajik);
            } else if (code.equals("ta")) {
                return this.getString(R.string.tamil);
            } else if (code.equals("tt")) {
                return this.getString(R.string.tatar);
            } else if (code.equals("te")) {
                return this.getString(R.string.telugu);
            } else if (code.equals("th")) {
                return this.getString(R.string.thai);
            } else if (code.equals("bo")) {
                return this.getString(R.string.tibetan);
            } else if (code.equals("ti")) {
                return this.getString(R.string.tigrinya);
            } else if (code.equals("to")) {
                return this.getString(R.string.tongan);
            } else if (code.equals("tr")) {
                return this.getString(R.string.turkish);
            } else if (code.equals("tk")) {
                return this.getString(R.string.turkmen);
            } else if (code.equals("ug")) {
                return this.getString(R.string.uyghur);
            } else if (code.equals("uk")) {
                return this.getString(R.string.ukrainian);
            } else if (code.equals("ur")) {
                return this.getString(R.string.urdu);
            } else if (code.equals("uz")) {
                return this.getString(R.string.uzbek);
            } else if (code.equals("vi")) {
                return this.getString(R.string.vietnamese);
            } else if (code.equals("cy")) {
                return this.getString(R.string.welsh);
            } else if (code.equals("xh")) {
                return this.getString(R.string.xhosa);
            } else if (code.equals("yi")) {
                return this.getString(R.string.yiddish);
            } else if (code.equals("yo")) {
                return this.getString(R.string.yoruba);
            } else if (code.equals("yua")) {
                return this.getString(R.string.yucatec_maya);
            } else if (code.equals("zu")) {
                return this.getString(R.string.zulu);
            } else {
                return this.getString(R.string.english);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:ObtIdioEscribeAqui", Log.getStackTraceString(e));
            return "";
        }
    }

    /**
     * Hides the navigation bar and clears hideBarFlag when force is true or navBarMode is 1;
     * otherwise it does nothing.
     */
    public final void hideNavBar(boolean force) {
        try {
            if (!force && navBarMode != 1) {
                return;
            }
            hideBarFlag = false;
            getWindow().getDecorView().setSystemUiVisibility(3590);
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:OcultarBarraNavega", Log.getStackTraceString(e));
        }
    }

    /**
     * Pastes the first clipboard item into panel 1 or 2 and translates it right away. Both pending
     * redisplay flags are cleared so translate asks for a new translation, and the panel's hint is
     * removed even when the clipboard then turns out empty.
     */
    public final void pasteFromClipboard(int panel) {
        logAnalyticsEvent(panel, "PegardelPortapapeles", "PulsoPegardelPortapapeles");
        stopAudio();
        try {
            pendingAudio1 = false;
            pendingAudio2 = false;
            // Hint removal here uses the colour Negro, while clearTexts and handleVoiceCapture use
            // Color_Texto.
            if (panel == 1 && placeholderShown1) {
                placeholderShown1 = false;
                inputText1.setText("");
                inputText1.setTextColor(getResources().getColor(R.color.Negro, context.getTheme()));
            }
            if (panel == 2 && placeholderShown2) {
                placeholderShown2 = false;
                inputText2.setText("");
                inputText2.setTextColor(getResources().getColor(R.color.Negro, context.getTheme()));
            }
            ClipboardManager clipboard = (ClipboardManager) getSystemService("clipboard");
            if (clipboard.getPrimaryClip() != null) {
                ClipData.Item item = clipboard.getPrimaryClip().getItemAt(0);
                if (item != null) {
                    // Only non-empty text is pasted; a null or empty item gives the
                    // empty-clipboard toast and a missing item the error toast.
                    if (item.getText() != null && item.getText().toString().compareTo("") != 0) {
                        if (panel == 1) {
                            inputText1.setText(item.getText());
                            secondaryInput = false;
                            translate(1);
                        } else if (panel == 2) {
                            inputText2.setText(item.getText());
                            secondaryInput = true;
                            translate(2);
                        }
                        Toast.makeText(getBaseContext(), R.string.GTextToast_PgPortaPapeles, Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(getBaseContext(), R.string.GTextToast_VacioPgPortaPapeles, Toast.LENGTH_SHORT).show();
                    return;
                }
                Toast.makeText(getBaseContext(), R.string.GTextToast_ErrorPgPortaPapeles, Toast.LENGTH_SHORT).show();
                return;
            }
            Toast.makeText(getBaseContext(), R.string.GTextToast_VacioPgPortaPapeles, Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            Toast.makeText(getBaseContext(), R.string.GTextToast_ErrorPgPortaPapeles, Toast.LENGTH_SHORT).show();
            ErrorLogger.log("Error_InstantTraductor:PegardelPortapapeles", Log.getStackTraceString(e));
        }
    }

    /**
     * Posts an OCR request to the server and waits for its response.
     */
    public final void postServerRequest(HttpResponseListener client, String[] requestData, int attempt) {
        // Blocking like retryServerRequest. serverHost and serverPath come from the translator's
        // ocrData split on ';', so a;b gives host a and path b; an empty part leaves its field as
        // it was.
        try {
            if (this.serverHost == null || this.serverPath == null) {
                InstantTranslator translator = this.translationRequest;
                if (translator != null) {
                    String[] serverData = translator.ocrData.split(";");
                    if (serverData.length >= 1 && !serverData[0].equals("")) {
                        this.serverHost = serverData[0];
                    }
                    if (serverData.length >= 2 && !serverData[1].equals("")) {
                        this.serverPath = serverData[1];
                    }
                }
            }

            // Set before the request starts, so a fast answer cannot be missed.
            this.waitingResponse = true;
            // Attempts 0 and 2 go to serverHost.hostPartA and attempts 1 and 3 to
            // serverHost.hostPartB, each with the same body: App, Control, Key, FormFile,
            // IdioOrig, IdioDest and ImgOcr from requestData[0] to requestData[6] in that order.
            if (attempt == 0) {
                client.configure(3500, 35000, "POST https://" + this.serverHost + "." + appSession.hostPartA + "/"
                                + this.serverPath + " {'App':'" + requestData[0] + "','Control':'" + requestData[1]
                                + "','Key':'" + requestData[2] + "','FormFile':'" + requestData[3] + "','IdioOrig':'" + requestData[4]
                                + "','IdioDest':'" + requestData[5] + "','ImgOcr':'" + requestData[6] + "'}",
                        "{'Content-Type':'application/json; charset=utf-8'}");
            } else if (attempt == 1) {
                client.configure(3500, 35000, "POST https://" + this.serverHost + "." + appSession.hostPartB + "/"
                                + this.serverPath + " {'App':'" + requestData[0] + "','Control':'" + requestData[1]
                                + "','Key':'" + requestData[2] + "','FormFile':'" + requestData[3] + "','IdioOrig':'" + requestData[4]
                                + "','IdioDest':'" + requestData[5] + "','ImgOcr':'" + requestData[6] + "'}",
                        "{'Content-Type':'application/json; charset=utf-8'}");
            } else if (attempt == 2) {
                client.configure(3500, 35000, "POST https://" + this.serverHost + "." + appSession.hostPartA + "/"
                                + this.serverPath + " {'App':'" + requestData[0] + "','Control':'" + requestData[1]
                                + "','Key':'" + requestData[2] + "','FormFile':'" + requestData[3] + "','IdioOrig':'" + requestData[4]
                                + "','IdioDest':'" + requestData[5] + "','ImgOcr':'" + requestData[6] + "'}",
                        "{'Content-Type':'application/json; charset=utf-8'}");
            } else if (attempt == 3) {
                client.configure(3500, 35000, "POST https://" + this.serverHost + "." + appSession.hostPartB + "/"
                                + this.serverPath + " {'App':'" + requestData[0] + "','Control':'" + requestData[1]
                                + "','Key':'" + requestData[2] + "','FormFile':'" + requestData[3] + "','IdioOrig':'" + requestData[4]
                                + "','IdioDest':'" + requestData[5] + "','ImgOcr':'" + requestData[6] + "'}",
                        "{'Content-Type':'application/json; charset=utf-8'}");
            }

            // Spins until the response listener clears waitingResponse, checking every 333 ms.
            while (this.waitingResponse) {
                SystemClock.sleep(333L);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_UniversalTranslator:PetServOcr", Log.getStackTraceString(e));
        }
    }

    /**
     * Selects the last used languages in both spinners, falling back to English and Spanish.
     */
    public final void configureLanguages() {
        // recentLangIds holds spinner positions, not codes: onSaveInstanceState and exitApp store
        // indexOf results, and this reads them back through codeAt, so {31, 125} selects positions
        // 31 and 125. A null code falls back for its own panel only; a null or wrong-length array,
        // or any exception, resets both panels.
        int[] lastIdioms = this.recentLangIds;
        if (lastIdioms != null && lastIdioms.length == 2) {
            try {
                this.langCode1 = this.langAdapter1.store.codeAt(lastIdioms[0]);
                this.langCode2 = this.langAdapter2.store.codeAt(this.recentLangIds[1]);
                if (this.langCode1 != null) {
                    this.langSpinner1.setSelection(this.recentLangIds[0]);
                } else {
                    LanguageList store = this.langAdapter1.store;
                    this.langCode1 = store.codeAt(store.indexOf("en"));
                    this.langSpinner1.setSelection(this.langAdapter1.store.indexOf("en"));
                }
                if (this.langCode2 != null) {
                    this.langSpinner2.setSelection(this.recentLangIds[1]);
                    return;
                }
                LanguageList store = this.langAdapter2.store;
                this.langCode2 = store.codeAt(store.indexOf("es"));
                this.langSpinner2.setSelection(this.langAdapter2.store.indexOf("es"));
                return;
            } catch (Exception e1) {
                ErrorLogger.log("Error_InstantTraductor:PreConfigurarIdio 1", Log.getStackTraceString(e1));
                LanguageList store1 = this.langAdapter1.store;
                this.langCode1 = store1.codeAt(store1.indexOf("en"));
                this.langSpinner1.setSelection(this.langAdapter1.store.indexOf("en"));
                LanguageList store2 = this.langAdapter2.store;
                this.langCode2 = store2.codeAt(store2.indexOf("es"));
                this.langSpinner2.setSelection(this.langAdapter2.store.indexOf("es"));
                return;
            }
        }
        try {
            LanguageList store1 = this.langAdapter1.store;
            this.langCode1 = store1.codeAt(store1.indexOf("en"));
            this.langSpinner1.setSelection(this.langAdapter1.store.indexOf("en"));
            LanguageList store2 = this.langAdapter2.store;
            this.langCode2 = store2.codeAt(store2.indexOf("es"));
            this.langSpinner2.setSelection(this.langAdapter2.store.indexOf("es"));
        } catch (Exception e4) {
            ErrorLogger.log("Error_InstantTraductor:PreConfigurarIdio 2", Log.getStackTraceString(e4));
        }
    }

    /**
     * Saves the session, finishes, then sleeps 1063 ms on the calling thread before starting a new
     * instance of this same class with a fade.
     */
    public final void restartApp() {
        try {
            AppSession session = appSession;
            if (session != null) {
                session.guardData();
            }
        } catch (Exception e1) {
            ErrorLogger.log("Error_InstantTraductor:ReIniApp_Guardar", Log.getStackTraceString(e1));
        }

        try {
            this.finish();
            SystemClock.sleep(1063L);
            this.startActivity(new Intent(this, this.getClass()));
            this.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        } catch (Exception e4) {
            ErrorLogger.log("Error_InstantTraductor:ReIniApp", Log.getStackTraceString(e4));
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Both speakers see every result first; if the first is null, the exception skips the
        // second, is logged, and the rest still runs.
        try {
            ttsPlayer1.handleActivityResult(requestCode, resultCode);
            ttsPlayer2.handleActivityResult(requestCode, resultCode);
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:onActivityResult->myTTS", Log.getStackTraceString(e));
        }
        // Request 1 is the one startVoiceRecognition uses, and -1 is RESULT_OK; the first
        // recognised phrase goes into the panel chosen by secondaryInput and is translated at
        // once.
        if (requestCode == 1 && resultCode == -1) {
            try {
                ArrayList<String> results = intent.getStringArrayListExtra("android.speech.extra.RESULTS");
                boolean secondPanel = secondaryInput;
                if (!secondPanel) {
                    inputText1.setText(results.get(0));
                    translate(1);
                } else if (secondPanel) {
                    inputText2.setText(results.get(0));
                    translate(2);
                }
                hideNavBar(false);
            } catch (Exception e) {
                Toast.makeText(context.getApplicationContext(), context.getString(R.string.GTextToast_ErrorMicrofono), Toast.LENGTH_SHORT).show();
                ErrorLogger.log("Error_InstantTraductor:onActivityResult->ReconocimientoVozGoogle",
                        Log.getStackTraceString(e));
            }
        }
        // Request 4 only reads the direc extra and discards it; a failure shows the no-file toast.
        if (requestCode == 4) {
            try {
                BaseBundle extras = intent.getExtras();
                if (extras != null) {
                    extras.getString("direc");
                }
            } catch (Exception e) {
                Toast.makeText(context.getApplicationContext(), context.getString(R.string.TextToast_NoFile), Toast.LENGTH_SHORT).show();
                ErrorLogger.log("Error_InstantTraductor:onActivityResult->EnvFile", Log.getStackTraceString(e));
            }
        }
        // Request 203 carries the crop result. On RESULT_OK the cropped image is decoded,
        // recompressed to JPEG at quality 75 and written to filesDir/tImg.jpg, then the processing
        // dialog shows and ServerThread case 0 starts; result code 204 logs the crop error
        // instead.
        if (requestCode == 203) {
            CropResult cropResult;
            if (intent != null) {
                cropResult = (CropResult) intent.getParcelableExtra("CROP_IMAGE_EXTRA_RESULT");
            } else {
                cropResult = null;
            }
            if (resultCode == -1) {
                try {
                    // cropResult is null when no intent came back; with RESULT_OK that throws here
                    // and the OCR error toast shows.
                    Uri croppedUri = cropResult.uri;
                    File dir = new File(appSession.filesDir);
                    if (!dir.exists() || !dir.isDirectory()) {
                        dir.mkdirs();
                    }
                    File imageFile = new File(appSession.filesDir, "tImg.jpg");
                    if (!imageFile.exists() || !imageFile.isFile()) {
                        imageFile.createNewFile();
                    }
                    ImageLoader loader = new ImageLoader(context);
                    loader.setUri(croppedUri);
                    loader.decode();
                    ByteArrayOutputStream stream = new ByteArrayOutputStream();
                    ((Bitmap) loader.result).compress(Bitmap.CompressFormat.JPEG, 75, stream);
                    // written becomes true only after the bytes are written and the stream closed,
                    // so a failed write never starts the OCR thread.
                    boolean written = false;
                    if (imageFile.exists()) {
                        try {
                            FileOutputStream output = new FileOutputStream(imageFile);
                            output.write(stream.toByteArray());
                            output.close();
                            written = true;
                        } catch (IOException e) {
                            Toast.makeText(getBaseContext(), context.getString(R.string.GToast_ImgOcr_Error), Toast.LENGTH_SHORT).show();
                        }
                    }
                    if (written) {
                        showRemoveAdsDialog();
                        new ServerThread(this, 0).start();
                    } else {
                        Toast.makeText(getBaseContext(), context.getString(R.string.GToast_ImgOcr_Error), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(getBaseContext(), context.getString(R.string.GToast_ImgOcr_Error), Toast.LENGTH_SHORT).show();
                }
            } else if (resultCode == 204) {
                ErrorLogger.log("Error_UniversalTranslator:onActivityResult->CROP_IMAGE_ACTIVITY_REQUEST_CODE",
                        Log.getStackTraceString(cropResult.error));
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public final void onCreate(Bundle bundle) {
        // setTheme comes before super.onCreate and setContentView so the theme applies to
        // everything inflated afterwards.
        setTheme(R.style.AppTheme);
        super.onCreate(bundle);
        context = this;
        try {
            AppSession session = appSession;
            // A session the camera screen made for itself has no main screen as host: saved and let go for one of its own.
            if (session != null && session.hostActivity == null) {
                session.releaseResources();
                session = null;
            }
            // A missing or uninitialised session is replaced by a new one built for this activity.
            if (session == null || !session.initialized) {
                InitArgs options = new InitArgs(23);
                appSession = new AppSession(this, this, options);
            }
            AppSession current = appSession;
            if (current != null) {
                // checkRating runs on every create, on the kept or the new session.
                current.checkRating();
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:VerifGAIni", Log.getStackTraceString(e));
        }
        try {
            // Reads appSession right after it is set up; if that failed, this throws and
            // translationRequest stays null, which stopAudio and destroyInterface check for.
            translationRequest = new InstantTranslator(appSession, appSession.appName, appSession.baseUrl, appSession.baseUrlAlt,
                    appSession.serverPathA + appSession.serverPathC, appSession.filesDir);
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:onCreate GestTraduccion", Log.getStackTraceString(e));
        }
        // Preferences load before anything below reads fontAppIndex, textSize, the modes or the
        // spinner histories.
        loadSavedConfig(true);
        try {
            // The app font replaces the default families before setContentView, so views inflated
            // afterwards use it.
            String[] fonts = getFontPaths();
            int fontIndex = fontAppIndex;
            if (fontIndex == 0) {
                try {
                    setDefaultFont(Typeface.DEFAULT);
                } catch (Exception e) {
                    ErrorLogger.log("Error_MLG:TF_SobrescribirFuente:setDefaultFont 1", Log.getStackTraceString(e));
                }
            } else {
                String fontPath = fonts[fontIndex];
                try {
                    setDefaultFont(Typeface.createFromAsset(getAssets(), fontPath));
                } catch (Exception e) {
                    ErrorLogger.log("Error_MLG:TF_SobrescribirFuente:setDefaultFont 2", Log.getStackTraceString(e));
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:ActTipografiaApp", Log.getStackTraceString(e));
        }
        try {
            // The interface language is applied from configLangIndex through
            // Validator.applyLanguage with the langIds list.
            configLangIndex = languageIndex;
            InstantTraductor_Activity activity = context;
            (langAdapterData = new LanguageList(activity)).setLanguages(langIds);
            Validator.applyLanguage(context, configLangIndex, langAdapterData);
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:onCreate 1", Log.getStackTraceString(e));
        }
        try {
            // With navBarMode 1 the bars are hidden right away and a SystemUiVisibilityListener
            // watches later visibility changes.
            if (navBarMode == 1) {
                View decorView = getWindow().getDecorView();
                decorView.setSystemUiVisibility(3590);
                decorView.setOnSystemUiVisibilityChangeListener(new SystemUiVisibilityListener());
            } else {
                getWindow().setNavigationBarColor(getResources().getColor(R.color.AzulBarraNavega, context.getTheme()));
            }
            getWindow().setNavigationBarColor(getResources().getColor(R.color.AzulBarraNavega, context.getTheme()));
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:onCreate 2", Log.getStackTraceString(e));
        }
        try {
            setContentView(R.layout.act_instanttraductor);
            // The Mobile Ads SDK is initialised after the layout is set, with AdsInitListener as
            // its completion listener.
            MobileAds.initialize(this, new AdsInitListener());
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:onCreate 3", Log.getStackTraceString(e));
        }
        try {
            layoutDefault2 = findViewById(R.id.InstantTraductor_VentDest);
            layoutDefault1 = findViewById(R.id.InstantTraductor_VentOrig);
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:onCreate 4", Log.getStackTraceString(e));
        }
        try {
            audioIcon1 = findViewById(R.id.InstantTraductor_BtMicroIdio1);
            audioIcon2 = findViewById(R.id.InstantTraductor_BtMicroIdio2);
            defaultIcon1 = findViewById(R.id.InstantTraductor_BtAltaVozIdio1);
            defaultIcon2 = findViewById(R.id.InstantTraductor_BtAltaVozIdio2);
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:onCreate 5", Log.getStackTraceString(e));
        }
        try {
            langSpinner1 = findViewById(R.id.InstantTraductor_SelecIdiomaVent1);
            langSpinner2 = findViewById(R.id.InstantTraductor_SelecIdiomaVent2);
            // Listeners for cases 2 and 4 are in place before refreshLanguageLists makes the
            // initial selections.
            langSpinner1.setOnItemSelectedListener(new SpinnerSelectionListener(this, 2));
            langSpinner2.setOnItemSelectedListener(new SpinnerSelectionListener(this, 4));
            refreshLanguageLists();
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:onCreate 6", Log.getStackTraceString(e));
        }
        try {
            inputText1 = findViewById(R.id.InstantTraductor_TextTraducVent1);
            inputText2 = findViewById(R.id.InstantTraductor_TextTraducVent2);
            // Both panels get the same input type, IME options and saved text size, plus numbered
            // touch, click, pre-IME key, key and focus listeners for each panel.
            inputText1.setRawInputType(1);
            inputText1.setImeOptions(2);
            inputText2.setRawInputType(1);
            inputText2.setImeOptions(2);
            inputText1.setTextSize(textSize);
            inputText2.setTextSize(textSize);
            inputText1.setOnTouchListener(new ActivityTouchListener(this, 0));
            inputText2.setOnTouchListener(new ActivityTouchListener(this, 1));
            inputText1.setOnClickListener(new ActivityClickListener(this, 5));
            inputText2.setOnClickListener(new DialogClickListener(this, 0));
            inputText1.setOnKeyPreImeListener(new TranslatorActionCallback(this, 0));
            inputText2.setOnKeyPreImeListener(new TranslatorActionCallback(this, 1));
            inputText1.setOnKeyListener(new EditTextKeyListener(this, 0));
            inputText2.setOnKeyListener(new EditTextKeyListener(this, 1));
            inputText1.setOnFocusChangeListener(new EditTextFocusListener(this, 0));
            inputText2.setOnFocusChangeListener(new EditTextFocusListener(this, 1));
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:onCreate 7", Log.getStackTraceString(e));
        }
        try {
            setVolumeControlStream(3);
            // Players, speakers and click helpers each get their own try, so one failing
            // constructor leaves the others usable.
            audioPlayer1 = new AudioPlayerHolder(this, 0);
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:onCreate 8", Log.getStackTraceString(e));
        }
        try {
            audioPlayer2 = new AudioPlayerHolder(this, 1);
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:onCreate 9", Log.getStackTraceString(e));
        }
        try {
            InstantTraductor_Activity activity = context;
            ttsPlayer1 = new TtsSpeaker(this, activity, 0);
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:onCreate 10", Log.getStackTraceString(e));
        }
        try {
            InstantTraductor_Activity activity = context;
            ttsPlayer2 = new TtsSpeaker(this, activity, 1);
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:onCreate 11", Log.getStackTraceString(e));
        }
        try {
            micHelper = new MainClickHandler(this, 2);
            audioHelper = new MainClickHandler(this, 3);
            exitHelper = new MainClickHandler(this, 4);
            clickHelper = new MainClickHandler(this, 0);
            backHelper = new MainClickHandler(this, 1);
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:onCreate 12", Log.getStackTraceString(e));
        }
        try {
            View view = findViewById(R.id.InstantTraductor);
            // The permission helper starts at state 0 with no callback; handleVoiceCapture
            // advances it and onRequestPermissionsResult feeds it results.
            PermissionHelper helper = new PermissionHelper();
            helper.callback = null;
            helper.state = 0;
            helper.requestCount = 0;
            helper.activity = this;
            helper.anchorView = view;
            permissionHelper = helper;
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:onCreate 13", Log.getStackTraceString(e));
        }
    }

    @Override
    public final void onDestroy() {
        // super runs first, then destroyInterface releases everything this activity owns.
        super.onDestroy();
        try {
            destroyInterface();
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:onDestroy", Log.getStackTraceString(e));
        }
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // keyCode 4 is the back key: exitHelper handles it under SalirApp and the event is
            // consumed by returning true. Every key press also stops audio, and other keys go to
            // super.
            if (keyCode == 4) {
                exitHelper.handle(null, "SalirApp");
            }
            stopAudio();
            return keyCode == 4 || super.onKeyDown(keyCode, event);
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:onKeyDown", Log.getStackTraceString(e));
            return false;
        }
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Pauses the banner; session data is saved only when the ads adapter reports changes.
        try {
            AutoPublicityAdapter ads = autoPublicity;
            if (ads != null) {
                AdView adView = ads.bannerView;
                if (adView != null) {
                    adView.pause();
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:onPause", Log.getStackTraceString(e));
        }
        try {
            AppSession session = appSession;
            if (session != null) {
                AutoPublicityAdapter ads = autoPublicity;
                // changed on the ads adapter decides whether guardData runs on pause.
                if (ads != null && ads.changed) {
                    session.guardData();
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:onPause 1", Log.getStackTraceString(e));
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            PermissionHelper helper = permissionHelper;
            if (helper != null) {
                helper.onPermissionsResult(grantResults, requestCode);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:onRequestPermissionsResult", Log.getStackTraceString(e));
        }
    }

    @Override
    public final void onRestart() {
        super.onRestart();
        // Clears the flag set by onStop, shows the banner and reports state 2.
        stopped = false;
        try {
            AutoPublicityAdapter ads = autoPublicity;
            if (ads != null) {
                ads.setBannerVisible(true);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:onRestart", Log.getStackTraceString(e));
        }
        try {
            sendAnalyticsState(2);
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:onRestart->MyAnalyticsApp 2", Log.getStackTraceString(e));
        }
    }

    @Override
    public final void onRestoreInstanceState(Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        try {
            // Keys must match the ones onSaveInstanceState writes.
            secondaryInput = bundle.getBoolean("SelecVentTraduc");
            langCode1 = bundle.getString("IdioVent1");
            langCode2 = bundle.getString("IdioVent2");
            placeholderShown1 = bundle.getBoolean("escAquiV1");
            placeholderShown2 = bundle.getBoolean("escAquiV2");
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:onRestoreInstanceState", Log.getStackTraceString(e));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            // Resumes the banner and posts the ads check task that onStop removes.
            AutoPublicityAdapter ads = autoPublicity;
            if (ads != null) {
                AdView adView = ads.bannerView;
                if (adView != null) {
                    adView.resume();
                    // paused is cleared only when a banner view exists.
                    ads.paused = false;
                }
                Handler handler = ads.handler;
                if (handler != null) {
                    handler.post(ads.checkTask);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:onResume", Log.getStackTraceString(e));
        }
        try {
            AppSession session = appSession;
            if (session != null) {
                AnalyticsTracker tracker = session.analytics;
                if (tracker != null && tracker.analytics != null) {
                    // Marks the start of this visible period; onStop adds the elapsed seconds to
                    // usageSeconds.
                    tracker.sessionStart = System.currentTimeMillis();
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:onResume 0", Log.getStackTraceString(e));
        }
        try {
            initDefaultView();
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:onResume 1", Log.getStackTraceString(e));
        }
        try {
            AppSession session = appSession;
            if (session != null) {
                // verifyStatus 2 or 3 shows the update notice. When verifyPqEnabled is set and
                // pqState is 0, cryptMode 1 or 2 shows the pirate-info dialog and 3 or 4 the
                // update notice; the shown flags stop repeats.
                int updateState = session.verifyStatus;
                if (updateState == 2 || updateState == 3) {
                    showUpdateDialog();
                }
                AppSession current = appSession;
                if (current.verifyPqEnabled && current.pqState == 0) {
                    int licenseState = current.cryptMode;
                    if (licenseState != 1 && licenseState != 2) {
                        if (licenseState == 3 || licenseState == 4) {
                            showUpdateDialog();
                        }
                    } else {
                        showPirateInfoDialog();
                    }
                }
            }
        } catch (Exception e) {
            try {
                ErrorLogger.log("Error_InstantTraductor:MostrarDialogGA", Log.getStackTraceString(e));
            } catch (Exception e2) {
                ErrorLogger.log("Error_InstantTraductor:onResume 2", Log.getStackTraceString(e2));
            }
        }
        try {
            // The promotion tracker must exist before the thank-you dialog, which calls methods on
            // it.
            initAdPromo();
            System.currentTimeMillis();
            int result = promoVerifyResult;
            if (result == 1 || result == 2) {
                showVerifyPromoDialog();
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:onResume 3", Log.getStackTraceString(e));
        }
    }

    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        try {
            // The bundle carries the input panel, both language codes and both hint flags; the
            // settings writes below persist the languages even when the bundle isn't kept.
            bundle.putBoolean("SelecVentTraduc", secondaryInput);
            bundle.putString("IdioVent1", langCode1);
            bundle.putString("IdioVent2", langCode2);
            bundle.putBoolean("escAquiV1", placeholderShown1);
            bundle.putBoolean("escAquiV2", placeholderShown2);
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:onSaveInstanceState", Log.getStackTraceString(e));
        }
        try {
            // recentLangIds may still be null if loadSavedConfig never read it; a new pair is made
            // then.
            if (recentLangIds == null) {
                recentLangIds = new int[2];
            }
            // Positions come from each adapter's store, matching how configureLanguages reads them
            // back with codeAt.
            recentLangIds[0] = langAdapter1.store.indexOf(langCode1);
            recentLangIds[1] = langAdapter2.store.indexOf(langCode2);
            AppSession session = appSession;
            if (session != null) {
                SettingsStore settings = session.settings;
                if (settings != null) {
                    settings.putIntArray("RecordUltIdioTraducSelecUsu", recentLangIds);
                    appSession.settings.putIntArray("Record5UltIdioSpinner1", langAdapter1.order);
                    appSession.settings.putIntArray("Record5UltIdioSpinner2", langAdapter2.order);
                    appSession.guardData();
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:onSaveInstanceState 2", Log.getStackTraceString(e));
        }
    }

    @Override
    public final void onStart() {
        super.onStart();
        try {
            // TranslatorTask case 2 runs on a single-thread executor; shutdown lets that task
            // finish but accepts no further tasks, so the executor's thread ends after it.
            ExecutorService executor = Executors.newSingleThreadExecutor();
            executor.execute(new TranslatorTask(this, 2));
            executor.shutdown();
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:onStart", Log.getStackTraceString(e));
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        try {
            // Marks the activity stopped and reports state 3 before the rest of the teardown.
            stopped = true;
            try {
                sendAnalyticsState(3);
            } catch (Exception e) {
                ErrorLogger.log("Error_InstantTraductor:onStop->MyAnalyticsApp 1", Log.getStackTraceString(e));
            }
            try {
                AppSession session = appSession;
                if (session != null) {
                    AnalyticsTracker tracker = session.analytics;
                    if (tracker != null && tracker.analytics != null) {
                        // Adds whole seconds since onResume: sessionStart 10,000 ms and now 75,500
                        // ms add 65 s, the half second being truncated.
                        long currentTimeMillis = System.currentTimeMillis();
                        long usageSeconds = tracker.usageSeconds;
                        tracker.usageSeconds = (currentTimeMillis - tracker.sessionStart) / 1000L + usageSeconds;
                    }
                }
            } catch (Exception e) {
                ErrorLogger.log("Error_InstantTraductor:onStop 2", Log.getStackTraceString(e));
            }
            try {
                stopAudio();
                // After audio stops, the microphone icons return to the idle image for the capture
                // mode, replacing any busy icon from voice capture.
                if (audioCaptureMode == 0) {
                    audioIcon1.setImageResource(R.drawable.img_btmicro);
                    audioIcon2.setImageResource(R.drawable.img_btmicro);
                } else {
                    audioIcon1.setImageResource(R.drawable.img_btmicro_auto);
                    audioIcon2.setImageResource(R.drawable.img_btmicro_auto);
                }
            } catch (Exception e) {
                ErrorLogger.log("Error_InstantTraductor:onStop 3", Log.getStackTraceString(e));
            }
            try {
                AutoPublicityAdapter ads = autoPublicity;
                if (ads != null) {
                    try {
                        // Removes the check task onResume posted, so it doesn't run while stopped.
                        Handler handler = ads.handler;
                        if (handler != null) {
                            handler.removeCallbacks(ads.checkTask);
                        }
                    } catch (Exception e) {
                        ErrorLogger.log("Error_MyLibGApps_AdPubliAdaptive:Stop", Log.getStackTraceString(e));
                    }
                }
            } catch (Exception e) {
                ErrorLogger.log("Error_InstantTraductor:onStop 4", Log.getStackTraceString(e));
            }
            try {
                AppSession session = appSession;
                if (session != null) {
                    session.guardData();
                }
            } catch (Exception e) {
                ErrorLogger.log("Error_InstantTraductor:onStop 5", Log.getStackTraceString(e));
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:onStop", Log.getStackTraceString(e));
        }
    }

    /**
     * Rebuilds the language spinners, keeping the languages chosen most recently at the top.
     */
    public final void refreshLanguageLists() {
        // Adapters are rebuilt from the fixed ids and saved histories, then configureLanguages
        // selects the last pair; the adapters must exist first because it reads their stores.
        int[] spinnerIds = this.spinnerLangIds;
        try {
            langAdapter1 = new IdiomOrderAdapter(this, spinnerIds, this.spinnerHistory1);
            langAdapter2 = new IdiomOrderAdapter(this, spinnerIds, this.spinnerHistory2);
            langSpinner1.setAdapter(langAdapter1);
            langSpinner2.setAdapter(langAdapter2);
            this.configureLanguages();
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:RefresListIdio", Log.getStackTraceString(e));
        }
    }

    /**
     * Shows the received translation in the opposite panel and plays it when automatic audio is on.
     */
    public final void generateAudioTranslation(int panel) {
        // Always fills the panel other than panel: with resultText when panel is the input panel,
        // with sourceText1 otherwise, then clears that panel's hint flag and speaks it when
        // audioPlayMode is 0. Example: with secondaryInput false, panel 1 puts the translation
        // into panel 2; with secondaryInput true, panel 1 puts the source text into panel 2.
        try {
            if (!secondaryInput) {
                if (panel == 1) {
                    placeholderShown2 = false;
                    inputText2.setText(resultText);
                    inputText2.setTextColor(getResources().getColor(R.color.Color_Texto, context.getTheme()));
                    if (audioPlayMode == 0) {
                        playAudio(2);
                    }
                } else {
                    placeholderShown1 = false;
                    inputText1.setText(sourceText1);
                    inputText1.setTextColor(getResources().getColor(R.color.Color_Texto, context.getTheme()));
                    if (audioPlayMode == 0) {
                        playAudio(1);
                    }
                }
            } else if (panel == 1) {
                placeholderShown2 = false;
                inputText2.setText(sourceText1);
                inputText2.setTextColor(getResources().getColor(R.color.Color_Texto, context.getTheme()));
                if (audioPlayMode == 0) {
                    playAudio(2);
                }
            } else {
                placeholderShown1 = false;
                inputText1.setText(resultText);
                inputText1.setTextColor(getResources().getColor(R.color.Color_Texto, context.getTheme()));
                if (audioPlayMode == 0) {
                    playAudio(1);
                }
            }
        } catch (Exception e1) {
            ErrorLogger.log("Error_InstantTraductor:GenerarAudioTraduc", Log.getStackTraceString(e1));
        }
    }

    /**
     * Speaks the text shown in the given panel.
     */
    public final void playAudio(int position) {
        // The source text always goes to ttsPlayer1 with ttsLang1 and the translation to
        // ttsPlayer2 with ttsLang2; position and secondaryInput only decide which one the panel
        // shows. Example: position 2 with secondaryInput false speaks resultText. Mode 2, a null
        // language or empty text speaks nothing.
        logAnalyticsEvent(position, "IT_ReproducAudio", "PulsoReproducAudio");
        try {
            int playMode = this.audioPlayMode;
            if (playMode == 0 || playMode == 1) {
                if (position == 1) {
                    if (!this.secondaryInput) {
                        String text = this.sourceText1;
                        if (text != null && text.length() > 0) {
                            String lang = this.ttsLang1;
                            if (lang != null) {
                                this.ttsPlayer1.speak(this.sourceText1, lang);
                            }
                        }
                    } else {
                        String text = this.resultText;
                        if (text != null && text.length() > 0) {
                            String lang = this.ttsLang2;
                            if (lang != null) {
                                this.ttsPlayer2.speak(this.resultText, lang);
                            }
                        }
                    }
                } else if (position == 2) {
                    if (!this.secondaryInput) {
                        String text = this.resultText;
                        if (text != null && text.length() > 0) {
                            String lang = this.ttsLang2;
                            if (lang != null) {
                                this.ttsPlayer2.speak(this.resultText, lang);
                            }
                        }
                    } else {
                        String text = this.sourceText1;
                        if (text != null && text.length() > 0) {
                            String lang = this.ttsLang1;
                            if (lang != null) {
                                this.ttsPlayer1.speak(this.sourceText1, lang);
                            }
                        }
                    }
                }
            }
        } catch (Exception e1) {
            ErrorLogger.log("Error_InstantTraductor:ReproducAudio", Log.getStackTraceString(e1));
        }
    }

    /**
     * Saves the selected languages and the settings, then closes the app.
     */
    public final void exitApp() {
        // Reports state 4, stores the language positions and spinner orders, saves the session and
        // finishes; each step has its own try.
        try {
            this.sendAnalyticsState(4);
        } catch (Exception e1) {
            ErrorLogger.log("Error_InstantTraductor:SalirApp->MyAnalyticsApp 4", Log.getStackTraceString(e1));
        }
        try {
            if (this.recentLangIds == null) {
                this.recentLangIds = new int[2];
            }
            // Positions are taken the same way onSaveInstanceState takes them.
            this.recentLangIds[0] = this.langAdapter1.store.indexOf(this.langCode1);
            this.recentLangIds[1] = this.langAdapter2.store.indexOf(this.langCode2);
            if (appSession != null && appSession.settings != null) {
                appSession.settings.putIntArray("RecordUltIdioTraducSelecUsu", this.recentLangIds);
                appSession.settings.putIntArray("Record5UltIdioSpinner1", this.langAdapter1.order);
                appSession.settings.putIntArray("Record5UltIdioSpinner2", this.langAdapter2.order);
            }
        } catch (Exception e1) {
            ErrorLogger.log("Error_InstantTraductor:SalirApp 2", Log.getStackTraceString(e1));
        }
        try {
            if (appSession != null) {
                appSession.guardData();
            }
        } catch (Exception e1) {
            ErrorLogger.log("Error_InstantTraductor:SalirApp 3", Log.getStackTraceString(e1));
        }
        // finish runs even when saving failed.
        this.finish();
    }

    /**
     * Translates the text of the given panel from its language to the language of the other panel.
     */
    public final void translate(int position) {
        // When a consent manager exists and consent is missing, the consent form is requested
        // again; this runs independently of the translation below.
        try {
            if (this.consentManager != null && !AdsConsentManager.hasConsent(this.context)) {
                InstantTraductor_Activity activity = this.context;
                try {
                    UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, new NoOpConsentListener());
                } catch (Exception e) {
                    ErrorLogger.log("Error_Consentimiento:ReSolicitudConsentUsu", Log.getStackTraceString(e));
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:Traducir->ConsentUsu", Log.getStackTraceString(e));
        }
        try {
            this.stopAudio();
            // A stored result for this panel is redisplayed instead of asking again.
            if (position == 1 && this.pendingAudio1) {
                this.generateAudioTranslation(1);
            } else if (position == 2 && this.pendingAudio2) {
                this.generateAudioTranslation(2);
            } else {
                // Ignores a new request made within 3 seconds of the previous one
                try {
                    // Example: a call at 0 ms sets the deadline to 3000; a call at 2000 is ignored
                    // and pushes it to 5000; one at 4000 is ignored too, moving it to 7000; one at
                    // 7500 runs. Steady tapping keeps being ignored.
                    if (System.currentTimeMillis() <= this.lastTranslateTime) {
                        this.lastTranslateTime = System.currentTimeMillis() + 3000L;
                        return;
                    }
                    this.lastTranslateTime = System.currentTimeMillis() + 3000L;
                } catch (Exception e1) {
                    ErrorLogger.log("Error_InstantTraductor:Traducir_Time", Log.getStackTraceString(e1));
                    return;
                }

                // An offline device gets the ASRError toast; online, nothing happens while a
                // banner adapter exists and AutoPublicityAdapter.blocking is true.
                Helpers.checkConnection(this.getBaseContext());
                Helpers.checking = 0;
                if (Helpers.connected) {
                    if (this.autoPublicity == null || !AutoPublicityAdapter.blocking) {
                        // clearTexts removes hints first, so a panel still showing its hint yields
                        // empty text and the insert-text toast instead of translating the language
                        // name.
                        this.clearTexts();
                        if (position == 1) {
                            // sourceText1 takes the panel text with notes stripped, and keeps it
                            // even when that text is rejected as empty or blank.
                            if ((this.sourceText1 = stripTrailingNotes(this.inputText1.getText().toString())).length() == 0) {
                                Toast.makeText(this.getBaseContext(), this.context.getString(R.string.GTextToast_InsertText), Toast.LENGTH_SHORT).show();
                            } else if (isBlank(this.sourceText1)) {
                                Toast.makeText(this.getBaseContext(), this.context.getString(R.string.GTextToast_InsertText), Toast.LENGTH_SHORT).show();
                            } else {
                                // The processing dialog shows before the TranslateThread starts;
                                // panel 1 translates from langCode1 to langCode2 with case 1.
                                this.showRemoveAdsDialog();
                                InstantTranslator translator = this.translationRequest;
                                String text = this.sourceText1;
                                String fromLang = this.langCode1;
                                String toLang = this.langCode2;
                                try {
                                    new TranslateThread(translator, text, fromLang, toLang, 1).start();
                                } catch (Exception e) {
                                    ErrorLogger.log("Error_MLTraduc_InstTraduc:HTraducIT", Log.getStackTraceString(e));
                                }
                                if (this.autoPublicity != null) {
                                    // Long texts add ad taps only in showMode 4 or 6: 301 to 600
                                    // characters add 1, 601 to 900 add 2, over 900 add 3, and 300
                                    // or fewer add none.
                                    if (AutoPublicityAdapter.showMode != 4 && AutoPublicityAdapter.showMode != 6) {
                                        return;
                                    }
                                    int length = this.sourceText1.length();
                                    if (length > 300 && length <= 600) {
                                        AutoPublicityAdapter.addTapCount(1);
                                    } else if (length > 600 && length <= 900) {
                                        AutoPublicityAdapter.addTapCount(2);
                                    } else if (length > 900) {
                                        AutoPublicityAdapter.addTapCount(3);
                                    }
                                }
                            }
                        } else if (position == 2) {
                            if ((this.sourceText1 = stripTrailingNotes(this.inputText2.getText().toString())).length() == 0) {
                                Toast.makeText(this.getBaseContext(), this.context.getString(R.string.GTextToast_InsertText), Toast.LENGTH_SHORT).show();
                            } else if (isBlank(this.sourceText1)) {
                                Toast.makeText(this.getBaseContext(), this.context.getString(R.string.GTextToast_InsertText), Toast.LENGTH_SHORT).show();
                            } else {
                                this.showRemoveAdsDialog();
                                InstantTranslator translator = this.translationRequest;
                                String text = this.sourceText1;
                                // Panel 2 reverses the direction, from langCode2 to langCode1, and
                                // passes case 2 to TranslateThread.
                                String fromLang = this.langCode2;
                                String toLang = this.langCode1;
                                try {
                                    new TranslateThread(translator, text, fromLang, toLang, 2).start();
                                } catch (Exception e) {
                                    ErrorLogger.log("Error_MLTraduc_InstTraduc:HTraducIT", Log.getStackTraceString(e));
                                }
                                if (this.autoPublicity != null) {
                                    if (AutoPublicityAdapter.showMode != 4 && AutoPublicityAdapter.showMode != 6) {
                                        return;
                                    }
                                    int length = this.sourceText1.length();
                                    if (length > 300 && length <= 600) {
                                        AutoPublicityAdapter.addTapCount(1);
                                    } else if (length > 600 && length <= 900) {
                                        AutoPublicityAdapter.addTapCount(2);
                                    } else if (length > 900) {
                                        AutoPublicityAdapter.addTapCount(3);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    Toast.makeText(this.getBaseContext(), R.string.ASRError, Toast.LENGTH_LONG).show();
                }
            }
        } catch (Exception e1) {
            ErrorLogger.log("Error_InstantTraductor:Traducir", Log.getStackTraceString(e1));
        }
    }

    /**
     * Removes the "write here" hints from both panels.
     */
    public final void clearTexts() {
        // Each panel still showing its hint is emptied and switched to the normal text colour;
        // panels with user text are left as they are.
        try {
            if (placeholderShown1) {
                placeholderShown1 = false;
                inputText1.setText("");
                inputText1.setTextColor(getResources().getColor(R.color.Color_Texto, context.getTheme()));
            }
            if (placeholderShown2) {
                placeholderShown2 = false;
                inputText2.setText("");
                inputText2.setTextColor(getResources().getColor(R.color.Color_Texto, context.getTheme()));
            }
        } catch (Exception e1) {
            ErrorLogger.log("Error_InstantTraductor:VerifActVistaEscAqui", Log.getStackTraceString(e1));
        }
    }

    /**
     * Starts the system speech recognizer in the language of the active panel.
     */
    public final void startVoiceRecognition() {
        // Request code 1 matches the branch in onActivityResult that puts the first result into
        // the panel chosen by secondaryInput; the language tag comes from mapLocaleTag. If no
        // recognizer app exists, startActivityForResult throws and the microphone error toast
        // shows.
        try {
            Intent intent = new Intent("android.speech.action.RECOGNIZE_SPEECH");
            if (!secondaryInput) {
                intent.putExtra("android.speech.extra.LANGUAGE", mapLocaleTag(this.langCode1));
            } else {
                intent.putExtra("android.speech.extra.LANGUAGE", mapLocaleTag(this.langCode2));
            }
            intent.putExtra("android.speech.extra.PROMPT", this.context.getString(R.string.GTextToast_HableAhora));

            try {
                this.startActivityForResult(intent, 1);
            } catch (Exception e1) {
                Toast.makeText(this.getBaseContext(), this.context.getString(R.string.GTextToast_ErrorMicrofono), Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e4) {
            ErrorLogger.log("Error_InstantTraductor:startVoiceRecognitionActivity", Log.getStackTraceString(e4));
        }
    }
}
