/*
 * Final DeviceInfo subclass with an empty body, inheriting all behavior.
 */
package config;

import device.DeviceInfo;

public final class FixedConfig extends DeviceInfo {
}
