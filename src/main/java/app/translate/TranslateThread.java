/*
 * Runs one translation attempt for an InstantTranslator on its own thread, choosing among the
 * translateWithGf, translateWithYf and translateViaServer paths. It first resets resultCode,
 * counts retryCount and attemptCount down by one, and trims the text to charLimit. Those counters
 * then act as back-off windows: the Gf path runs only when retryCount is 0 and the Yf path only
 * when attemptCount is 0. run returns nothing, and its effects land in the translator's fields.
 */
package app.translate;

import ads.InstantTranslator;

import android.util.Log;

import logging.ErrorLogger;

public final class TranslateThread extends Thread {
    public final InstantTranslator translator;
    public final String text;
    public final String sourceLang;
    public final String targetLang;
    public final int engine;

    public TranslateThread(InstantTranslator translator, String text, String sourceLang, String targetLang, int engine) {
        this.translator = translator;
        this.text = text;
        this.sourceLang = sourceLang;
        this.targetLang = targetLang;
        this.engine = engine;
    }

    @Override
    public final void run() {
        boolean translated = false;
        String text = this.text;
        InstantTranslator instantTranslator = this.translator;
        boolean gfConfigured;
        try {
            instantTranslator.resultCode = 0;
            if (instantTranslator.retryCount > 0) {
                instantTranslator.retryCount--;
            }
            if (instantTranslator.attemptCount > 0) {
                instantTranslator.attemptCount--;
            }
            // Longer text is cut to its first charLimit characters; with charLimit 100, a
            // 150-character text keeps characters 0 to 99.
            if (text.length() > instantTranslator.charLimit) {
                text = text.substring(0, instantTranslator.charLimit);
            }
            gfConfigured = instantTranslator.gfConfigured;
        } catch (Exception e) {
            ErrorLogger.log("Error_MLTraduc_InstTraduc:HTraducIT->Thread", Log.getStackTraceString(e));
            // A failure here, such as a null text, is logged and no translation path is tried.
            return;
        }
        try {
            if (gfConfigured && instantTranslator.retryCount == 0) {
                translated = InstantTranslator.translateWithGf(instantTranslator, text, this.sourceLang, this.targetLang, this.engine);
            }
            if (instantTranslator.yfConfigured && !translated && instantTranslator.attemptCount == 0) {
                translated = InstantTranslator.translateWithYf(instantTranslator, text, this.sourceLang, this.targetLang, this.engine);
                // Once the Yf path has run while retryCount is 0, retryCount becomes 7. Later runs
                // decrement it to 6, 5 and so on, so the Gf path is skipped for six runs and tried
                // again on the seventh, whether or not Yf succeeded.
                if (instantTranslator.retryCount == 0) {
                    instantTranslator.retryCount = 7;
                }
            }
            // The server path is the last resort and its result is not kept. Setting attemptCount
            // to 7 keeps the Yf path out for the same six-run window.
            if (!translated && instantTranslator.gfEnabled) {
                InstantTranslator.translateViaServer(instantTranslator, text, this.sourceLang, this.targetLang, this.engine);
                if (instantTranslator.attemptCount == 0) {
                    instantTranslator.attemptCount = 7;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MLTraduc_InstTraduc:HTraducIT->Thread", Log.getStackTraceString(e));
        }
    }
}
