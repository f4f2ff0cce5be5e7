/*
 * Applies the seek bar to the activity's text size while it is being dragged, updating the number
 * label and the preview together.
 */
package ads;

import android.util.Log;
import android.widget.SeekBar;

import logging.ErrorLogger;
import talnelio.InstantTraductor.InstantTraductor_Activity;

public final class TextSizeSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final InstantTraductor_Activity activity;

    public TextSizeSeekListener(InstantTraductor_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        try {
            // Progress 0 maps to size 10, so progress 14 gives 24. The label shows the number and
            // the preview applies it in sp.
            this.activity.textSize = progress + 10;
            this.activity.sizeLabel.setText(String.valueOf(this.activity.textSize));
            this.activity.previewText.setTextSize(this.activity.textSize);
        } catch (Exception e) {
            ErrorLogger.log("Error_InstantTraductor:DialogConfig->SB_TamTex", Log.getStackTraceString(e));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
