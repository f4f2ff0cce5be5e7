/*
 * Runs blocking work off the UI thread in one of two modes chosen by kind. Kind 0 asks the server
 * to release the code carried in payload, checks the decrypted reply against the app name and the
 * device id, and stores the reply. It then reports a result code in the activity's counter and
 * posts settingsRunnable to the main thread. Any other kind times a click for a DoubleClickGuard
 * and waits 350 ms before reporting it as single or double.
 */
package ads;

import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;

import logging.ErrorLogger;
import crypto.CipherHelper;
import files.FileUtil;
import clicks.DoubleClickGuard;
import talnelio.InstantTraductor.InstantTraductor_Activity;
import http.RawHttpClient;
import validation.Validator;

import java.io.File;

public final class TaskThread extends Thread {

	/**
	 * An InstantTraductor_Activity for kind 0, a DoubleClickGuard otherwise.
	 */
	public final Object target;
	public final int kind;
	public final String payload;

	public TaskThread(int kind, Object target, String payload) {
		this.kind = kind;
		this.target = target;
		this.payload = payload;
	}
	@Override
	public void run(){
		switch(kind){
			case 0:
				InstantTraductor_Activity instantTraductor_Activity = (InstantTraductor_Activity) this.target;
				TranslatorTask runnable = instantTraductor_Activity.settingsRunnable;
				Handler mainHandler = instantTraductor_Activity.mainHandler;
				try {
					int tries = 1;
					// With kind 1, the listener clears the activity's waitingResponse once this
					// request settles.
					RawHttpClient client = new HttpResponseListener(this,1);
					// up to 4 attempts, stopping once the response is valid
					while(tries <= 4){
						// Trace: try 1 always sends. Tries 2 to 4 first test the previous reply
						// and stop if it is valid; otherwise they resend with retry index tries -
						// 1, giving indices 0 to 3. The loop does not test the fourth reply.
						if(tries == 1 || !InstantTraductor_Activity.isValidResponse(client)){
							InstantTraductor_Activity.retryServerRequest(instantTraductor_Activity,client,"LiberarPubliApp","{'NombApp':'"+InstantTraductor_Activity.appSession.appName+"','CodIdLib':'"+this.payload+"'}",tries - 1);
						}else{
							break;
						}
						++tries;
					}
                    String validatedBody = Validator.validate(client.responseBody);
					// Counter codes: 2 when the body is the text "null", 3 when decryption returns
					// null, 4 when the decrypted text is not four ';' parts or part 1 or part 2
					// does not match, 5 when the reply is stored.
					if(validatedBody.equals("null")){
						instantTraductor_Activity.counter = 2;
					}else{
                        String decrypted = new CipherHelper().decrypt(InstantTraductor_Activity.appSession.appName, validatedBody);
						if(decrypted != null) {
							// Example: "a;NAME;ID;b" passes when NAME equals appName and ID equals
							// the device Id; parts 0 and 3 are not checked.
							String[] splittedStrings = decrypted.split(";");
							if(splittedStrings.length == 4) {
								if(splittedStrings[1].equals(InstantTraductor_Activity.appSession.appName)){
									if(splittedStrings[2].equals(InstantTraductor_Activity.appSession.deviceInfo.getString("Id"))){
                                        String rutaArchivo = InstantTraductor_Activity.appSession.filesDir + "/fLibPubliApp";
                                        try {
                                            File archivo = new File(rutaArchivo);
                                            if (!archivo.exists()) {
                                                FileUtil.createFile(rutaArchivo);
                                            }
                                            if (archivo.exists()) {
                                                // The body written to disk is the still-encrypted
                                                // one, not the decrypted text. A write failure is
                                                // logged here and counter is still set to 5.
                                                FileUtil.writeText(archivo, validatedBody);
                                            }
                                        }catch(Exception e){
                                            ErrorLogger.log("Error_MLG_Files:CpCadTextFile 4", Log.getStackTraceString(e));
                                        }
										instantTraductor_Activity.counter = 5;
									}else{
										instantTraductor_Activity.counter = 4;
									}
								}else{
									instantTraductor_Activity.counter = 4;
								}
							}else{
								instantTraductor_Activity.counter = 4;
							}
						} else{
							instantTraductor_Activity.counter = 3;
						}
					}
					// The result handler runs on the main thread. If anything above throws, the
					// catch logs it and nothing is posted.
					mainHandler.post(runnable);
				}catch(Exception e){
					ErrorLogger.log("Error_InstantTraductor:HEnvServProcSoliLibPubliApp->Thread", Log.getStackTraceString(e));
				}
				break;
			default:
				DoubleClickGuard doubleClickGuard = (DoubleClickGuard)this.target;
				long clickTime = System.currentTimeMillis();
				try{
					// Example: a previous click at 1000 ms and this one at 1200 ms differ by 200,
					// which is under 350, so this click is reported as a double. A lastClickTime
					// of 0 means there was no earlier click. lastClickTime is static, so every
					// guard shares it.
					if(DoubleClickGuard.lastClickTime != 0 &&  (clickTime - DoubleClickGuard.lastClickTime < 350)){
						DoubleClickGuard.lastClickTime = clickTime;
						// The 350 ms wait blocks only this worker thread, never the UI thread.
						SystemClock.sleep(350);
						doubleClickGuard.onDoubleClick(clickTime,this.payload,true);
					}else{
						DoubleClickGuard.lastClickTime = clickTime;
						SystemClock.sleep(350);
						doubleClickGuard.onDoubleClick(clickTime,this.payload,false);
					}
				}catch(Exception e){
					ErrorLogger.log("Error_MLG_DobleClick:HEfecClickTimeReal", Log.getStackTraceString(e));
				}
				break;
		}
	}
}
