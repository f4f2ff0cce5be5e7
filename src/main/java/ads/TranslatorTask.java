/*
 * Runs one of three UI jobs for the activity, chosen by mode. Mode 0 maps the activity's counter,
 * 0 through 5, to one of six toasts. Mode 1 parses ocrText as JSON and, when its "Proceso" field
 * equals "OK", writes the "RespOcr" text into the first input and translates it; otherwise it
 * closes instanDialog and shows an error toast. Any other mode creates an AdsConsentManager and
 * calls request on it. Exceptions on each path are caught and logged.
 */
package ads;

import android.util.Log;
import android.widget.Toast;

import talnelio.InstantTraductor.InstantTraductor_Activity;
import talnelio.InstantTraductor.R;

import logging.ErrorLogger;

import org.json.JSONObject;

@SuppressWarnings("ALL")
public final class TranslatorTask implements Runnable {
    // 0 shows a status toast, 1 applies an OCR result, any other value creates the consent manager.
    public final int mode;
    public final InstantTraductor_Activity activity;

    public TranslatorTask(InstantTraductor_Activity activity, int mode){
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                try {
                    // The counter value selects the toast; values outside 0 to 5 show nothing, and
                    // counter 3, for example, shows TextoToast_VerifCod_ErrorDescif.
                    if (activity.counter == 0) {
                        Toast.makeText(activity.getBaseContext(), activity.context.getString(R.string.TextoToast_VerifCod_PromoEnviada), Toast.LENGTH_SHORT).show();
                    } else if (activity.counter == 1) {
                        Toast.makeText(activity.getBaseContext(), activity.context.getString(R.string.TextoToast_VerifCod_PromoError), Toast.LENGTH_SHORT).show();
                    } else if (activity.counter == 2) {
                        Toast.makeText(activity.getBaseContext(), activity.context.getString(R.string.TextoToast_VerifCod_ErrorNulo), Toast.LENGTH_SHORT).show();
                    } else if (activity.counter == 3) {
                        Toast.makeText(activity.getBaseContext(), activity.context.getString(R.string.TextoToast_VerifCod_ErrorDescif), Toast.LENGTH_SHORT).show();
                    } else if (activity.counter == 4) {
                        Toast.makeText(activity.getBaseContext(), activity.context.getString(R.string.TextoToast_VerifCod_ErrorValidar), Toast.LENGTH_SHORT).show();
                    } else if (activity.counter == 5) {
                        Toast.makeText(activity.getBaseContext(), activity.context.getString(R.string.TextoToast_VerifCod_LibPubliOk), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:Run_HToastInfo", Log.getStackTraceString(ex));
                }
                break;
            case 1:
                try {
                    // Malformed ocrText throws a JSONException here, which the catch logs without
                    // showing the error toast.
                    JSONObject respuesta = new JSONObject(activity.ocrText);
                    // A missing "Proceso" key also throws, because JSONObject.get fails for an
                    // absent key instead of returning null.
                    if (activity.ocrText != null && respuesta.get("Proceso").toString().equals("OK")) {
                        // The first field's pending-audio and placeholder flags are cleared, and
                        // its text color reset, before the OCR text replaces it.
                        activity.pendingAudio1 = false;
                        activity.placeholderShown1 = false;
                        activity.inputText1.setText("");
                        activity.inputText1.setTextColor(activity.getResources().getColor(R.color.Negro, activity.context.getTheme()));
                        // ocrText is parsed again to read "RespOcr"; replaceAll turns each ·" pair
                        // into a single quote, so it·"s becomes it's.
                        String resultText = new JSONObject(activity.ocrText).get("RespOcr").toString().replaceAll("·\"", "'");
                        activity.inputText1.setText(resultText);
                        // Same order as an Enter key on the first field: mark it as the source,
                        // then call translate(1).
                        activity.secondaryInput = false;
                        activity.translate(1);
                    } else {
                        // For any status other than "OK", instanDialog is dismissed and cleared if
                        // present before the toast appears.
                        if (activity.instanDialog != null) {
                            activity.instanDialog.dismiss();
                            activity.instanDialog = null;
                        }
                        Toast.makeText(activity.getBaseContext(), activity.context.getString(R.string.GToast_ImgOcr_Error), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception eHilo) {
                    ErrorLogger.log("Error_MLTraduc_InstTraduc:Handler_ListenerIT", Log.getStackTraceString(eHilo));
                }
                break;
            default:
                try {
                    activity.consentManager = new tracking.AdsConsentManager(2);
                    activity.consentManager.request(activity.context);
                } catch (Exception ex) {
                    // If logging itself fails, report is the last fallback, so this runnable
                    // never throws.
                    try {
                        ErrorLogger.log("Error_InstantTraductor:MIPS", Log.getStackTraceString(ex));
                    } catch (Exception e) {
                        Log.getStackTraceString(e);
                        ErrorLogger.report();
                    }
                }
                break;
        }
    }
}
