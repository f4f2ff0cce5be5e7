/*
 * Accepts system bar visibility changes and takes no action on any of them.
 */
package ads;

import android.view.View;

@SuppressWarnings("ALL")
public final class SystemUiVisibilityListener implements View.OnSystemUiVisibilityChangeListener {
    @Override
    public final void onSystemUiVisibilityChange(int systemBars) {
        // Intentionally empty.
    }
}
