/*
 * Marker interface that extends FeatureFlags without adding any methods.
 */
package config;

public interface ExtendedFeatureFlags extends FeatureFlags {
}
