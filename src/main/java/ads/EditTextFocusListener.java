/*
 * Hides the opposite default panel when one of two text inputs gains focus. Mode 0 hides
 * layoutDefault2 and any other mode hides layoutDefault1. Losing focus does nothing here, and
 * failures are logged instead of propagated.
 */
package ads;

import android.util.Log;
import android.view.View;

import talnelio.InstantTraductor.InstantTraductor_Activity;

import logging.ErrorLogger;

@SuppressWarnings("ALL")
public final class EditTextFocusListener implements View.OnFocusChangeListener {
    public final int mode;
    public final InstantTraductor_Activity activity;

    public EditTextFocusListener(InstantTraductor_Activity activity, int mode){
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onFocusChange(View v, boolean hasFocus) {
        switch (mode) {
            case 0:
                // Only a gain of focus acts; TranslatorActionCallback.showEditText with the same
                // mode makes the same panel visible again.
                if (hasFocus) {
                    try {
                        activity.layoutDefault2.setVisibility(View.GONE);
                    } catch (Exception ex) {
                        ErrorLogger.log("Error_InstantTraductor:EtIdio1.setOnFocusChangeListener", Log.getStackTraceString(ex));
                    }
                }
                break;
            default:
                if (hasFocus) {
                    try {
                        activity.layoutDefault1.setVisibility(View.GONE);
                    } catch (Exception ex) {
                        ErrorLogger.log("Error_InstantTraductor:EtIdio2.setOnFocusChangeListener", Log.getStackTraceString(ex));
                    }
                }
                break;
        }
    }
}
