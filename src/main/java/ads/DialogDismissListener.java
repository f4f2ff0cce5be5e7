/*
 * Clears one of two dialog slots on the activity when a dialog is dismissed, then asks the
 * activity to show its follow-up dialogs. The mode given at construction picks the slot: 0 the
 * pirate-info dialog and its shown flag, any other value the update dialog and its flag. In both
 * cases the matching show call runs first and the exit dialog is requested after it. Any exception
 * is logged, not thrown back to the dialog framework.
 */
package ads;

import android.content.DialogInterface;
import android.util.Log;

import talnelio.InstantTraductor.InstantTraductor_Activity;

import logging.ErrorLogger;

@SuppressWarnings("ALL")
public final class DialogDismissListener implements DialogInterface.OnDismissListener {
    /**
     * Fixed at construction; only 0 selects the pirate-info branch, every other value the update
     * branch.
     */
    public final int mode;
    public final InstantTraductor_Activity activity;

    public DialogDismissListener(InstantTraductor_Activity activity, int mode){
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        switch (mode) {
            case 0:
                try {
                    // The reference is dismissed and set to null, and the shown flag reset, before
                    // the show calls run, so those calls start from a cleared slot.
                    if(activity.pirateInfoDialog != null) {activity.pirateInfoDialog.dismiss(); activity.pirateInfoDialog = null;}
                    activity.pirateInfoShown = false;
                    activity.showPirateInfoDialog();
                    activity.showExitDialog();
                } catch (Exception e1) {
                    ErrorLogger.log("Error_InstantTraductor:DialogInfoCpPirata->dialogFlCpPirat", Log.getStackTraceString(e1));
                }
                break;
            default:
                try {
                    if(activity.ultActDialog != null) {activity.ultActDialog.dismiss(); activity.ultActDialog = null;}
                    activity.ultActShown = false;
                    activity.showUpdateDialog();
                    activity.showExitDialog();
                } catch (Exception e1) {
                    ErrorLogger.log("Error_InstantTraductor:DialogInfoUltAct->dialogFlUltAct", Log.getStackTraceString(e1));
                }
                break;
        }
    }
}
