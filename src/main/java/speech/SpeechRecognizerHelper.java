package speech;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.util.Log;

import logging.ErrorLogger;

import java.util.ArrayList;

/**
 * Android SpeechRecognizer for VoiceCapture. The recognizer is made, started and stopped on the
 * main thread (VoiceCapture's posted steps); the capture thread only reads the state.
 * state: 0 idle, 1 started, 2 ready for speech, 3 speech begun, 5 end of speech,
 * 7 final text ready (statusReady), 8 nothing heard (start again), negative = -error code.
 */
public final class SpeechRecognizerHelper implements RecognitionListener {

    public final Activity activity;
    public SpeechRecognizer recognizer = null;
    public Handler mainHandler = null;
    public volatile boolean listening = false;
    public volatile int state = 0;
    public volatile boolean statusReady = false;
    public String text = "";
    // Rounds in a row that ended in an error; reset by a recognizer that gets ready.
    public int failedRounds = 0;

    public SpeechRecognizerHelper(Activity activity) {
        this.activity = activity;
        try {
            mainHandler = new Handler(Looper.getMainLooper());
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:TransVoz:IniHandler", Log.getStackTraceString(e));
        }
    }

    /**
     * Starts one listening round in the given language (main thread). False when the recognizer
     * cannot be made or three rounds in a row ended in an error.
     */
    public boolean start(String language, String callingPackage) {
        try {
            if (failedRounds >= 3) {
                return false;
            }
            if (recognizer == null) {
                recognizer = SpeechRecognizer.createSpeechRecognizer(activity);
                recognizer.setRecognitionListener(this);
            }
            Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
            intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
            intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, callingPackage);
            statusReady = false;
            state = 1;
            listening = true;
            recognizer.startListening(intent);
            return true;
        } catch (Exception e) {
            failedRounds++;
            listening = false;
            state = -1;
            ErrorLogger.log("Error_ML:TransVoz:IniEscucha", Log.getStackTraceString(e));
        }
        return false;
    }

    // Asks the recognizer to end the round; its final text still arrives (main thread).
    public void stop() {
        try {
            if (recognizer != null) {
                recognizer.stopListening();
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:TransVoz:PararEscucha", Log.getStackTraceString(e));
        }
    }

    // Drops the recognizer after repeated errors (capture thread): the next start makes a new one.
    public void reset() {
        try {
            listening = false;
            statusReady = false;
            state = 0;
            final SpeechRecognizer old = recognizer;
            recognizer = null;
            if (old != null && mainHandler != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            old.destroy();
                        } catch (Exception e) {
                            ErrorLogger.log("Error_ML:TransVoz:Reset", Log.getStackTraceString(e));
                        }
                    }
                });
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:TransVoz:Reset", Log.getStackTraceString(e));
        }
    }

    // Frees the recognizer (main thread, when the screen closes).
    public void release() {
        try {
            listening = false;
            state = 0;
            if (recognizer != null) {
                recognizer.cancel();
                recognizer.destroy();
                recognizer = null;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:TransVoz:Liberar", Log.getStackTraceString(e));
        }
    }

    @Override
    public void onReadyForSpeech(Bundle params) {
        failedRounds = 0;
        state = 2;
    }

    @Override
    public void onBeginningOfSpeech() {
        state = 3;
    }

    @Override
    public void onRmsChanged(float rmsdB) {
    }

    @Override
    public void onBufferReceived(byte[] buffer) {
    }

    @Override
    public void onEndOfSpeech() {
        state = 5;
    }

    @Override
    public void onError(int error) {
        listening = false;
        if (error == SpeechRecognizer.ERROR_NO_MATCH || error == SpeechRecognizer.ERROR_SPEECH_TIMEOUT) {
            state = 8;
        } else {
            failedRounds++;
            state = -error;
        }
    }

    @Override
    public void onResults(Bundle results) {
        try {
            text = firstResult(results);
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:TransVoz:Resultados", Log.getStackTraceString(e));
        }
        listening = false;
        statusReady = true;
        state = 7;
    }

    @Override
    public void onPartialResults(Bundle partialResults) {
    }

    @Override
    public void onEvent(int eventType, Bundle params) {
    }

    public static String firstResult(Bundle bundle) {
        if (bundle == null) {
            return "";
        }
        ArrayList<String> list = bundle.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION);
        if (list == null || list.isEmpty() || list.get(0) == null) {
            return "";
        }
        return list.get(0);
    }
}
