/*
 * Turns an Enter key in either input field into a translation request. Mode 0 serves inputText1
 * with translate(1), any other mode inputText2 with translate(2). The activity's shared
 * textChanged flag works as a one-shot latch: consuming Enter sets it, and the next event that
 * reaches this listener only clears it. Exceptions are logged and the key is reported as not
 * consumed.
 */
package ads;

import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import talnelio.InstantTraductor.InstantTraductor_Activity;

import logging.ErrorLogger;

@SuppressWarnings("ALL")
public final class EditTextKeyListener implements View.OnKeyListener {
    public final int mode;
    public final InstantTraductor_Activity activity;

    public EditTextKeyListener(InstantTraductor_Activity activity, int mode){
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        switch (mode) {
            case 0:
                try {
                    if (event != null) {
                        // A key press arrives as a down and an up event; Enter down with the latch
                        // clear is consumed here and sets textChanged, so the Enter up that
                        // follows skips this block, clears the latch below and returns false
                        // without a second translation.
                        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && !activity.textChanged) {
                            activity.showDefaultPanels(1);
                            // An empty field still restores the panels and sets the latch, but
                            // starts no translation.
                            if (activity.inputText1.getText().toString().length() != 0) {
                                // Marks the first field as the source before translate(1) runs;
                                // the second branch sets it true for field 2.
                                activity.secondaryInput = false;
                                activity.translate(1);
                            }
                            activity.textChanged = true;
                            return true;
                        }
                        if (activity.textChanged) {
                            activity.textChanged = false;
                        }
                    }
                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:EtIdio1.setOnKeyListener", Log.getStackTraceString(ex));
                    return false;
                }
                break;
            default:
                try {
                    if (event != null) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER && !activity.textChanged) {
                            activity.showDefaultPanels(2);
                            if (activity.inputText2.getText().toString().length() != 0) {
                                activity.secondaryInput = true;
                                activity.translate(2);
                            }
                            activity.textChanged = true;
                            return true;
                        }
                        if (activity.textChanged) {
                            activity.textChanged = false;
                        }
                    }
                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:EtIdio2.setOnKeyListener", Log.getStackTraceString(ex));
                    return false;
                }
                break;
        }
        // Reached for a null event, a key other than Enter, or the event after a consumed Enter;
        // returning false lets the view handle the key normally.
        return false;
    }
}
