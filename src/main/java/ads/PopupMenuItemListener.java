/*
 * Dispatches clicks from three popup menus into activity actions and stored settings. The main
 * menu opens the info, help, config or exit dialog. The playback menu sets audioPlayMode to 0, 1
 * or 2, saves it under "ReprodCaptAudio" and swaps the icon on both defaultIcon views. The
 * microphone menu sets audioCaptureMode to 0 or 1, saves it under "CaptAudio" and swaps both
 * audioIcon views. Every branch returns true, so the click counts as handled even when no item id
 * matched or an exception was logged.
 */
package ads;

import android.util.Log;
import android.view.MenuItem;
import android.widget.PopupMenu;

import talnelio.InstantTraductor.InstantTraductor_Activity;
import talnelio.InstantTraductor.R;

import logging.ErrorLogger;

@SuppressWarnings("ALL")
public final class PopupMenuItemListener implements PopupMenu.OnMenuItemClickListener {
    // 0 handles the main menu, 1 the audio playback menu, any other value the microphone menu.
    public final int mode;
    public final InstantTraductor_Activity activity;

    public PopupMenuItemListener(InstantTraductor_Activity activity, int mode){
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final boolean onMenuItemClick(MenuItem item) {
        switch (mode) {
            case 0:
                try {
                    // Ids are compared in turn; an id matching none of the four leaves the UI
                    // unchanged.
                    if (item.getItemId() == R.id.MOpInfo) {
                        activity.showInfoDialog();
                    } else if (item.getItemId() == R.id.MOpAyuda) {
                        activity.showHelpDialog();
                    } else if (item.getItemId() == R.id.MOpConfig) {
                        activity.showConfigDialog();
                    } else if (item.getItemId() == R.id.MOpSalir) {
                        activity.showExitDialog();
                    }
                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:PopUpBtMenuOp->popup.setOnMenuItemClickListener", Log.getStackTraceString(ex));
                }
                return true;
            case 1:
                try {
                    if (item.getItemId() == R.id.MOpcVoz_Auto) {
                        // The mode is assigned and saved only when a session with settings exists;
                        // the icon updates after this block run regardless of that check.
                        if (InstantTraductor_Activity.appSession != null && InstantTraductor_Activity.appSession.settings != null) {
                            activity.audioPlayMode = 0;
                            // Saved as text, so manual mode 1 is stored as "1"; String.valueOf
                            // reads the field assigned just above.
                            InstantTraductor_Activity.appSession.settings.putString("ReprodCaptAudio", String.valueOf(activity.audioPlayMode));
                        }
                        activity.defaultIcon1.setImageResource(R.drawable.img_btaltavoz_auto);
                        activity.defaultIcon2.setImageResource(R.drawable.img_btaltavoz_auto);
                    } else if (item.getItemId() == R.id.MOpcVoz_Manu) {
                        if (InstantTraductor_Activity.appSession != null && InstantTraductor_Activity.appSession.settings != null) {
                            activity.audioPlayMode = 1;
                            InstantTraductor_Activity.appSession.settings.putString("ReprodCaptAudio", String.valueOf(activity.audioPlayMode));
                        }
                        activity.defaultIcon1.setImageResource(R.drawable.img_btaltavoz);
                        activity.defaultIcon2.setImageResource(R.drawable.img_btaltavoz);
                    } else if (item.getItemId() == R.id.MOpcVoz_Anulado) {
                        if (InstantTraductor_Activity.appSession != null && InstantTraductor_Activity.appSession.settings != null) {
                            activity.audioPlayMode = 2;
                            InstantTraductor_Activity.appSession.settings.putString("ReprodCaptAudio", String.valueOf(activity.audioPlayMode));
                        }
                        activity.defaultIcon1.setImageResource(R.drawable.img_btaltavoz_inactivo);
                        activity.defaultIcon2.setImageResource(R.drawable.img_btaltavoz_inactivo);
                    }
                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:PopUpBtOpcVoz->popup.setOnMenuItemClickListener", Log.getStackTraceString(ex));
                }
                return true;
            default:
                try {
                    // As in the playback menu, the capture mode changes only with a session and
                    // settings present, while the icons always change.
                    if (item.getItemId() == R.id.MOpcMicro_Manual) {
                        if (InstantTraductor_Activity.appSession != null && InstantTraductor_Activity.appSession.settings != null) {
                            activity.audioCaptureMode = 0;
                        }
                        activity.audioIcon1.setImageResource(R.drawable.img_btmicro);
                        activity.audioIcon2.setImageResource(R.drawable.img_btmicro);
                    } else if (item.getItemId() == R.id.MOpcMicro_Auto) {
                        if (InstantTraductor_Activity.appSession != null && InstantTraductor_Activity.appSession.settings != null) {
                            activity.audioCaptureMode = 1;
                        }
                        activity.audioIcon1.setImageResource(R.drawable.img_btmicro_auto);
                        activity.audioIcon2.setImageResource(R.drawable.img_btmicro_auto);
                    }
                    // Saving happens once after the id checks, so an unmatched id stores the
                    // current mode unchanged; with audioCaptureMode 1 and an unknown id,
                    // "CaptAudio" is written as "1" again.
                    if (InstantTraductor_Activity.appSession != null && InstantTraductor_Activity.appSession.settings != null) {
                        InstantTraductor_Activity.appSession.settings.putString("CaptAudio", String.valueOf(activity.audioCaptureMode));
                    }
                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:PopUpBtOpcMicro->popup.setOnMenuItemClickListener", Log.getStackTraceString(ex));
                }
                return true;
        }
    }
}
