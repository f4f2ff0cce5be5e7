/*
 * Contract exposing enabled and ready state, a key set and a count.
 */
package config;

import java.util.Set;

public interface FeatureFlags {

    boolean isEnabled();

    boolean isReady();

    Set getKeys();

    int getCount();
}
