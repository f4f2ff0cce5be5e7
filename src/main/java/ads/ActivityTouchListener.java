/*
 * Handles touches on the two text input fields and on a tap detector, chosen by the action number
 * passed with the target. Actions 0 and 1 act on the activity's first and second input field. Any
 * other action updates a TapDetector's timing when the finger is released. Every branch returns
 * false, so the touch is not consumed and the view still does its own handling.
 */
package ads;

import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import talnelio.InstantTraductor.InstantTraductor_Activity;
import talnelio.InstantTraductor.R;
import gesture.TapDetector;
import logging.ErrorLogger;

public final class ActivityTouchListener implements View.OnTouchListener
{
    public final int _action;
    /**
     * Must be the activity for actions 0 and 1 and a TapDetector otherwise; the casts run before
     * any try block, so a mismatch throws out of onTouch.
     */
    public final Object target;
    public ActivityTouchListener(Object target,int actionId)
    {
        this._action = actionId;
        this.target = target;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event)
    {
        switch (_action)
        {
            case 1:
                InstantTraductor_Activity activity1 = (InstantTraductor_Activity) target;
                try
                {
                    if(!activity1.hideBarFlag)
                    {
                        activity1.hideNavBarForKeyboard();
                    }

                    // Runs for every touch event on the field, not only the first press, so
                    // touching the field always cancels its pending audio.
                    activity1.pendingAudio2 = false;

                    if (activity1.placeholderShown2)
                    {
                        // The flag is reset first, so only the first touch clears the placeholder;
                        // later touches keep what the user typed.
                        activity1.placeholderShown2 = false;
                        activity1.inputText2.setText("");
                        activity1.inputText2.setTextColor(activity1.getResources().getColor(R.color.Color_Texto, activity1.context.getTheme()));
                    }
                }
                catch (Exception ex)
                { //Error Cuando se Realiza el Click En EtIdio2
                    ErrorLogger.log("Error_InstantTraductor:onCreate->EtIdio2.setOnTouchListener", Log.getStackTraceString(ex));
                }

                return false;

            case 0:
                InstantTraductor_Activity activity = (InstantTraductor_Activity) target;
                try
                {

                    if(!activity.hideBarFlag)
                    {
                        activity.hideNavBarForKeyboard();
                    }

                    activity.pendingAudio1 = false;

                    if (activity.placeholderShown1)
                    {
                        activity.placeholderShown1 = false;
                        activity.inputText1.setText("");
                        activity.inputText1.setTextColor(activity.getResources().getColor(R.color.Color_Texto, activity.context.getTheme()));
                    }

                }
                catch (Exception ex)
                { //Error Cuando se Realiza el Click En EtIdio1
                    ErrorLogger.log("Error_InstantTraductor:onCreate->EtIdio1.setOnTouchListener", Log.getStackTraceString(ex));
                }
                return false;

            default:

                TapDetector tapDetector = (TapDetector) target;
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    long diff = System.currentTimeMillis() - tapDetector.lastTime;
                    // A gap over 300 ms, or a negative one from a clock set back, disarms the
                    // detector before the tap is counted. Example: last release at 1000 ms and
                    // this one at 1200 ms gives 200, so armed is left as it was; at 1400 ms it
                    // gives 400 and disarms.
                    if (diff < 0 || diff > 300)
                    {
                        tapDetector.armed = false;
                    }

                    tapDetector.registerTap();

                    tapDetector.armed = true;
                    tapDetector.lastTime = System.currentTimeMillis();
                }
                return false;
        }
    }
}
