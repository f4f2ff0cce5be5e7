/*
 * Runs one background job, picked in run() by the taskId fixed at construction, and casts payload
 * to the type that job needs. Job 0 sends one HTTP ping built from a map and logs failures instead
 * of throwing them. Job 1 runs a polling loop over a speech recognizer's state and posts work to
 * the main handler. The other jobs call static methods and log any Exception. For jobs 0 and 1 a
 * wrong payload type throws out of run(), while for the others the cast sits inside the try and
 * the error is logged.
 */
package app.tasks;

import ads.AppSession;
import ads.InstantTranslator;
import ads.VoiceCapture;

import logging.ErrorLogger;

import speech.SpeechRecognizerHelper;

import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;

/**
 * Runs one job chosen by taskId; payload must match it: 0 a HashMap of String to String, 1
 * VoiceCapture, 3 AppSession, any other value InstantTranslator.
 */
public final class TaskThread extends Thread {
   public final int taskId;
   public final Object payload;

   public TaskThread(Object payload, int taskId) {
      this.taskId = taskId;
      this.payload = payload;
   }

   public final void run() {
      switch(this.taskId) {
      case 0:
         HashMap params = (HashMap)this.payload;
         // Each map entry becomes a query parameter on the fixed endpoint, in HashMap iteration
         // order.
         Uri.Builder builder = Uri.parse("https://pagead2.googlesyndication.com/pagead/gen_204?id=gmob-apps").buildUpon();
         Iterator keyIterator = params.keySet().iterator();

         while(keyIterator.hasNext()) {
            String key = (String)keyIterator.next();
            builder.appendQueryParameter(key, (String)params.get(key));
         }

         String url = builder.build().toString();

         try {
            URL pingUrl = new URL(url);
            HttpURLConnection conn = (HttpURLConnection)pingUrl.openConnection();
            try {
               int responseCode = conn.getResponseCode();
               // A status outside 200–299 is only logged and never retried.
               if (responseCode < 200 || responseCode >= 300) {
                  // 65 is the 54 characters of fixed text plus up to 11 for the status digits; it
                  // is only an initial capacity.
                  int capacity = url.length() + 65;
                  StringBuilder sb = new StringBuilder(capacity);
                  sb.append("Received non-success response code ");
                  sb.append(responseCode);
                  sb.append(" from pinging URL: ");
                  sb.append(url);
                  Log.w("HttpUrlPinger", sb.toString());
               }
            } finally {
               // The finally releases the connection even when reading the status throws.
               conn.disconnect();
            }
         } catch (IndexOutOfBoundsException e) {
            // This clause must come before the broader RuntimeException one below; 32 is the
            // length of the fixed text around the URL.
            String msg = e.getMessage();
            int urlLength = url.length();
            int msgLength = String.valueOf(msg).length();
            StringBuilder sb = new StringBuilder(urlLength + 32 + msgLength);
            sb.append("Error while parsing ping URL: ");
            sb.append(url);
            sb.append(". ");
            sb.append(msg);
            Log.w("HttpUrlPinger", sb.toString(), e);
         } catch (IOException | RuntimeException e) {
            String msg = e.getMessage();
            int urlLength = url.length();
            int msgLength = String.valueOf(msg).length();
            // 27 matches this fixed text, and String.valueOf turns a null message into "null" so
            // the length is always defined.
            StringBuilder sb = new StringBuilder(urlLength + 27 + msgLength);
            sb.append("Error while pinging URL: ");
            sb.append(url);
            sb.append(". ");
            sb.append(msg);
            Log.w("HttpUrlPinger", sb.toString(), e);
         } catch (Throwable e) {
            // Errors and other throwables leave run() unchanged.
            throw e;
         }
         break;
      case 1:
         VoiceCapture captureObj = (VoiceCapture)this.payload;
         // Both are set up first because the loop reads mainHandler and speech on every pass.
         captureObj.initHandler();
         captureObj.initSpeech();
         
         // Read once, so the loop keeps posting the same runnable.
         final Runnable restartRunnable = captureObj.restartRunnable;

         try {
            ErrorLogger.report();
            int waitCount = 0;
            // 0 before the first start, 1 after a recognizer reset, -1 once a start has been posted
            int captureState = 0;
            int errorCount = 0;

            // Main capture loop
            while(captureObj.capturing) {
                // While retry is set the loop only polls every 333 ms; this method never clears
                // retry.
                if (captureObj.retry) {
                    SystemClock.sleep(333L);
                    continue;
                }

                SpeechRecognizerHelper speech = captureObj.speech;
                if (speech == null) {
                    captureObj.initSpeech();
                    continue;
                }

                // State handling runs only after a start was posted (captureState -1) and the
                // recognizer is listening, in state 3 or above, or negative; otherwise a start is
                // posted.
                if ((speech.listening || speech.state >= 3 || speech.state < 0) && captureState < 0) {
                    int state = speech.state;
                    if (state == 7 && speech.statusReady) {
                        ErrorLogger.report();
                        captureObj.mainHandler.post(captureObj.setStatusRunnable);
                        SystemClock.sleep(333L);
                    } else if (state == 8) {
                        ErrorLogger.report();
                        captureObj.retry = true;
                        captureObj.mainHandler.post(restartRunnable);
                        SystemClock.sleep(333L);
                    } else if (state < 0) {
                        ErrorLogger.report();
                        // Five negative passes in a row take errorCount 0→1→2→3→4, and the fifth
                        // resets the recognizer and sets captureState to 1, so the next start
                        // posts restartRunnable; only this pass sleeps.
                        if (errorCount == 4) {
                            captureObj.speech.reset();
                            SystemClock.sleep(10L);
                            errorCount = 0;
                            captureState = 1;
                        } else {
                            ++errorCount;
                        }
                        continue;
                    } else {
                            // The continue skips the errorCount reset, so these passes leave the
                            // count as it is.
                            SystemClock.sleep(333L);
                            continue;
                    }
                } else {
                    ErrorLogger.report();
                    captureObj.retry = true;
                    // A start after a reset uses restartRunnable and any other start uses
                    // clearRunnable.
                    if (captureState == 1) {
                        captureObj.mainHandler.post(restartRunnable);
                    } else {
                        captureObj.mainHandler.post(captureObj.clearRunnable);
                    }
                    captureState = -1;
                }
                // Reached after a posted start or the state 7 or 8 branches, and breaks a run of
                // negative states.
                errorCount = 0;
            }

            SpeechRecognizerHelper speech = captureObj.speech;
            if (speech != null && speech.listening) {
                captureObj.mainHandler.post(captureObj.finishRunnable);
            }

            SpeechRecognizerHelper currentSpeech = captureObj.speech;
            if (currentSpeech != null && currentSpeech.listening) {
                // Waits at most four 333 ms polls for listening to stop, with one extra 333 ms
                // pause once it has.
                while(waitCount < 4) {
                    if (!captureObj.speech.listening) {
                        SystemClock.sleep(333L);
                        break;
                    }
                    SystemClock.sleep(333L);
                    ++waitCount;
                }
            }

            // Posted whether or not the recognizer stopped.
            captureObj.mainHandler.post(captureObj.showTextRunnable);
            ErrorLogger.report();
         } catch (Exception e) {
            // Any Exception from setup to display is logged with its stack trace and not rethrown.
            ErrorLogger.log("Error_TransVozFacil:HIniCaptTransVoz", Log.getStackTraceString(e));
         }
         break;
      case 3:
         try {
            AppSession.verifyLatestVersion((AppSession)this.payload);
         } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_GestorApps:HVerifExActUltVersApp->Thread", Log.getStackTraceString(e));
         }
         break;
      default:
         try {
            InstantTranslator.loadRemoteConfig((InstantTranslator)this.payload);
         } catch (Exception e) {
            ErrorLogger.log("Error_MLTraduc_InstTraduc:HObtConfigServIT->Thread", Log.getStackTraceString(e));
         }
      }
   }
}
