/*
 * Reports an attempt to add a fragment to an unsuitable container and keeps that container. A kind
 * of 1 selects the "not a FragmentContainerView" message, and any other value selects the
 * <fragment> tag message.
 */
package app.fragment.errors;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public final class InvalidContainerException extends FragmentException {
    public final ViewGroup container;

    public InvalidContainerException(Fragment fragment, ViewGroup container, int kind) {
        super(fragment, kind == 1 ? "Attempting to add fragment " + fragment + " to container " + container + " which is not a FragmentContainerView" : "Attempting to use <fragment> tag to add fragment " + fragment + " to container " + container);
        this.container = container;
    }
}
