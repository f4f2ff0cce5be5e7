/*
 * Runs a speech capture session for the activity: a worker thread posts steps and the main thread
 * carries them out. startCapture toggles the session, either clearing capturing to end it or
 * setting it and starting the worker. Each round's recognized text is appended to recognizedText
 * and echoed into the active input field. The final step writes the full text into the chosen
 * side's field and starts that side's translation.
 */
package ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import logging.ErrorLogger;
import routing.ClickRouter;
import speech.SpeechRecognizerHelper;
import app.tasks.TaskThread;
import talnelio.InstantTraductor.InstantTraductor_Activity;
import talnelio.InstantTraductor.R;

/**
 * Drives one voice capture for the activity. The capture work runs on an app.tasks.TaskThread, and results
 * come back through handleResult.
 */
public final class VoiceCapture {
	public final InstantTraductor_Activity activity;
	public Handler mainHandler;
	public SpeechRecognizerHelper speech;
	/**
	 * True while a session runs. Only startCapture and handleResult change it; the restart steps
	 * read it before listening again.
	 */
	public boolean capturing = false;
	public boolean retry = false;
	public String language = "es";
	/**
	 * Collects text across rounds, joined with single spaces.
	 */
	public String recognizedText = "";
	/**
	 * Chooses which side handleResult(4, ...) fills and translates, 1 or 2; it stays -1 until
	 * startCapture sets it.
	 */
	public int resultCode = -1;
	public final String sourceTag;
	public final Activity hostActivity;

	public VoiceCapture(InstantTraductor_Activity activity, InstantTraductor_Activity host, String sourceTag) {
		this.activity = activity;
		this.hostActivity = host;
		this.sourceTag = sourceTag;
		initHandler();
		initSpeech();
	}

	/**
	 * Example: the first call, with capturing false, sets it true and starts a worker. A second
	 * call only clears capturing, and the steps see that at their next check.
	 */
	public void startCapture(String language, int resultCode) {
		this.language = language;
		this.resultCode = resultCode;
		recognizedText = "";
		
		if (capturing) {
			capturing = false;
		} else {
			capturing = true;
			try {
				Thread thread = new TaskThread(this, 1);
				thread.start();
			} catch (Exception exception) {
				ErrorLogger.log("Error_TransVozFacil:Hilo_CaptTransVoz", Log.getStackTraceString(exception));
			}
        }
	}

	public void initHandler(){
		try {
			if (mainHandler == null) {
				mainHandler = new Handler(Looper.getMainLooper());
			}
		} catch (Exception exception) {
			ErrorLogger.log("Error_TransVozFacil:IniHandler", Log.getStackTraceString(exception));
		}
	}

	public void initSpeech(){
		try {
			// Without a host activity no recognizer is made, and the first step then ends the
			// capture.
			if (speech == null && hostActivity != null) {
				speech = new SpeechRecognizerHelper(hostActivity);
			}
		} catch (Exception exception) {
			ErrorLogger.log("Error_TransVozFacil:IniMyTransVoz", Log.getStackTraceString(exception));
		}
	}

	/**
	 * Field initializers run before the constructor body, so these routers exist before any step
	 * can be posted.
	 */
	public final ClickRouter clearRunnable        = new ClickRouter(this, 0);
	public final ClickRouter setStatusRunnable    = new ClickRouter(this, 1);
	public final ClickRouter restartRunnable      = new ClickRouter(this, 2);
	public final ClickRouter showTextRunnable     = new ClickRouter(this, 3);
	public final ClickRouter finishRunnable       = new ClickRouter(this, 4);

	/**
	 * The steps the capture thread posts, run on the main thread by the routers above: 0 first
	 * start, 1 final text of a round (shown, then listening starts again), 2 start again, 3 end
	 * of capture (commit and translate), 4 stop listening. A recognizer that cannot start ends
	 * the capture.
	 */
	public void runTask(int kind) {
		try {
			SpeechRecognizerHelper speech = this.speech;
			switch (kind) {
				case 0:
					recognizedText = "";
					if (speech == null || !speech.start(language, sourceTag)) {
						handleResult(-1, resultCode);
					}
					retry = false;
					break;
				case 1:
					if (speech != null && speech.statusReady) {
						speech.statusReady = false;
						if (speech.text.length() > 0) {
							// Example: "hola" and then "que tal" give "hola que tal"; an empty
							// round adds nothing. statusReady is cleared first, so repeating this
							// step cannot append the same text twice.
							recognizedText = recognizedText.length() == 0 ? speech.text : recognizedText + " " + speech.text;
						}
						handleResult(1, resultCode);
						// Listening restarts only while the session is still on, so a stop
						// requested during the round ends it here.
						if (capturing && !speech.start(language, sourceTag)) {
							handleResult(-1, resultCode);
						}
					}
					break;
				case 2:
					if (capturing && (speech == null || !speech.start(language, sourceTag))) {
						handleResult(-1, resultCode);
					}
					retry = false;
					break;
				case 3:
					if (speech != null && speech.statusReady) {
						speech.statusReady = false;
						if (speech.text.length() > 0) {
							recognizedText = recognizedText.length() == 0 ? speech.text : recognizedText + " " + speech.text;
						}
					}
					// The end step commits even when no fresh result is ready, using the text
					// gathered so far.
					handleResult(4, resultCode);
					break;
				default:
					if (speech != null) {
						speech.stop();
					}
					break;
			}
		} catch (Exception e) {
			ErrorLogger.log("Error_TransVozFacil:PasoCaptVoz" + kind, Log.getStackTraceString(e));
		}
	}

	public void handleResult(int idx, int code) {  //EstListener
		// A negative index only clears capturing, so the next startCapture begins a new session.
		if (idx < 0) {
			try {
				capturing = false;
			} catch (Exception e) {
				ErrorLogger.log("Error_InstantTraductor:CaptVozMicro->EstListener", Log.getStackTraceString(e));
			}
			return;
		}

		InstantTraductor_Activity activity = this.activity;

		try {
			// Indices 1 to 3 update the field for the direction chosen by secondaryInput. Index 4
			// uses code instead, and any code other than 1 or 2 does nothing.
			if (idx == 1 || idx == 2 || idx == 3) {
				if (!activity.secondaryInput) { //Traducción 1 a 2
					activity.inputText1.setText(recognizedText);
				} else { //Traducción 2 a 1
					activity.inputText2.setText(recognizedText);
				}
			} else if(idx == 4) {
				if (code == 1) { //Traducción 1 a 2
					activity.audioIcon1.setImageResource(R.drawable.img_btmicro);
					activity.sourceText1 = this.recognizedText;
					activity.inputText1.setText(activity.sourceText1);
					activity.translate(1);
				} else if (code == 2) { //Traducción 2 a 1
					activity.audioIcon2.setImageResource(R.drawable.img_btmicro);
					// Both sides store the text in sourceText1 before calling translate with their
					// side number.
					activity.sourceText1 = this.recognizedText;
					activity.inputText2.setText(activity.sourceText1);
					activity.translate(2);
				}
			}
		} catch (Exception e) {
			ErrorLogger.log("Error_InstantTraductor:CaptVozMicro->EstListener", Log.getStackTraceString(e));
		}
	}
}
