/*
 * Builds a four-state ColorStateList from three values read through I1.m, with one color for each
 * combination of the enabled and checked states. The list is built once and cached.
 * setUseMaterialThemeColors applies it or clears it through ButtonTint, and onAttachedToWindow
 * reapplies it when the flag is on but no tint is present.
 */
package widget;

import tint.ButtonTint;

import android.content.Context;
import android.content.res.ColorStateList;
import android.util.AttributeSet;

import com.google.android.gms.internal.measurement.I1;

import compatwidget.BaseCheckBox;

// Checkbox that can tint its button with colors taken from the theme
public final class ThemedCheckBox extends BaseCheckBox {

    /**
     * Row order must match the colors array built in getMaterialThemeColorsTintList; a negative id
     * matches when that state is absent.
     */
    public static final int[][] enabledStates = new int[][]{
            new int[]{android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{android.R.attr.state_enabled, -android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, android.R.attr.state_checked},
            new int[]{-android.R.attr.state_enabled, -android.R.attr.state_checked}
    };

    public boolean useMaterialThemeColors;
    public ColorStateList themeTintList;

    public ThemedCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private ColorStateList getMaterialThemeColorsTintList() {
        // The list is built only on first use; later calls return the cached list.
        if (themeTintList == null) {
            int[] colors = new int[4];
            int colorPrimary = I1.m(this, 2130903292);
            int colorControlActivated = I1.m(this, 2130903311);
            int colorSurface = I1.m(this, 2130903334);
            colors[0] = I1.r(1f, colorSurface, colorPrimary);
            colors[1] = I1.r(0.54f, colorSurface, colorControlActivated);
            colors[2] = I1.r(0.38f, colorSurface, colorControlActivated);
            colors[3] = I1.r(0.38f, colorSurface, colorControlActivated);
            themeTintList = new ColorStateList(enabledStates, colors);
        }
        return themeTintList;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The tint is reapplied only when none is present, so a tint set elsewhere is kept.
        if (useMaterialThemeColors && ButtonTint.getTintList(this) == null)
            this.setUseMaterialThemeColors(true);
    }

    public void setUseMaterialThemeColors(boolean value) {
        this.useMaterialThemeColors = value;
        if (value)
            ButtonTint.setTintList(this, getMaterialThemeColorsTintList());
        else
            ButtonTint.setTintList(this, null);
    }
}
