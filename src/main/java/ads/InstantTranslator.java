/*
 * Translates text for the main translator screen in one of two ways: through a configured
 * translation server, or through two directly called clients, gfClient and yfClient. Each outcome
 * is reported by setting translatedText, targetView and resultCode and then posting resultCallback
 * to a main-thread Handler. The constructor restores the last configuration from a
 * semicolon-separated cache file in dataDir, starts a TaskThread and creates the Handler.
 * loadRemoteConfig downloads XML configuration, stores it raw through saveConfig and applies it to
 * the same fields. The translate and detect methods block by polling waitingForReply or a client's
 * state every 333 ms, so they belong on worker threads.
 */
package ads;

import files.FileUtil;

import logging.ErrorLogger;
import routing.ClickRouter;
import app.media.XmlConfigReader;
import app.tasks.TaskThread;
import app.translate.TranslateListener;
import app.translate.TranslationRequest;
import app.util.RandomGenerator;
import crypto.CipherHelper;
import device.DeviceInfo;
import http.RawHttpClient;
import validation.Validator;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.google.android.gms.internal.measurement.TextSplitter;

import talnelio.InstantTraductor.InstantTraductor_Activity;
import talnelio.InstantTraductor.R;

import java.io.File;

public final class InstantTranslator {

    /**
     * Posted to the main-thread handler after each translation or configuration outcome, which
     * Handler.post allows because it is a Runnable. Every path here sets targetView, resultCode
     * and translatedText before posting it.
     */
    public final ClickRouter resultCallback = new ClickRouter(this, 17);
    /**
     * May be null, in which case updateUi returns at once and such a translator only fills its
     * result fields.
     */
    public final AppSession session;
    public final String appName;
    /**
     * Used only for the configuration GET requests; translation and detection requests go to the
     * configured domains instead.
     */
    public final String primaryHost;
    public final String secondaryHost;
    public final String urlPath;
    public final String dataDir;
    /**
     * Break characters passed to TextSplitter when the Gf and Yf routes cut long text into chunks
     * that are translated one by one.
     */
    public final char[] splitChars;
    /**
     * Set when subdomain, translatePath and at least one of baseDomain or secondaryDomain are
     * non-null after a configuration load.
     */
    public boolean gfEnabled;
    /**
     * Set like gfEnabled but from detectPath. All three translate methods use it to decide whether
     * an "auto" source language is resolved through detectLanguage.
     */
    public boolean yfEnabled;
    /**
     * Built only when the configuration's flag reads, or decrypts to, exactly "true". While it is
     * null, translateWithGf throws on its first chunk, and its catch sets resultCode -11 and
     * returns false.
     */
    public TranslationRequest gfClient;
    public boolean gfConfigured;
    /**
     * Yf counterpart of gfClient; while it is null, translateWithYf ends in its catch with
     * resultCode -21.
     */
    public TranslationRequest yfClient;
    public boolean yfConfigured;
    /**
     * Volatile so that the 333 ms sleep loops in the three send methods see a false written by
     * another thread. Each send method sets it to true before configuring its request.
     */
    public volatile boolean waitingForReply;
    /**
     * Reset to "" at the start of each translate method. The chunked routes append each chunk's
     * translation followed by one space, so a successful result there ends with a space.
     */
    public String translatedText;
    /**
     * Shared status read by updateUi and by the loops. 1 means success and 10 means an applied
     * configuration. -1 to -3 come from the server route, -11 to -13 from Gf, -21 to -23 from Yf
     * and -31 from detection. A value of -10 stops the loops at their next check.
     */
    public int resultCode;
    /**
     * Parsed from the configuration's port field. 0 means no port was given, and only a nonzero
     * value is copied into activePortPrimary.
     */
    public int portPrimary;
    public int portSecondary;
    /**
     * Defaults to 1000 and is replaced only when Validator.numberType returns 1 for the configured
     * value.
     */
    public int charLimit;
    public Handler handler;
    public int retryCount;
    public int attemptCount;
    /**
     * Names the input the result belongs to: for code 1, updateUi writes the result into
     * inputText2 when this is 1 and into inputText1 when it is 2.
     */
    public int targetView;
    /**
     * Kept as text; only the exact string "true" lets sendTranslateRequest use attempts 4 to 7.
     */
    public String fallbackEnabled;
    /**
     * Joined as subdomain + "." + baseDomain or secondaryDomain to form the https host of the
     * server attempts 0 and 1, and of attempts 4 and 5.
     */
    public String subdomain;
    public String baseDomain;
    public String secondaryDomain;
    /**
     * Path appended for translation requests; detectPath plays the same part for language
     * detection requests.
     */
    public String translatePath;
    public String detectPath;
    /**
     * Stored in the cache with its semicolons turned into line breaks, and turned back on reading.
     */
    public String ocrData;
    public String gfMethod;
    public String gfProtocol;
    public String gfUrl;
    public String gfRoot;
    public String yfMethod;
    public String yfProtocol;
    public String yfUrl;
    public String yfRoot;
    /**
     * Port used by the http attempts 2 and 3 of both detection and translation. It starts at 0 and
     * keeps its previous value when a configuration brings port 0.
     */
    public int activePortPrimary;
    /**
     * Port used only by translation attempts 6 and 7, which run only when fallbackEnabled is
     * "true".
     */
    public int activePortSecondary;

