package ads;

import android.app.Activity;
import android.content.Intent;
import android.speech.tts.TextToSpeech;
import android.util.Log;

import java.util.Locale;

import logging.ErrorLogger;
import talnelio.InstantTraductor.InstantTraductor_Activity;

/**
 * One panel's voice: reads a text aloud in a language with Android's TextToSpeech. When the
 * engine lacks the language's data it asks the system to install it; the answer comes back
 * through handleActivityResult, which then reads the pending text.
 */
public final class TtsSpeaker implements TextToSpeech.OnInitListener {
    public final InstantTraductor_Activity activity;
    public final Activity hostActivity;
    public final int panel;
    public final int installRequestCode;
    public TextToSpeech tts = null;
    public boolean ready = false;
    public String pendingText = null;
    public String pendingLang = null;
    /** An install of voice data is under way: the stop it causes keeps the text waiting for it. */
    public boolean installing = false;

    public TtsSpeaker(InstantTraductor_Activity activity, Activity hostActivity, int panel) {
        this.activity = activity;
        this.hostActivity = hostActivity;
        this.panel = panel;
        this.installRequestCode = 20 + panel;
        try {
            tts = new TextToSpeech(hostActivity, this);
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:myTTS:IniTTS", Log.getStackTraceString(e));
        }
    }

    @Override
    public void onInit(int status) {
        try {
            ready = status == TextToSpeech.SUCCESS;
            if (ready && pendingText != null) {
                speak(pendingText, pendingLang);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:myTTS:onInit", Log.getStackTraceString(e));
        }
    }

    public void speak(String text, String lang) {
        try {
            pendingText = text;
            pendingLang = lang;
            if (tts == null || !ready || text == null) {
                return;
            }
            tts.stop();
            int result = tts.setLanguage(Locale.forLanguageTag(lang.replace('_', '-')));
            if (result == TextToSpeech.LANG_MISSING_DATA) {
                Intent intent = new Intent(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA);
                installing = true;
                hostActivity.startActivityForResult(intent, installRequestCode);
                return;
            }
            pendingText = null;
            tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "myTTS" + panel);
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:myTTS:Hablar", Log.getStackTraceString(e));
        }
    }

    public void stop() {
        try {
            if (!installing) {
                pendingText = null;
            }
            if (tts != null) {
                tts.stop();
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:myTTS:Parar", Log.getStackTraceString(e));
        }
    }

    public void shutdown() {
        try {
            pendingText = null;
            ready = false;
            if (tts != null) {
                tts.stop();
                tts.shutdown();
                tts = null;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:myTTS:Cerrar", Log.getStackTraceString(e));
        }
    }

    /** The answer to the data install this speaker asked for: reads the pending text when there is one. */
    public void handleActivityResult(int requestCode, int resultCode) {
        try {
            if (requestCode != installRequestCode) {
                return;
            }
            installing = false;
            String text = pendingText;
            pendingText = null;
            if (text != null && tts != null && tts.isLanguageAvailable(Locale.forLanguageTag(pendingLang.replace('_', '-'))) >= TextToSpeech.LANG_AVAILABLE) {
                speak(text, pendingLang);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:myTTS:ResultInstalarDatos", Log.getStackTraceString(e));
        }
    }
}
