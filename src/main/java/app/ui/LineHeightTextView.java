/*
 * Text view built on a0_2 that, after applying a text appearance, also applies a line height taken
 * from that appearance style. When y1_2.z returns true for the given attribute, it reads the style
 * at indices 1 and 2 of P1.a_2.q through resolveDimensionAttr. The line height is set only when a
 * size was found.
 */
package app.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.google.android.gms.internal.measurement.y1_2;

import l.a0_2;

public final class LineHeightTextView extends a0_2 {
    @Override
    public final void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        if (y1_2.z(context, 2130904185, true)) {
            TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(resId, P1.a_2.q);
            int resolveDimensionAttr = resolveDimensionAttr(getContext(), obtainStyledAttributes, 1, 2);
            obtainStyledAttributes.recycle();
            // -1 means neither attribute gave a size, and the current line height is left alone.
            if (resolveDimensionAttr >= 0) {
                setLineHeight(resolveDimensionAttr);
            }
        }
    }

    // Returns the first dimension found among the given indices, following theme attribute references.
    public static int resolveDimensionAttr(Context context, TypedArray typedArray, int... indices) {
        int size = -1;
        // The loop stops at the first non-negative size, so index 1 wins over index 2. With no
        // hit, or no indices, -1 is returned.
        for (int i = 0; i < indices.length && size < 0; i++) {
            int index = indices[i];
            TypedValue typedValue = new TypedValue();
            // Type 2 is TypedValue.TYPE_ATTRIBUTE, a reference to a theme attribute, so the
            // reference is looked up in the theme before the pixel size is read. The temporary
            // array is recycled at once.
            if (typedArray.getValue(index, typedValue) && typedValue.type == 2) {
                TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
                size = obtainStyledAttributes.getDimensionPixelSize(0, -1);
                obtainStyledAttributes.recycle();
            } else {
                size = typedArray.getDimensionPixelSize(index, -1);
            }
        }
        return size;
    }

    public LineHeightTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
