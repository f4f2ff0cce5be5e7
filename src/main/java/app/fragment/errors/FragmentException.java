/*
 * A runtime exception that carries the fragment it concerns, which must not be null.
 */
package app.fragment.errors;

import checks.ArgChecks;

import androidx.fragment.app.Fragment;

public abstract class FragmentException extends RuntimeException {
    public final Fragment fragment;

    public FragmentException(Fragment fragment, String message) {
        super(message);
        ArgChecks.checkNotNull(fragment, "fragment");
        this.fragment = fragment;
    }
}
