/*
 * Maps animation progress onto an evenly spaced table of keyframe values, with input at or beyond
 * either end returning 0 or 1.
 */
package animation;

import android.view.animation.Interpolator;

import com.google.android.gms.internal.ads.kC;

// Custom Android interpolator
// This is a basic implementation of a keyframe interpolator.
public abstract class KeyframeInterpolator implements Interpolator {

    public final float[] values;
    public final float step;

    public KeyframeInterpolator(float[] values) {
        this.values = values;
        // Needs at least two values; e.g. 5 values give a step of 0.25.
        step = 1f / (values.length - 1);
    }

    @Override
    public final float getInterpolation(float v) {
        if (v >= 1f)
            return 1f;
        if (v <= 0f)
            return 0f;
        // pos is capped at length minus 2 so that pos + 1 stays in range; e.g. v = 0.6 with 5
        // values gives pos 2 and diff 0.4.
        int pos = Math.min((int) (v * (values.length - 1)), values.length - 2);
        final float currentStep = step;
        float diff = (v - pos * currentStep) / currentStep;
        final float[] ref = values;
        float start = ref[pos];
        return kC.c(ref[pos + 1], start, diff, start);
    }

}
