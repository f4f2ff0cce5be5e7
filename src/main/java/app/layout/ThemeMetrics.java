/*
 * Reads one boolean and three integer values from the context through helper lookups, with
 * defaults false and 0. It also reads the display density. Each value is taken once, at
 * construction, into final fields.
 */
package app.layout;

import android.content.Context;

import com.google.android.gms.internal.measurement.I1;
import com.google.android.gms.internal.measurement.y1_2;

public final class ThemeMetrics {

    /**
     * Math.round(5.1000000000000005) rounds down, so this is 5.
     */
    public static final int ROUNDED_SCALE = (int) Math.round(5.1000000000000005d);

    public final boolean flagEnabled;
    public final int primaryAttr;
    public final int secondaryAttr;
    public final int tertiaryAttr;
    public final float density;

    public ThemeMetrics(Context ctx) {
        this.flagEnabled = y1_2.z(ctx, 2130903493, false);
        this.primaryAttr = I1.l(ctx, 2130903492, 0);
        this.secondaryAttr = I1.l(ctx, 2130903491, 0);
        this.tertiaryAttr = I1.l(ctx, 2130903334, 0);
        this.density = ctx.getResources().getDisplayMetrics().density;
    }
}
