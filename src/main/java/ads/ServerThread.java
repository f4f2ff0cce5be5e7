/*
 * Runs one of two background jobs, chosen by the action number. Action 0 passes the session's
 * files directory and the activity's langCode2 to uploadImageForOcr. Any other action sends the
 * app name and device identity through retryServerRequest, up to four times until a valid reply
 * arrives. It then stores the outcome in the activity's counter and posts settingsRunnable to the
 * activity's mainHandler, so the follow-up runs on that handler's thread rather than on this one.
 */
package ads;

import android.util.Log;

import talnelio.InstantTraductor.InstantTraductor_Activity;
import logging.ErrorLogger;
import http.RawHttpClient;
import validation.Validator;

public final class ServerThread extends Thread
{

    public final InstantTraductor_Activity activity;
    /**
     * 0 selects the upload; every other value, such as the 1 used by the code dialog, selects the
     * send-and-retry path.
     */
    public final int _action;

    public ServerThread(InstantTraductor_Activity acti,int actionId)
    {
        this._action = actionId;
        this.activity = acti;
    }

    @Override
    public final void run()
    {

        switch (_action)
        {
            case 0:

                    try
                    {
                        activity.uploadImageForOcr(InstantTraductor_Activity.appSession.filesDir,activity.langCode2);
                    }
                    catch (Exception ex)
                    {
                        ErrorLogger.log("Error_UniversalTranslator:onActivityResult->Thread", Log.getStackTraceString(ex));
                    }

                    break;
            default:

                RawHttpClient resultadoHttp;
                try
                {
                    // One response object is created here, passed to every attempt and read after
                    // the loop. If creating it fails, the thread ends without touching counter or
                    // posting settingsRunnable.
                    resultadoHttp = new HttpResponseListener(this, 0);
                }catch (Exception ex){ //HEnvInfoServXLiberarPubli
                    ErrorLogger.log("Error_InstantTraductor:HEnvInfoServXaLiberarPubli->Thread", Log.getStackTraceString(ex));
                    return;
                }

                // Hasta 4 intentos mientras la respuesta no sea valida
                for (int a = 1; a <= 4; a++)
                {
                    try
                    {
                        // The first pass always sends. Passes 2 to 4 resend only while the last
                        // response is invalid, so at most four requests go out and a valid reply
                        // ends the loop early. The payload is rebuilt on each pass, and the attempt
                        // index (0 to 3) goes to retryServerRequest.
                        if(a == 1 || !InstantTraductor_Activity.isValidResponse(resultadoHttp))
                        {
                            // Keys and values are single-quoted; the values come from the
                            // session's app name and from deviceInfo under the keys Id, Fabricante
                            // and ModeloDisp.
                            String webDataJSONToString =
                                    "{" +
                                            "'NombApp':'" + InstantTraductor_Activity.appSession.appName + "'," +
                                            "'Id':'" + InstantTraductor_Activity.appSession.deviceInfo.getString("Id") + "'," +
                                            "'Fabricante':'" + InstantTraductor_Activity.appSession.deviceInfo.getString("Fabricante") + "'," +
                                            "'ModeloDisp':'" + InstantTraductor_Activity.appSession.deviceInfo.getString("ModeloDisp") + "'" +
                                            "}";

                            InstantTraductor_Activity.retryServerRequest(activity,resultadoHttp,"InfoAppXaLiberarPubli",webDataJSONToString,a - 1);
                        }
                        else
                        {
                            break;
                        }
                    }
                    catch (Exception ex)
                    { //HEnvInfoServXLiberarPubli
                        ErrorLogger.log("Error_InstantTraductor:HEnvInfoServXaLiberarPubli->Thread", Log.getStackTraceString(ex));
                        // Returning here skips the status check below, so an exception in any pass
                        // leaves counter unchanged and posts nothing.
                        return;
                    }
                }

                try
                {
                    // Example: if the fourth reply is still invalid, the loop ends by count and
                    // that last body decides the result; any status other than "OK" sets counter
                    // to 1.
                    if (Validator.parseStatus(resultadoHttp.responseBody).equals("OK"))
                    {//Ok
                        activity.counter = 0;
                    }
                    else
                    {//Error
                        activity.counter = 1;
                    }

                    // Posted only after counter is written; if the status parse throws, the catch
                    // skips both the write and the post.
                    activity.mainHandler.post(activity.settingsRunnable);
                }
                catch (Exception ex)
                { //HEnvInfoServXLiberarPubli
                    ErrorLogger.log("Error_InstantTraductor:HEnvInfoServXaLiberarPubli->Thread", Log.getStackTraceString(ex));
                }
                break;
        }


    }
}