    /**
     * Sets every default first, so any field the cache does not restore keeps its default. It then
     * restores the cached configuration, starts the background TaskThread and creates the handler
     * last. A failure while restoring is logged and stops the restore where it occurs, keeping the
     * fields already set.
     */
    public InstantTranslator(AppSession session, String appName, String primaryHost, String secondaryHost, String urlPath, String dataDir) {
        this.session = session;
        this.portPrimary = 0;
        this.portSecondary = 0;
        this.charLimit = 1000;
        this.handler = null;
        this.gfEnabled = false;
        this.yfEnabled = false;
        this.gfClient = null;
        this.gfConfigured = false;
        this.retryCount = 0;
        this.yfClient = null;
        this.yfConfigured = false;
        this.attemptCount = 0;
        this.waitingForReply = false;
        this.translatedText = "";
        this.targetView = 0;
        this.resultCode = 0;
        this.splitChars = new char[]{' ', '\n', ',', '.'};
        this.appName = appName;
        this.primaryHost = primaryHost;
        this.secondaryHost = secondaryHost;
        this.urlPath = urlPath;
        this.dataDir = dataDir;
        try {
            // Same file name that saveConfig writes, so the last fetched configuration survives a
            // restart.
            File file = new File(dataDir + "/CpSegDatIntIT");
            if (file.exists() && file.isFile()) {
                // Reads the whole file, using its length as the amount to read.
                String cachedData = FileUtil.readText(file, (int) file.length());
                // Cached fields, in the order saveConfig writes them.
                String[] splitData = cachedData.split(";");
                // String.split drops trailing empty strings, and a short file gives fewer parts,
                // so every missing field defaults to "". For example, "0;k;true" yields three
                // parts, and every later field reads as "".
                String tipCode = splitData.length >= 1 ? splitData[0] : "";
                String codi = splitData.length >= 2 ? splitData[1] : "";
                String prioPeti = splitData.length >= 3 ? splitData[2] : "";
                String pre = splitData.length >= 4 ? splitData[3] : "";
                String urlPri = splitData.length >= 5 ? splitData[4] : "";
                String urlSec = splitData.length >= 6 ? splitData[5] : "";
                String linkIt = splitData.length >= 7 ? splitData[6] : "";
                String linkOi = splitData.length >= 8 ? splitData[7] : "";
                // saveConfig stores semicolons inside the port and OCR fields as line breaks so
                // they do not split the record; this replace turns them back.
                String ports = splitData.length >= 9 ? splitData[8].replace('\n', ';') : "";
                String datOcr = splitData.length >= 10 ? splitData[9].replace('\n', ';') : "";
                String limCarTrans = splitData.length >= 11 ? splitData[10] : "";
                String gfTranslate = splitData.length >= 12 ? splitData[11] : "";
                String metGf = splitData.length >= 13 ? splitData[12] : "";
                String protoGf = splitData.length >= 14 ? splitData[13] : "";
                String urlGf = splitData.length >= 15 ? splitData[14] : "";
                String raizGf = splitData.length >= 16 ? splitData[15] : "";
                String extGf = splitData.length >= 17 ? splitData[16] : "";
                String yfTranslate = splitData.length >= 18 ? splitData[17] : "";
                String metYf = splitData.length >= 19 ? splitData[18] : "";
                String protoYf = splitData.length >= 20 ? splitData[19] : "";
                String urlYf = splitData.length >= 21 ? splitData[20] : "";
                String raizYf = splitData.length >= 22 ? splitData[21] : "";
                String extYf = splitData.length >= 23 ? splitData[22] : "";
                // 0 means the fields are stored as plain text. 1 means each field is decrypted
                // with a key that is itself decrypted with appName. Any other number restores
                // nothing. A non-numeric value, such as the "" from an empty file, throws, and the
                // catch logs it.
                if (Integer.parseInt(tipCode) == 0) {
                    this.fallbackEnabled = prioPeti;
                    this.subdomain = pre;
                    this.baseDomain = urlPri;
                    this.secondaryDomain = urlSec;
                    this.translatePath = linkIt;
                    this.detectPath = linkOi;
                    // A port value "443;8080" becomes portPrimary 443 and portSecondary 8080. Each
                    // part is taken only when it is non-empty and Validator.numberType gives 1 or
                    // 2.
                    String[] portArray = ports.split(";");
                    if (portArray.length >= 1 && !portArray[0].equals("") && (Validator.numberType(portArray[0]) == 1 || Validator.numberType(portArray[0]) == 2)) {
                        this.portPrimary = Integer.parseInt(portArray[0]);
                    }
                    if (portArray.length >= 2 && !portArray[1].equals("") && (Validator.numberType(portArray[1]) == 1 || Validator.numberType(portArray[1]) == 2)) {
                        this.portSecondary = Integer.parseInt(portArray[1]);
                    }
                    this.ocrData = datOcr;
                    if (Validator.numberType(limCarTrans) == 1) {
                        this.charLimit = Integer.parseInt(limCarTrans);
                    }
                    // In this branch every value comes from split or defaults to "", so none is
                    // null and both flags become true whenever the branch runs. In the encrypted
                    // branch a failed decrypt yields null and can leave them false.
                    if ((this.subdomain != null) && ((this.baseDomain != null) || (this.secondaryDomain != null)) && (this.translatePath != null)) {
                        this.gfEnabled = true;
                    }
                    if ((this.subdomain != null) && ((this.baseDomain != null) || (this.secondaryDomain != null)) && (this.detectPath != null)) {
                        this.yfEnabled = true;
                    }
                    // The client is built only when the flag is exactly "true". This cached form
                    // passes URL, root and extra data with 0 as the last argument, while
                    // loadRemoteConfig also passes method and protocol.
                    if (gfTranslate.equals("true")) {
                        this.gfMethod = metGf;
                        this.gfProtocol = protoGf;
                        this.gfUrl = urlGf;
                        this.gfRoot = raizGf;
                        this.gfClient = new TranslationRequest(this.gfUrl, this.gfRoot, extGf, 0);
                        this.gfConfigured = true;
                    }
                    // Same as the Gf block, but with 1 as the last constructor argument.
                    if (yfTranslate.equals("true")) {
                        this.yfMethod = metYf;
                        this.yfProtocol = protoYf;
                        this.yfUrl = urlYf;
                        this.yfRoot = raizYf;
                        this.yfClient = new TranslationRequest(this.yfUrl, this.yfRoot, extYf, 1);
                        this.yfConfigured = true;
                    }
                } else if (Integer.parseInt(tipCode) == 1) {
                    // decrypt returns null on failure and for a null key. If this key fails, every
                    // field below becomes null, and splitting the null port string throws, which
                    // ends the restore in the catch.
                    String decryptedKey = decrypt(this.appName, codi);
                    this.fallbackEnabled = decrypt(decryptedKey, prioPeti);
                    this.subdomain = decrypt(decryptedKey, pre);
                    this.baseDomain = decrypt(decryptedKey, urlPri);
                    this.secondaryDomain = decrypt(decryptedKey, urlSec);
                    this.translatePath = decrypt(decryptedKey, linkIt);
                    this.detectPath = decrypt(decryptedKey, linkOi);
                    String decryptedPorts = decrypt(decryptedKey, ports);
                    String[] portArray = decryptedPorts.split(";");
                    if (portArray.length >= 1 && !portArray[0].equals("") && (Validator.numberType(portArray[0]) == 1 || Validator.numberType(portArray[0]) == 2)) {
                        this.portPrimary = Integer.parseInt(portArray[0]);
                    }
                    if (portArray.length >= 2 && !portArray[1].equals("") && (Validator.numberType(portArray[1]) == 1 || Validator.numberType(portArray[1]) == 2)) {
                        this.portSecondary = Integer.parseInt(portArray[1]);
                    }
                    this.ocrData = decrypt(decryptedKey, datOcr);
                    String limCarTransDecrypted = decrypt(decryptedKey, limCarTrans);
                    if (Validator.numberType(limCarTransDecrypted) == 1) {
                        this.charLimit = Integer.parseInt(limCarTransDecrypted);
                    }
                    if ((this.subdomain != null) && ((this.baseDomain != null) || (this.secondaryDomain != null)) && (this.translatePath != null)) {
                        this.gfEnabled = true;
                    }
                    if ((this.subdomain != null) && ((this.baseDomain != null) || (this.secondaryDomain != null)) && (this.detectPath != null)) {
                        this.yfEnabled = true;
                    }
                    // The flag itself is encrypted, so it is compared only after decryption. The
                    // extra data is decrypted into a local because only the client keeps it.
                    if (decrypt(decryptedKey, gfTranslate).equals("true")) {
                        this.gfMethod = decrypt(decryptedKey, metGf);
                        this.gfProtocol = decrypt(decryptedKey, protoGf);
                        this.gfUrl = decrypt(decryptedKey, urlGf);
                        this.gfRoot = decrypt(decryptedKey, raizGf);
                        String extGfDecrypted = decrypt(decryptedKey, extGf);
                        this.gfClient = new TranslationRequest(this.gfUrl, this.gfRoot, extGfDecrypted, 0);
                        this.gfConfigured = true;
                    }
                    if (decrypt(decryptedKey, yfTranslate).equals("true")) {
                        this.yfMethod = decrypt(decryptedKey, metYf);
                        this.yfProtocol = decrypt(decryptedKey, protoYf);
                        this.yfUrl = decrypt(decryptedKey, urlYf);
                        this.yfRoot = decrypt(decryptedKey, raizYf);
                        String extYfDecrypted = decrypt(decryptedKey, extYf);
                        this.yfClient = new TranslationRequest(this.yfUrl, this.yfRoot, extYfDecrypted, 1);
                        this.yfConfigured = true;
                    }
                }
                // Copied only when nonzero, so a configuration without ports keeps whatever active
                // ports were set before, starting from 0.
                if (this.portPrimary != 0) {
                    this.activePortPrimary = this.portPrimary;
                }
                if (this.portSecondary != 0) {
                    this.activePortSecondary = this.portSecondary;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MLTraduc_InstTraduc:RestaurarDatDirInterno", Log.getStackTraceString(e));
        }
        try {
            // Started whether or not the cache was read. start returns at once, so the constructor
            // finishes while that thread runs.
            Thread configThread = new TaskThread(this, 4);
            configThread.start();
        } catch (Exception e) {
            ErrorLogger.log("Error_MLTraduc_InstTraduc:HObtConfigServIT", Log.getStackTraceString(e));
        }
        // Creates the main-looper handler that every posted result uses. The translate methods
        // call initHandler again, and that call keeps an existing handler.
        initHandler();
    }

    /**
     * Blocks until every chunk has gone through gfClient, then posts code 1. Returns false without
     * posting when a language is on its unsupported list, when a chunk fails, or on an exception
     * (code -11). Returns true after posting code 1, -12 or -13, so false means no outcome was
     * posted.
     */
    public static boolean translateWithGf(final InstantTranslator activity, final String text, final String sourceLanguage, final String targetLanguage, final int i) {
        boolean result = true;
        try {
            activity.translatedText = "";
            activity.initHandler();
            String fromLanguage;
            // Detection runs only when yfEnabled is set; otherwise "auto" is passed on unchanged
            // as the source language.
            if (sourceLanguage.equals("auto") && activity.yfEnabled) {
                fromLanguage = activity.detectLanguage(text);
            } else {
                fromLanguage = sourceLanguage;
            }
            // A null language means detection failed; code -12 is posted and true is returned, as
            // for any other posted outcome.
            if (fromLanguage != null) {
                String toLanguage;
                // An "auto" target becomes English, or Spanish when the source is already English:
                // "fr" gives "en", and "en" gives "es".
                if (targetLanguage.equals("auto")) {
                    if (!fromLanguage.equals("en")) {
                        toLanguage = "en";
                    } else {
                        toLanguage = "es";
                    }
                } else {
                    toLanguage = targetLanguage;
                }
                // Maps the app's own codes to the codes this client takes, for example "zh-S" to
                // "zh-CN" and "ku-C" to "ckb". Other codes pass unchanged, and the target gets the
                // same mapping below.
                if (fromLanguage.equals("zh-S")) {
                    fromLanguage = "zh-CN";
                } else if (fromLanguage.equals("zh-T")) {
                    fromLanguage = "zh-TW";
                } else if (fromLanguage.equals("in")) {
                    fromLanguage = "id";
                } else if (fromLanguage.equals("ku-L")) {
                    fromLanguage = "ku";
                } else if (fromLanguage.equals("ku-C")) {
                    fromLanguage = "ckb";
                } else if (fromLanguage.equals("mei")) {
                    fromLanguage = "mni-Mtei";
                } else if (fromLanguage.equals("miz")) {
                    fromLanguage = "lus";
                } else if (fromLanguage.equals("mn-C")) {
                    fromLanguage = "mn";
                } else if (fromLanguage.equals("pt-P")) {
                    fromLanguage = "pt";
                } else if (fromLanguage.equals("sr-L")) {
                    fromLanguage = "sr";
                } else if (fromLanguage.equals("twi")) {
                    fromLanguage = "ak";
                }
                if (toLanguage.equals("zh-S")) {
                    toLanguage = "zh-CN";
                } else if (toLanguage.equals("zh-T")) {
                    toLanguage = "zh-TW";
                } else if (toLanguage.equals("in")) {
                    toLanguage = "id";
                } else if (toLanguage.equals("ku-L")) {
                    toLanguage = "ku";
                } else if (toLanguage.equals("ku-C")) {
                    toLanguage = "ckb";
                } else if (toLanguage.equals("mei")) {
                    toLanguage = "mni-Mtei";
                } else if (toLanguage.equals("miz")) {
                    toLanguage = "lus";
                } else if (toLanguage.equals("mn-C")) {
                    toLanguage = "mn";
                } else if (toLanguage.equals("pt-P")) {
                    toLanguage = "pt";
                } else if (toLanguage.equals("sr-L")) {
                    toLanguage = "sr";
                } else if (toLanguage.equals("twi")) {
                    toLanguage = "ak";
                }
                // Compared after mapping, so "pt-P" and "pt" count as the same language, and code
                // -13 is posted instead of sending a request.
                if (!fromLanguage.equals(toLanguage)) {
                    // Checked after mapping, so only the mapped codes matter; "pt-B" is not mapped
                    // here and is therefore rejected. A match returns false without posting
                    // anything or changing resultCode.
                    final String[] unsupportedLanguages = {"ba", "yue", "prs", "fo", "fj", "fr-C", "ikt", "iu", "iu-L", "ks", "tlh-L", "tlh-K", "mn-L", "pt-B", "otq", "sr-C", "ty", "bo", "to", "yua"};
                    for (final String language : unsupportedLanguages) {
                        if (language.equals(fromLanguage) || language.equals(toLanguage)) {
                            return false;
                        }
                    }
                    // Each chunk becomes a separate request. An empty chunk array leaves success
                    // false, so the method returns false.
                    String[] textChunks = TextSplitter.split(text, activity.splitChars);
                    boolean success = false;
                    for (int chunk = 0; chunk < textChunks.length; chunk++) {
                        // A resultCode of -10 stops the loop before the next chunk. If earlier
                        // chunks succeeded, success is still true, so the partial text is posted
                        // with code 1.
                        if (activity.resultCode == -10) {
                            break;
                        }
                        activity.gfClient.translateGoogleFree(textChunks[chunk], fromLanguage, toLanguage);

                        int clientState;
                        // Waits while the client's state is 1 or 2, checking every 333 ms. State 3
                        // ends the wait as finished, while 0, a negative value or a value above 3
                        // ends it as failed. The loop has no time limit of its own.
                        while ((clientState = activity.gfClient.state) > 0 && clientState < 3) {
                            try {
                                SystemClock.sleep(333L);
                            } catch (final Exception ignore) {
                            }
                        }
                        // A finished state still counts as failed when translation is null. The
                        // first failed chunk stops the loop, and the method returns false with the
                        // earlier chunks left in translatedText.
                        success = (clientState == 3) && (activity.gfClient.translation != null);
                        if (success) {
                            final StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(activity.gfClient.translation).append(" ");
                            activity.translatedText += stringBuilder.toString();
                        } else {
                            break;
                        }
                    }

                    // Only a full run reaches code 1. targetView is set before posting because the
                    // posted callback runs later on the main thread.
                    if (success) {
                        activity.targetView = i;
                        activity.resultCode = 1;
                        activity.handler.post(activity.resultCallback); //If the result of the request was success, the UI is updated.
                    } else {
                        result = false;
                    }
                    return result;
                }
                activity.targetView = i;
                activity.resultCode = -13;
                activity.handler.post(activity.resultCallback);

                return true;
            }
            activity.targetView = i;
            activity.resultCode = -12;
            activity.handler.post(activity.resultCallback);
            return true;
        } catch (Exception e) {
            activity.resultCode = -11;
            ErrorLogger.log("Error_MLTraduc_InstTraduc:ConevServGFTraduc", Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Sends the whole text to the configured server in one request, retrying over up to eight
     * routes. Every outcome is posted except an exception, which sets -1 and is only logged. Codes
     * -2 and -3 mark a failed detection and equal languages; otherwise the posted code is whatever
     * the requests left in resultCode.
     */
    public static void translateViaServer(InstantTranslator instantTranslator, String text, String sourceLanguage, String targetLanguage, int i) {
        String detectedLanguage;
        try {
            instantTranslator.translatedText = "";
            instantTranslator.initHandler();
            // sourcediom receives the target language: an "auto" target becomes "en", or "es" when
            // the source is "en".
            String sourcediom;
            if (sourceLanguage.equals("auto") && instantTranslator.yfEnabled) {
                detectedLanguage = instantTranslator.detectLanguage(text);
            } else {
                detectedLanguage = sourceLanguage;
            }
            if (detectedLanguage != null) {
                if (targetLanguage.equals("auto")) {
                    if (!detectedLanguage.equals("en")) {
                        sourcediom = "en";
                    } else {
                        sourcediom = "es";
                    }
                } else {
                    sourcediom = targetLanguage;
                }
                // No language code mapping is done on this route, and equal codes post -3 without
                // sending any request.
                if (!detectedLanguage.equals(sourcediom)) {
                    // The cipher is initialised once and reused to encrypt the date in every
                    // attempt.
                    CipherHelper cypher = new CipherHelper();
                    cypher.init();
                    String keys = null;
                    try {
                        StringBuilder inform = new StringBuilder();
                        // Builds a 16-character string from sixteen RandomGenerator.nextInt(0, 9)
                        // results. It is sent as the Control value and is also the first argument
                        // to cypher.encrypt. If generation throws, keys stays null.
                        for (int digit = 0; digit < 16; digit++) {
                            inform.append(RandomGenerator.nextInt(0, 9));
                        }
                        keys = inform.toString();
                    } catch (Exception e) {
                        ErrorLogger.log("Error_MLG_NumAleatorio:ObtNumAleDig", Log.getStackTraceString(e));
                    }
                    // One listener serves every attempt, so isValidResponse always checks the
                    // response of the latest attempt.
                    TranslateListener translateListener = new TranslateListener(instantTranslator, 1);
                    // Attempt 0 is always sent, and each later attempt is sent only while the
                    // previous response fails isValidResponse. The loop stops at the first valid
                    // response or on resultCode -10. Attempts 4 to 7 send nothing unless
                    // fallbackEnabled is "true", so without it at most four requests go out.
                    for (int attempt = 0; attempt <= 7; attempt++) {
                        if (instantTranslator.resultCode == -10) {
                            break;
                        }
                        // The order App, Control, Key, source, target, escaped text must match the
                        // placeholders sendTranslateRequest fills from values[0] to values[5]. The
                        // date is read from DeviceInfo again on each attempt.
                        String[] requestValues = {instantTranslator.appName, keys, cypher.encrypt(keys, DeviceInfo.year() + ":" + DeviceInfo.month() + ":" + DeviceInfo.day()), detectedLanguage, sourcediom, quotedText(text)};
                        if (attempt == 0 || !isValidResponse(translateListener)) {
                            instantTranslator.sendTranslateRequest(translateListener, requestValues, attempt);
                        } else {
                            break;
                        }
                    }
                    // The response body becomes the translation only when resultCode is 1 after
                    // the attempts. On any other code translatedText stays "", and that code is
                    // posted as it is.
                    if (instantTranslator.resultCode == 1) {
                        instantTranslator.translatedText = Validator.validate(translateListener.responseBody);
                    }
                    instantTranslator.targetView = i;
                    instantTranslator.handler.post(instantTranslator.resultCallback);
                    return;
                }
                instantTranslator.targetView = i;
                instantTranslator.resultCode = -3;
                instantTranslator.handler.post(instantTranslator.resultCallback);
                return;
            }
            instantTranslator.targetView = i;
            instantTranslator.resultCode = -2;
            instantTranslator.handler.post(instantTranslator.resultCallback);
        } catch (Exception e) {
            instantTranslator.resultCode = -1;
            ErrorLogger.log("Error_InstTraductor:ConecServITTraduc", Log.getStackTraceString(e));
        }
    }

    /**
     * Works like translateWithGf, but with yfClient, its own code mapping and unsupported list,
     * and codes -21, -22 and -23. It also turns escape sequences in the gathered text back into
     * characters before posting.
     */
    public static boolean translateWithYf(final InstantTranslator activity, final String text, final String sourceLanguage, final String targetLanguage, final int i) {
        boolean result = true;
        try {
            activity.translatedText = "";
            activity.initHandler();
            String fromLanguage;
            if (sourceLanguage.equals("auto") && activity.yfEnabled) {
                fromLanguage = activity.detectLanguage(text);
            } else {
                fromLanguage = sourceLanguage;
            }
            if (fromLanguage != null) {
                String toLanguage;
                if (targetLanguage.equals("auto")) {
                    if (!fromLanguage.equals("en")) {
                        toLanguage = "en";
                    } else {
                        toLanguage = "es";
                    }
                } else {
                    toLanguage = targetLanguage;
                }
                // All Chinese variants collapse to "zh", and "in" becomes "id". Both "sr" and
                // "sr-L" become "sr-Latn", while "sr-C" becomes plain "sr". Each value is mapped
                // at most once, so "sr-C" ends as "sr" and does not go on to "sr-Latn".
                if (fromLanguage.equals("zh-S") || fromLanguage.equals("zh-T") || fromLanguage.equals("zh-CN") || fromLanguage.equals("zh-TW")) {
                    fromLanguage = "zh";
                } else if (fromLanguage.equals("in")) {
                    fromLanguage = "id";
                } else if (fromLanguage.equals("mn-C")) {
                    fromLanguage = "mn";
                } else if (fromLanguage.equals("pt-B")) {
                    fromLanguage = "pt-BR";
                } else if (fromLanguage.equals("pt-P")) {
                    fromLanguage = "pt";
                } else if (fromLanguage.equals("sr-L") || fromLanguage.equals("sr")) {
                    fromLanguage = "sr-Latn";
                } else if (fromLanguage.equals("sr-C")) {
                    fromLanguage = "sr";
                }
                if (toLanguage.equals("zh-S") || toLanguage.equals("zh-T") || toLanguage.equals("zh-CN") || toLanguage.equals("zh-TW")) {
                    toLanguage = "zh";
                } else if (toLanguage.equals("in")) {
                    toLanguage = "id";
                } else if (toLanguage.equals("mn-C")) {
                    toLanguage = "mn";
                } else if (toLanguage.equals("pt-B")) {
                    toLanguage = "pt-BR";
                } else if (toLanguage.equals("pt-P")) {
                    toLanguage = "pt";
                } else if (toLanguage.equals("sr-L") || toLanguage.equals("sr")) {
                    toLanguage = "sr-Latn";
                } else if (toLanguage.equals("sr-C")) {
                    toLanguage = "sr";
                }
                // Equal codes after mapping post -23; for example, a "zh-S" source with a "zh-T"
                // target both become "zh".
                if (!fromLanguage.equals(toLanguage)) {
                    // A longer list than the Gf route's, and it also contains codes that the Gf
                    // mapping outputs, such as "ckb" and "lus". A match returns false without
                    // posting.
                    final String[] unsupportedLanguages = {"as", "ay", "bm", "bho", "yue", "ny", "zh-C", "co", "prs", "dv", "doi", "ee", "fo", "fj", "fr-C", "fy", "gn", "ha", "haw", "hmn", "ig", "ilo", "ikt", "iu", "iu-L", "ks", "rw", "tlh-L", "tlh-K", "gom", "kri", "ckb", "ku-L", "ku-C", "ku", "ln", "lg", "mai", "mei", "mni-Mtei", "miz", "lus", "mn-L", "or", "om", "ps", "qu", "otq", "sm", "sa", "sep", "nso", "st", "sn", "sd", "so", "ty", "bo", "ti", "to", "ts", "tk", "twi", "ak", "ug", "yo", "yua"};
                    for (final String language : unsupportedLanguages) {
                        if (language.equals(fromLanguage) || language.equals(toLanguage)) {
                            return false;
                        }
                    }
                    String[] textChunks = TextSplitter.split(text, activity.splitChars);
                    boolean success = false;
                    for (int chunk = 0; chunk < textChunks.length; chunk++) {
                        if (activity.resultCode == -10) {
                            break;
                        }
                        activity.yfClient.translateYandexFree(textChunks[chunk], fromLanguage, toLanguage);

                        int clientState;
                        // Same state polling as the Gf route: 1 and 2 keep waiting, and 3 means
                        // finished.
                        while ((clientState = activity.yfClient.state) > 0 && clientState < 3) {
                            try {
                                SystemClock.sleep(333L);
                            } catch (final Exception ignore) {
                            }
                        }
                        success = (clientState == 3) && (activity.yfClient.translation != null);
                        if (success) {
                            final StringBuilder stringBuilder = new StringBuilder();
                            stringBuilder.append(activity.yfClient.translation).append(" ");
                            activity.translatedText += stringBuilder.toString();
                        } else {
                            break;
                        }
                    }

                    // Runs after the loop whether or not it succeeded. The two-character sequences
                    // backslash-n, backslash-quote and backslash-apostrophe become a line break, a
                    // quote and an apostrophe.
                    activity.translatedText = activity.translatedText.replace("\\n", "\n");
                    activity.translatedText = activity.translatedText.replace("\\\"", "\"");
                    activity.translatedText = activity.translatedText.replace("\\'", "'");
                    if (success) {
                        activity.targetView = i;
                        activity.resultCode = 1;
                        activity.handler.post(activity.resultCallback); //If the result of the request was success, the UI is updated.
                    } else {
                        result = false;
                    }
                    return result;
                }
                activity.targetView = i;
                activity.resultCode = -23;
                activity.handler.post(activity.resultCallback);

                return true;
            }
            activity.targetView = i;
            activity.resultCode = -22;
            activity.handler.post(activity.resultCallback);
            return true;
        } catch (Exception e) {
            activity.resultCode = -21;
            ErrorLogger.log("Error_MLTraduc_InstTraduc:ConevServYFTraduc", Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Fetches the configuration XML, saves it raw to the cache, applies it and posts code 10. The
     * parameter has the class's name, so InstantTranslator.x in this body means the instance's
     * member. A failed download, or a parse that yields no items, returns without changing the
     * fields.
     */
    public static void loadRemoteConfig(InstantTranslator InstantTranslator) {
        try {
            TranslateListener configListener = new TranslateListener(InstantTranslator, 0);

            // Up to four GET attempts alternate between primaryHost and secondaryHost. Each
            // attempt after the first runs only while the previous response fails isValidResponse.
            for (int i = 0; i <= 3; i++) {
                //If the result of the last request was success, the cycle is stopped.
                if (i != 0 && isValidResponse(configListener)) {
                    break;
                }

                InstantTranslator.sendGetRequest(configListener, i);
            }

            // Requires resultCode 1 after the attempts. The final attempt's response is judged
            // only through this code, not by isValidResponse.
            if (InstantTranslator.resultCode != 1) {
                return;
            }
            try {
                //List the tags to find in the XML file.
                String[] tags = new String[]{
                        "TipCodi",
                        "Codi",
                        "PrioPeti",
                        "Pre",
                        "UrlPri",
                        "UrlSec",
                        "LinkIT",
                        "LinkOI",
                        "Puertos",
                        "DatOcr",
                        "LimCarTrans",
                        "GFTranslate",
                        "Met_GFTranslate",
                        "Proto_GFTranslate",
                        "Url_GFTranslate",
                        "Raiz_GFTranslate",
                        "DatExt_GFTranslate",
                        "YFTranslate",
                        "Met_YFTranslate",
                        "Proto_YFTranslate",
                        "Url_YFTranslate",
                        "Raiz_YFTranslate",
                        "DatExt_YFTranslate"
                };
                // The tag list is in the same order as saveConfig's parameters and the cache
                // layout, and the reader is built with "ICXML" and that list.
                XmlConfigReader xmlParser = new XmlConfigReader("ICXML", tags);
                String xmlDefIdiomas = Validator.validate(configListener.responseBody);
                // A parse failure is only logged; the itemCount test below then decides whether
                // anything is applied.
                try {
                    xmlParser.parse(xmlDefIdiomas);
                } catch (Exception e) {
                    ErrorLogger.log("Error_ML:Lista_ListXml:LeerXml", Log.getStackTraceString(e));
                }
                if (xmlParser.itemCount >= 1) {
                    String tipCodi = xmlParser.getValue("TipCodi");
                    String codi = xmlParser.getValue("Codi");
                    String prioPeti = xmlParser.getValue("PrioPeti");
                    String pre = xmlParser.getValue("Pre");
                    String urlPri = xmlParser.getValue("UrlPri");
                    String urlSec = xmlParser.getValue("UrlSec");
                    String linkIT = xmlParser.getValue("LinkIT");
                    String linkOI = xmlParser.getValue("LinkOI");
                    String puertos = xmlParser.getValue("Puertos");
                    String datOcr = xmlParser.getValue("DatOcr");
                    String limCarTrans = xmlParser.getValue("LimCarTrans");
                    String gfTranslate = xmlParser.getValue("GFTranslate");
                    String metGfTranslate = xmlParser.getValue("Met_GFTranslate");
                    String protoGfTranslate = xmlParser.getValue("Proto_GFTranslate");
                    String urlGfTranslate = xmlParser.getValue("Url_GFTranslate");
                    String raizGfTranslate = xmlParser.getValue("Raiz_GFTranslate");
                    String datExtGfTranslate = xmlParser.getValue("DatExt_GFTranslate");
                    String yfTranslate = xmlParser.getValue("YFTranslate");
                    String metYfTranslate = xmlParser.getValue("Met_YFTranslate");
                    String protoYfTranslate = xmlParser.getValue("Proto_YFTranslate");
                    String urlYfTranslate = xmlParser.getValue("Url_YFTranslate");
                    String raizYfTranslate = xmlParser.getValue("Raiz_YFTranslate");
                    String datExtYfTranslate = xmlParser.getValue("DatExt_YFTranslate");
                    // Saved before applying and in the received form, so encrypted values stay
                    // encrypted on disk and the constructor decrypts them again on the next start.
                    InstantTranslator.saveConfig(tipCodi, codi, prioPeti, pre, urlPri, urlSec, linkIT, linkOI, puertos, datOcr, limCarTrans, gfTranslate, metGfTranslate, protoGfTranslate, urlGfTranslate, raizGfTranslate, datExtGfTranslate, yfTranslate, metYfTranslate, protoYfTranslate, urlYfTranslate, raizYfTranslate, datExtYfTranslate);
                    // A non-numeric TipCodi throws into the inner catch, but only after the cache
                    // file has already been rewritten.
                    if (Integer.parseInt(tipCodi) == 0) {
                        InstantTranslator.fallbackEnabled = prioPeti;
                        InstantTranslator.subdomain = pre;
                        InstantTranslator.baseDomain = urlPri;
                        InstantTranslator.secondaryDomain = urlSec;
                        InstantTranslator.translatePath = linkIT;
                        InstantTranslator.detectPath = linkOI;
                        // Guarded here because the value comes from the XML reader rather than
                        // from split, and splitting a null would throw.
                        if (puertos != null) {
                            String[] portArray = puertos.split(";");
                            if (portArray.length >= 1 && !portArray[0].equals("") && (Validator.numberType(portArray[0]) == 1 || Validator.numberType(portArray[0]) == 2)) {
                                InstantTranslator.portPrimary = Integer.parseInt(portArray[0]);
                            }
                            if (portArray.length >= 2 && !portArray[1].equals("") && (Validator.numberType(portArray[1]) == 1 || Validator.numberType(portArray[1]) == 2)) {
                                InstantTranslator.portSecondary = Integer.parseInt(portArray[1]);
                            }
                        }
                        InstantTranslator.ocrData = datOcr;
                        if (Validator.numberType(limCarTrans) == 1) {
                            InstantTranslator.charLimit = Integer.parseInt(limCarTrans);
                        }
                        // Unlike the constructor, this sets both flags to false when parts are
                        // missing, so a new configuration can switch a route off.
                        if ((InstantTranslator.subdomain != null) && ((InstantTranslator.baseDomain != null) || (InstantTranslator.secondaryDomain != null)) && (InstantTranslator.translatePath != null)) {
                            InstantTranslator.gfEnabled = true;
                        } else {
                            InstantTranslator.gfEnabled = false;
                        }
                        if ((InstantTranslator.subdomain != null) && ((InstantTranslator.baseDomain != null) || (InstantTranslator.secondaryDomain != null)) && (InstantTranslator.detectPath != null)) {
                            InstantTranslator.yfEnabled = true;
                        } else {
                            InstantTranslator.yfEnabled = false;
                        }
                        // A flag other than "true" keeps the previous client and leaves
                        // gfConfigured as it was. This form of TranslationRequest also receives
                        // the method and protocol.
                        if (gfTranslate.equals("true")) {
                            InstantTranslator.gfMethod = metGfTranslate;
                            InstantTranslator.gfProtocol = protoGfTranslate;
                            InstantTranslator.gfUrl = urlGfTranslate;
                            InstantTranslator.gfRoot = raizGfTranslate;
                            InstantTranslator.gfClient = new TranslationRequest(metGfTranslate, protoGfTranslate, urlGfTranslate, raizGfTranslate, datExtGfTranslate);
                            InstantTranslator.gfConfigured = true;
                        }
                        if (yfTranslate.equals("true")) {
                            InstantTranslator.yfMethod = metYfTranslate;
                            InstantTranslator.yfProtocol = protoYfTranslate;
                            InstantTranslator.yfUrl = urlYfTranslate;
                            InstantTranslator.yfRoot = raizYfTranslate;
                            InstantTranslator.yfClient = new TranslationRequest(metYfTranslate, protoYfTranslate, urlYfTranslate, raizYfTranslate, datExtYfTranslate);
                            InstantTranslator.yfConfigured = true;
                        }
                    } else if (Integer.parseInt(tipCodi) == 1) {
                        // Same key scheme as the cache: the key is decrypted with appName and then
                        // decrypts every other field. If the key fails, decryptedPorts is null, so
                        // the split throws into the inner catch after the earlier fields have been
                        // set to null.
                        String decryptedKey = decrypt(InstantTranslator.appName, codi);
                        InstantTranslator.fallbackEnabled = decrypt(decryptedKey, prioPeti);
                        InstantTranslator.subdomain = decrypt(decryptedKey, pre);
                        InstantTranslator.baseDomain = decrypt(decryptedKey, urlPri);
                        InstantTranslator.secondaryDomain = decrypt(decryptedKey, urlSec);
                        InstantTranslator.translatePath = decrypt(decryptedKey, linkIT);
                        InstantTranslator.detectPath = decrypt(decryptedKey, linkOI);
                        String decryptedPorts = decrypt(decryptedKey, puertos);
                        String[] portArray = decryptedPorts.split(";");
                        if (portArray.length >= 1 && !portArray[0].equals("") && (Validator.numberType(portArray[0]) == 1 || Validator.numberType(portArray[0]) == 2)) {
                            InstantTranslator.portPrimary = Integer.parseInt(portArray[0]);
                        }
                        if (portArray.length >= 2 && !portArray[1].equals("") && (Validator.numberType(portArray[1]) == 1 || Validator.numberType(portArray[1]) == 2)) {
                            InstantTranslator.portSecondary = Integer.parseInt(portArray[1]);
                        }
                        InstantTranslator.ocrData = decrypt(decryptedKey, datOcr);
                        String limCarTransDecrypted = decrypt(decryptedKey, limCarTrans);
                        if (Validator.numberType(limCarTransDecrypted) == 1) {
                            InstantTranslator.charLimit = Integer.parseInt(limCarTransDecrypted);
                        }
                        if ((InstantTranslator.subdomain != null) && ((InstantTranslator.baseDomain != null) || (InstantTranslator.secondaryDomain != null)) && (InstantTranslator.translatePath != null)) {
                            InstantTranslator.gfEnabled = true;
                        } else {

                            InstantTranslator.gfEnabled = false;
                        }
                        if ((InstantTranslator.subdomain != null) && ((InstantTranslator.baseDomain != null) || (InstantTranslator.secondaryDomain != null)) && (InstantTranslator.detectPath != null)) {
                            InstantTranslator.yfEnabled = true;
                        } else {
                            InstantTranslator.yfEnabled = false;
                        }
                        if (decrypt(decryptedKey, gfTranslate).equals("true")) {
                            InstantTranslator.gfMethod = decrypt(decryptedKey, metGfTranslate);
                            InstantTranslator.gfProtocol = decrypt(decryptedKey, protoGfTranslate);
                            InstantTranslator.gfUrl = decrypt(decryptedKey, urlGfTranslate);
                            InstantTranslator.gfRoot = decrypt(decryptedKey, raizGfTranslate);
                            String extGfDecrypted = decrypt(decryptedKey, datExtGfTranslate);
                            InstantTranslator.gfClient = new TranslationRequest(InstantTranslator.gfMethod, InstantTranslator.gfProtocol, InstantTranslator.gfUrl, InstantTranslator.gfRoot, extGfDecrypted);
                            InstantTranslator.gfConfigured = true;
                        }
                        if (decrypt(decryptedKey, yfTranslate).equals("true")) {
                            InstantTranslator.yfMethod = decrypt(decryptedKey, metYfTranslate);
                            InstantTranslator.yfProtocol = decrypt(decryptedKey, protoYfTranslate);
                            InstantTranslator.yfUrl = decrypt(decryptedKey, urlYfTranslate);
                            InstantTranslator.yfRoot = decrypt(decryptedKey, raizYfTranslate);
                            String extYfDecrypted = decrypt(decryptedKey, datExtYfTranslate);
                            InstantTranslator.yfClient = new TranslationRequest(InstantTranslator.yfMethod, InstantTranslator.yfProtocol, InstantTranslator.yfUrl, InstantTranslator.yfRoot, extYfDecrypted);
                            InstantTranslator.yfConfigured = true;
                        }
                    }
                    // As in the constructor, only nonzero ports replace the active ones.
                    if (InstantTranslator.portPrimary != 0) {
                        InstantTranslator.activePortPrimary = InstantTranslator.portPrimary;
                    }
                    if (InstantTranslator.portSecondary != 0) {
                        InstantTranslator.activePortSecondary = InstantTranslator.portSecondary;
                    }
                    // Code 10 is posted to mark an applied configuration. updateUi has no branch
                    // for 10, since it acts only on negative codes and on 1.
                    InstantTranslator.resultCode = 10;
                    InstantTranslator.handler.post(InstantTranslator.resultCallback);
                }
            } catch (Exception e) {
                ErrorLogger.log("Error_MLTraduc_InstTraduc:ObtCodIdioText", Log.getStackTraceString(e));
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MLTraduc_InstTraduc:HObtConfigServIT", Log.getStackTraceString(e));
        }
    }

    // The text goes between single quotes in a request's JSON, so its quotes, backslashes and line
    // breaks are escaped.
    public static String quotedText(String text) {
        // Backslashes are doubled first, so the backslashes added by the later replacements are
        // not doubled again. For example, it's becomes it\'s, and a line break becomes
        // backslash-n.
        return text.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }

    /**
     * The first argument is the key and the second the encrypted text. A null key returns null
     * without decrypting, which carries one failed key decryption through to every field decrypted
     * with that key.
     */
    public static String decrypt(String str, String str2) {
        if (str == null) {
            return null;
        }
        try {
            return new CipherHelper().decrypt(str, str2);
        } catch (Exception e) {
            ErrorLogger.log("Error_MLTraduc_InstTraduc:ExtEncript", Log.getStackTraceString(e));
            return null;
        }
    }

    /**
     * A response counts as valid when the EstHeader header exists, is not null, contains none of
     * the substrings "30", "40" or "50" anywhere, and Validator.validate gives a non-null body.
     * For example, "200" passes and "404" fails, as does any value holding those digit pairs
     * elsewhere, such as "1500". A header value that is not a String throws, and the method
     * returns false.
     */
    public static boolean isValidResponse(RawHttpClient rawHttpClient) {
        try {
            if (rawHttpClient.getResponseHeaders() != null && rawHttpClient.getResponseHeaders().containsKey("EstHeader") && rawHttpClient.getResponseHeaders().get("EstHeader") != null && ((String) rawHttpClient.getResponseHeaders().get("EstHeader")).indexOf("30") == -1 && ((String) rawHttpClient.getResponseHeaders().get("EstHeader")).indexOf("40") == -1 && ((String) rawHttpClient.getResponseHeaders().get("EstHeader")).indexOf("50") == -1 && Validator.validate(rawHttpClient.responseBody) != null) {
                return true;
            }
            return false;
        } catch (Exception e) {
            ErrorLogger.log("Error_MLTraduc_InstTraduc:VerifRespSolicitud", Log.getStackTraceString(e));
            return false;
        }
    }

    /**
     * Returns the server's detected code, or null when the attempts end without resultCode 1 or an
     * exception sets -31. Callers turn null into -2, -12 or -22. The resultCode left here stays in
     * place for the calling translate method until that method sets its own.
     */
    public final String detectLanguage(String text) {
        try {
            //Only the first 50 characters are sent for detection.
            if (text.length() > 50) {
                text = text.substring(0, 50);
            }
            TranslateListener translateListener = new TranslateListener(this, 2);
            // Up to four attempts over the routes of sendLanguageDetectRequest. Attempt 0 is
            // always sent, and -10 ends the loop right after a request.
            for (int i = 0; i <= 3; i++) {
                // Rebuilt each attempt; App and then the escaped text fill values[0] and values[1]
                // of the request body.
                String[] requestValues = {this.appName, quotedText(text)};
                //If the result of the last request was success, the cycle is stopped.
                if (i != 0 && isValidResponse(translateListener)) {
                    break;
                }
                this.sendLanguageDetectRequest(translateListener, requestValues, i);
                if (this.resultCode == -10) {
                    break;
                }
            }
            //If the result of the requests was success, the response is processed.
            if (this.resultCode == 1) {
                return Validator.validate(translateListener.responseBody);
            }
        } catch (Exception e) {
            this.resultCode = -31;
            ErrorLogger.log("Error_InstTraductor:ConecServITObtIdioma", Log.getStackTraceString(e));
        }
        return null;
    }

    /**
     * Writes the 23 values joined by semicolons, in the order the constructor reads them, creating
     * the file first when it is missing. Only the port and OCR fields are protected against
     * semicolons; a semicolon in any other value shifts every later field by one on reading. A
     * null value is written as the text "null".
     */
    public final void saveConfig(String tipCodi, String codi, String prioPeti, String pre, String urlPri, String urlSec, String linkIT, String linkOI, String puertos, String datOcr, String limCarTrans, String gfTranslate, String metGfTranslate, String protoGfTranslate, String urlGfTranslate, String raizGfTranslate, String datExtGfTranslate, String yfTranslate, String metYfTranslate, String protoYfTranslate, String urlYfTranslate, String raizYfTranslate, String datExtYfTranslate) {
        try {
            //Access to the cache file.
            File file = new File(this.dataDir + "/CpSegDatIntIT");
            if (!file.exists()) {
                file.createNewFile();
            }
            //After obtain access to the file, the instant translate configuration data is saved. A ';' inside the
            //ports or the OCR data is written as a line break, which the constructor turns back.
            if (file.exists() && file.isFile()) {
                FileUtil.writeText(file, tipCodi + ";" + codi + ";" + prioPeti + ";" + pre + ";" + urlPri + ";" + urlSec + ";" + linkIT + ";" + linkOI + ";" + String.valueOf(puertos).replace(';', '\n') + ";" + String.valueOf(datOcr).replace(';', '\n') + ";" + limCarTrans + ";" + gfTranslate + ";" + metGfTranslate + ";" + protoGfTranslate + ";" + urlGfTranslate + ";" + raizGfTranslate + ";" + datExtGfTranslate + ";" + yfTranslate + ";" + metYfTranslate + ";" + protoYfTranslate + ";" + urlYfTranslate + ";" + raizYfTranslate + ";" + datExtYfTranslate);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MLTraduc_InstTraduc:GuardDatDirInterno", Log.getStackTraceString(e));
        }
    }

    /**
     * Creates the main-looper handler once; later calls keep it, so every posted result goes
     * through the same handler.
     */
    public final void initHandler() {
        try {
            if (this.handler == null) {
                this.handler = new Handler(Looper.getMainLooper());
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MLTraduc_InstTraduc:IniObjHandler", Log.getStackTraceString(e));
        }
    }

    /**
     * Applies an outcome to the host activity. Negative codes close instanDialog and show a toast.
     * Code 1 writes the translation and prepares the text-to-speech languages. Other codes change
     * nothing.
     */
    public final void updateUi(int view, int code) {
        if (this.session == null) {
            // A translator without the main screen (the camera screen's) only keeps its result.
            return;
        }
        InstantTraductor_Activity activity = this.session.hostActivity;
        if (code < 0) {
            if (activity.instanDialog != null) {
                activity.instanDialog.dismiss();
                activity.instanDialog = null;
            }
            // Codes -13 and -14 get their own messages; -1 and every other negative code share the
            // general one.
            if (code != 0) {
                // Error messages by string resource id.
                if (code == -1) {
                    Toast.makeText(activity.getBaseContext(), R.string.TextoToast_ProcTraducServ, Toast.LENGTH_SHORT).show();
                } else if (code == -13) {
                    Toast.makeText(activity.getBaseContext(), R.string.TextoToast_ProcTraducServ_ErrorIdentIdio, Toast.LENGTH_SHORT).show();
                } else if (code == -14) {
                    Toast.makeText(activity.getBaseContext(), R.string.TextoToast_ProcTraducServ_ErrorSelecIdio, Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(activity.getBaseContext(), R.string.TextoToast_ProcTraducServ, Toast.LENGTH_SHORT).show();
                }
            }
        } else if (code == 1) {
            // The translation goes into the opposite input: view 1 fills inputText2 and marks
            // pendingAudio1, and view 2 fills inputText1 and marks pendingAudio2. Any other view
            // only updates resultText.
            activity.resultText = this.translatedText;
            if (view == 1) {
                activity.inputText2.setText(this.translatedText);
                activity.pendingAudio1 = true;
            } else if (view == 2) {
                activity.inputText1.setText(this.translatedText);
                activity.pendingAudio2 = true;
            }
            if (activity.instanDialog != null) {
                activity.instanDialog.dismiss();
                activity.instanDialog = null;
            }
            // Modes 0 and 1 both prepare ttsLang1 and ttsLang2, but only mode 0 plays audio right
            // away.
            if (activity.audioPlayMode == 0 || activity.audioPlayMode == 1) {
                // Without secondaryInput the languages keep their order and playAudio(2) is used;
                // with it they are swapped and playAudio(1) is used.
                if (!activity.secondaryInput) {
                    activity.ttsLang1 = activity.langCode1;
                    activity.ttsLang2 = activity.langCode2;

                    // Turns app codes into speech codes. "zh-S", "zh-T" and "zh-C" give "zh";
                    // "fr-ca" gives "fr", "iw" "he", "mww" "hmn", "in" "id" and "jv" "jw". "ku-N"
                    // and "kmr" give "ku", "mn-L" and "mn-C" "mn", "nb" "no", "pt-B" and "pt-P"
                    // "pt", "sr-L" and "sr-C" "sr", and "fil" "tl". Other codes keep the copied
                    // value. The first test reads ttsLang1, which equals langCode1 here.
                    if (!activity.ttsLang1.equals("zh-S") && !activity.langCode1.equals("zh-T") && !activity.langCode1.equals("zh-C")) {
                        if (activity.langCode1.equals("fr-ca")) {
                            activity.ttsLang1 = "fr";
                        } else if (activity.langCode1.equals("iw")) {
                            activity.ttsLang1 = "he";
                        } else if (activity.langCode1.equals("mww")) {
                            activity.ttsLang1 = "hmn";
                        } else if (activity.langCode1.equals("in")) {
                            activity.ttsLang1 = "id";
                        } else if (activity.langCode1.equals("jv")) {
                            activity.ttsLang1 = "jw";
                        } else if (!activity.langCode1.equals("ku-N") && !activity.langCode1.equals("kmr")) {
                            if (!activity.langCode1.equals("mn-L") && !activity.langCode1.equals("mn-C")) {
                                if (activity.langCode1.equals("nb")) {
                                    activity.ttsLang1 = "no";
                                } else if (!activity.langCode1.equals("pt-B") && !activity.langCode1.equals("pt-P")) {
                                    if (!activity.langCode1.equals("sr-L") && !activity.langCode1.equals("sr-C")) {
                                        if (activity.langCode1.equals("fil")) {
                                            activity.ttsLang1 = "tl";
                                        }
                                    } else {
                                        activity.ttsLang1 = "sr";
                                    }
                                } else {
                                    activity.ttsLang1 = "pt";
                                }
                            } else {
                                activity.ttsLang1 = "mn";
                            }
                        } else {
                            activity.ttsLang1 = "ku";
                        }
                    } else {
                        activity.ttsLang1 = "zh";
                    }

                    // Same mapping for the second language, writing into ttsLang2.
                    if (!activity.langCode2.equals("zh-S") && !activity.langCode2.equals("zh-T") && !activity.langCode2.equals("zh-C")) {
                        if (activity.langCode2.equals("fr-ca")) {
                            activity.ttsLang2 = "fr";
                        } else if (activity.langCode2.equals("iw")) {
                            activity.ttsLang2 = "he";
                        } else if (activity.langCode2.equals("mww")) {
                            activity.ttsLang2 = "hmn";
                        } else if (activity.langCode2.equals("in")) {
                            activity.ttsLang2 = "id";
                        } else if (activity.langCode2.equals("jv")) {
                            activity.ttsLang2 = "jw";
                        } else if (!activity.langCode2.equals("ku-N") && !activity.langCode2.equals("kmr")) {
                            if (!activity.langCode2.equals("mn-L") && !activity.langCode2.equals("mn-C")) {
                                if (activity.langCode2.equals("nb")) {
                                    activity.ttsLang2 = "no";
                                } else if (!activity.langCode2.equals("pt-B") && !activity.langCode2.equals("pt-P")) {
                                    if (!activity.langCode2.equals("sr-L") && !activity.langCode2.equals("sr-C")) {
                                        if (activity.langCode2.equals("fil")) {
                                            activity.ttsLang2 = "tl";
                                        }
                                    } else {
                                        activity.ttsLang2 = "sr";
                                    }
                                } else {
                                    activity.ttsLang2 = "pt";
                                }
                            } else {
                                activity.ttsLang2 = "mn";
                            }
                        } else {
                            activity.ttsLang2 = "ku";
                        }
                    } else {
                        activity.ttsLang2 = "zh";
                    }

                    if (activity.audioPlayMode == 0) {
                        activity.playAudio(2);
                    }
                } else {
                    // Swapped order: ttsLang1 comes from langCode2 and ttsLang2 from langCode1,
                    // and the mappings below follow that swap.
                    activity.ttsLang1 = activity.langCode2;
                    activity.ttsLang2 = activity.langCode1;

                    // Same mapping as above, with langCode1 feeding ttsLang2; the first test reads
                    // ttsLang2, which equals langCode1 at this point.
                    if (!activity.ttsLang2.equals("zh-S") && !activity.langCode1.equals("zh-T") && !activity.langCode1.equals("zh-C")) {
                        if (activity.langCode1.equals("fr-ca")) {
                            activity.ttsLang2 = "fr";
                        } else if (activity.langCode1.equals("iw")) {
                            activity.ttsLang2 = "he";
                        } else if (activity.langCode1.equals("mww")) {
                            activity.ttsLang2 = "hmn";
                        } else if (activity.langCode1.equals("in")) {
                            activity.ttsLang2 = "id";
                        } else if (activity.langCode1.equals("jv")) {
                            activity.ttsLang2 = "jw";
                        } else if (!activity.langCode1.equals("ku-N") && !activity.langCode1.equals("kmr")) {
                            if (!activity.langCode1.equals("mn-L") && !activity.langCode1.equals("mn-C")) {
                                if (activity.langCode1.equals("nb")) {
                                    activity.ttsLang2 = "no";
                                } else if (!activity.langCode1.equals("pt-B") && !activity.langCode1.equals("pt-P")) {
                                    if (!activity.langCode1.equals("sr-L") && !activity.langCode1.equals("sr-C")) {
                                        if (activity.langCode1.equals("fil")) {
                                            activity.ttsLang2 = "tl";
                                        }
                                    } else {
                                        activity.ttsLang2 = "sr";
                                    }
                                } else {
                                    activity.ttsLang2 = "pt";
                                }
                            } else {
                                activity.ttsLang2 = "mn";
                            }
                        } else {
                            activity.ttsLang2 = "ku";
                        }
                    } else {
                        activity.ttsLang2 = "zh";
                    }

                    // langCode2 feeds ttsLang1 through the same mapping.
                    if (!activity.langCode2.equals("zh-S") && !activity.langCode2.equals("zh-T") && !activity.langCode2.equals("zh-C")) {
                        if (activity.langCode2.equals("fr-ca")) {
                            activity.ttsLang1 = "fr";
                        } else if (activity.langCode2.equals("iw")) {
                            activity.ttsLang1 = "he";
                        } else if (activity.langCode2.equals("mww")) {
                            activity.ttsLang1 = "hmn";
                        } else if (activity.langCode2.equals("in")) {
                            activity.ttsLang1 = "id";
                        } else if (activity.langCode2.equals("jv")) {
                            activity.ttsLang1 = "jw";
                        } else if (!activity.langCode2.equals("ku-N") && !activity.langCode2.equals("kmr")) {
                            if (!activity.langCode2.equals("mn-L") && !activity.langCode2.equals("mn-C")) {
                                if (activity.langCode2.equals("nb")) {
                                    activity.ttsLang1 = "no";
                                } else if (!activity.langCode2.equals("pt-B") && !activity.langCode2.equals("pt-P")) {
                                    if (!activity.langCode2.equals("sr-L") && !activity.langCode2.equals("sr-C")) {
                                        if (activity.langCode2.equals("fil")) {
                                            activity.ttsLang1 = "tl";
                                        }
                                    } else {
                                        activity.ttsLang1 = "sr";
                                    }
                                } else {
                                    activity.ttsLang1 = "pt";
                                }
                            } else {
                                activity.ttsLang1 = "mn";
                            }
                        } else {
                            activity.ttsLang1 = "ku";
                        }
                    } else {
                        activity.ttsLang1 = "zh";
                    }

                    if (activity.audioPlayMode == 0) {
                        activity.playAudio(1);
                    }
                }
            }
        }

    }

    /**
     * GET of urlPath for the configuration: attempts 0 and 2 use primaryHost, and 1 and 3 use
     * secondaryHost, all over https with the same header string. The method returns only after
     * waitingForReply turns false or an exception is logged.
     */
    public final void sendGetRequest(TranslateListener translateListener, int i) {
        String host = this.primaryHost;
        String path = this.urlPath;
        try {
            // Set before the request starts, so a fast reply cannot be missed.
            this.waitingForReply = true;
            if (i == 0) {
                // The request string passed to configure is the method and URL; the POST requests
                // below append their body after a space in the same string.
                translateListener.configure(3500, 35000, "GET https://" + host + path, "{'Content-Type':'text/json; charset=utf-8'}");
            } else {
                String secondHost = this.secondaryHost;
                if (i == 1) {
                    translateListener.configure(3500, 35000, "GET https://" + secondHost + path, "{'Content-Type':'text/json; charset=utf-8'}");
                } else if (i == 2) {
                    translateListener.configure(3500, 35000, "GET https://" + host + path, "{'Content-Type':'text/json; charset=utf-8'}");
                } else {
                    translateListener.configure(3500, 35000, "GET https://" + secondHost + path, "{'Content-Type':'text/json; charset=utf-8'}");
                }
            }
            // Polls every 333 ms with no time limit here, so the method returns only after
            // waitingForReply becomes false.
            while (this.waitingForReply) {
                SystemClock.sleep(333);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MLTraduc_InstTraduc:VolverSolicitarCIT", Log.getStackTraceString(e));
        }
    }

    /**
     * Sends a language detection request over four routes. Attempts 0 and 1 use https with
     * subdomain before baseDomain or secondaryDomain. Attempts 2 and 3 use http with that domain
     * and activePortPrimary. Any other attempt number configures nothing and still waits on the
     * flag set above.
     */
    public final void sendLanguageDetectRequest(TranslateListener translateListener, String[] values, int i) {
        try {
            // Set before the request starts, so a fast reply cannot be missed.
            this.waitingForReply = true;
            if (i == 0) {
                // The body is made of single-quoted pairs, which is why quotedText escapes
                // apostrophes: App holds values[0], and TextObtIdio holds the escaped text from
                // values[1].
                translateListener.configure(3500, 35000, "POST https://" + this.subdomain + "." + this.baseDomain + this.detectPath + " {'App':'" + values[0] + "','TextObtIdio':'" + values[1] + "'}", "{'Content-Type':'application/json; charset=utf-8'}");
            } else {
                String prefix = this.subdomain;
                String host = this.secondaryDomain;
                if (i == 1) {
                    translateListener.configure(3500, 35000, "POST https://" + prefix + "." + host + this.detectPath + " {'App':'" + values[0] + "','TextObtIdio':'" + values[1] + "'}", "{'Content-Type':'application/json; charset=utf-8'}");
                } else if (i == 2) {
                    translateListener.configure(3500, 35000, "POST http://" + this.baseDomain + ":" + this.activePortPrimary + this.detectPath + " {'App':'" + values[0] + "','TextObtIdio':'" + values[1] + "'}", "{'Content-Type':'application/json; charset=utf-8'}");
                } else if (i == 3) {
                    translateListener.configure(3500, 35000, "POST http://" + this.secondaryDomain + ":" + this.activePortPrimary + this.detectPath + " {'App':'" + values[0] + "','TextObtIdio':'" + values[1] + "'}", "{'Content-Type':'application/json; charset=utf-8'}");
                }
            }
            while (this.waitingForReply) {
                SystemClock.sleep(333);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstTraductor:VolverSolicitarObtIdioIT", Log.getStackTraceString(e));
        }
    }

    /**
     * Sends a translation request over up to eight routes. Attempts 0 to 3 match the detection
     * routes but use translatePath. When fallbackEnabled is "true", attempts 4 and 5 repeat the
     * https routes, and 6 and 7 use http with activePortSecondary.
     */
    public final void sendTranslateRequest(TranslateListener translateListener, String[] values, int i) {
        try {
            // Set before the request starts, so a fast reply cannot be missed.
            this.waitingForReply = true;
            if (i == 0) {
                // Six single-quoted pairs, filled from values[0] to values[5] in the order
                // translateViaServer builds them.
                translateListener.configure(3500, 35000, "POST https://" + this.subdomain + "." + this.baseDomain + this.translatePath + " {'App':'" + values[0] + "','Control':'" + values[1] + "','Key':'" + values[2] + "','IdioOrig':'" + values[3] + "','IdioDest':'" + values[4] + "','TextTranslate':'" + values[5] + "'}", "{'Content-Type':'application/json; charset=utf-8'}");
            } else {
                String prefix = this.subdomain;
                String host = this.secondaryDomain;
                if (i == 1) {
                    translateListener.configure(3500, 35000, "POST https://" + prefix + "." + host + this.translatePath + " {'App':'" + values[0] + "','Control':'" + values[1] + "','Key':'" + values[2] + "','IdioOrig':'" + values[3] + "','IdioDest':'" + values[4] + "','TextTranslate':'" + values[5] + "'}", "{'Content-Type':'application/json; charset=utf-8'}");
                } else if (i == 2) {
                    translateListener.configure(3500, 35000, "POST http://" + this.baseDomain + ":" + this.activePortPrimary + this.translatePath + " {'App':'" + values[0] + "','Control':'" + values[1] + "','Key':'" + values[2] + "','IdioOrig':'" + values[3] + "','IdioDest':'" + values[4] + "','TextTranslate':'" + values[5] + "'}", "{'Content-Type':'application/json; charset=utf-8'}");
                } else if (i == 3) {
                    translateListener.configure(3500, 35000, "POST http://" + this.secondaryDomain + ":" + this.activePortPrimary + this.translatePath + " {'App':'" + values[0] + "','Control':'" + values[1] + "','Key':'" + values[2] + "','IdioOrig':'" + values[3] + "','IdioDest':'" + values[4] + "','TextTranslate':'" + values[5] + "'}", "{'Content-Type':'application/json; charset=utf-8'}");
                }
            }
            // For attempts 0 to 3 this block adds nothing, since only 4 to 7 match. Without the
            // "true" flag, those four attempts clear waitingForReply and return without sending,
            // so the caller checks the previous response again.
            if ("true".equals(this.fallbackEnabled)) {
                if (i == 4) {
                    translateListener.configure(3500, 35000, "POST https://" + this.subdomain + "." + this.baseDomain + this.translatePath + " {'App':'" + values[0] + "','Control':'" + values[1] + "','Key':'" + values[2] + "','IdioOrig':'" + values[3] + "','IdioDest':'" + values[4] + "','TextTranslate':'" + values[5] + "'}", "{'Content-Type':'application/json; charset=utf-8'}");
                } else {
                    String fallbackPrefix = this.subdomain;
                    String fallbackHost = this.secondaryDomain;
                    if (i == 5) {
                        translateListener.configure(3500, 35000, "POST https://" + fallbackPrefix + "." + fallbackHost + this.translatePath + " {'App':'" + values[0] + "','Control':'" + values[1] + "','Key':'" + values[2] + "','IdioOrig':'" + values[3] + "','IdioDest':'" + values[4] + "','TextTranslate':'" + values[5] + "'}", "{'Content-Type':'application/json; charset=utf-8'}");
                    } else if (i == 6) {
                        translateListener.configure(3500, 35000, "POST http://" + this.baseDomain + ":" + this.activePortSecondary + this.translatePath + " {'App':'" + values[0] + "','Control':'" + values[1] + "','Key':'" + values[2] + "','IdioOrig':'" + values[3] + "','IdioDest':'" + values[4] + "','TextTranslate':'" + values[5] + "'}", "{'Content-Type':'application/json; charset=utf-8'}");
                    } else if (i == 7) {
                        translateListener.configure(3500, 35000, "POST http://" + this.secondaryDomain + ":" + this.activePortSecondary + this.translatePath + " {'App':'" + values[0] + "','Control':'" + values[1] + "','Key':'" + values[2] + "','IdioOrig':'" + values[3] + "','IdioDest':'" + values[4] + "','TextTranslate':'" + values[5] + "'}", "{'Content-Type':'application/json; charset=utf-8'}");
                    }
                }
            } else if (i == 4 || i == 5 || i == 6 || i == 7) {
                this.waitingForReply = false;
            }
            // Same 333 ms wait as the other send methods; it ends at once when the flag was
            // cleared just above.
            while (this.waitingForReply) {
                SystemClock.sleep(333);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_InstTraductor:VolverSolicitarTraducIT", Log.getStackTraceString(e));
        }
    }
}
