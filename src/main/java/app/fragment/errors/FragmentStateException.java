/*
 * A fragment exception for an invalid fragment state.
 */
package app.fragment.errors;

import androidx.fragment.app.Fragment;

public final class FragmentStateException extends FragmentException {
    public FragmentStateException(Fragment fragment, String message) {
        super(fragment, message);
    }
}
