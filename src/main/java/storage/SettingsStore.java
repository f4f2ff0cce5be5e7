package storage;

import android.util.Log;

import java.util.HashMap;

import logging.ErrorLogger;

/**
 * Key/value store behind the app's settings (app.device.AppConfig) and device data
 * (app.device.DeviceInfo). Keys keep the order they were added in (keysByIndex), and the
 * settings are saved as their values in that order, each followed by ';'.
 */
public class SettingsStore {
    public final int kind;
    public HashMap valuesByKey;
    public HashMap keysByIndex;

    public SettingsStore(int kind) {
        this.kind = kind;
    }

    /** The value of key; null when the key is absent or its value is empty. */
    public final String getString(String key) {
        try {
            String value = (String) this.valuesByKey.get(key);
            if (value == null || value.equals("")) {
                return null;
            }
            return value;
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:Lista_MapDat_StrStr:ObtValor", Log.getStackTraceString(e));
            return null;
        }
    }

    /** Sets the value of key; a new key is added after the existing ones. */
    public final void putString(String key, String value) {
        try {
            if (!this.valuesByKey.containsKey(key)) {
                this.keysByIndex.put(this.keysByIndex.size(), key);
            }
            this.valuesByKey.put(key, value);
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:Lista_MapDat_StrStr:InsertarValor", Log.getStackTraceString(e));
        }
    }

    /** The value of key read as numbers separated by ','; null when there is none or it is not a list of numbers. */
    public final int[] getIntArray(String key) {
        try {
            String value = getString(key);
            if (value == null) {
                return null;
            }
            String[] parts = value.split(",");
            int[] numbers = new int[parts.length];
            for (int i = 0; i < parts.length; i++) {
                numbers[i] = Integer.parseInt(parts[i].trim());
            }
            return numbers;
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:Lista_MapDat_StrStr:ObtValorArrayInt", Log.getStackTraceString(e));
            return null;
        }
    }

    /** Stores the numbers as one value, separated by ','. */
    public final void putIntArray(String key, int[] numbers) {
        try {
            String value = "";
            for (int i = 0; i < numbers.length; i++) {
                value += (i == 0 ? "" : ",") + numbers[i];
            }
            putString(key, value);
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:Lista_MapDat_StrStr:InsertarValorArrayInt", Log.getStackTraceString(e));
        }
    }

    /**
     * Takes the values of a saved string (getConfigString's form), in key order. It is rejected,
     * and nothing changes, when it is null or has fewer values than there are keys.
     */
    public final boolean updateConfig(String text) {
        try {
            if (text == null) {
                return false;
            }
            String[] values = text.split(";", -1);
            int count = this.keysByIndex.size();
            if (count == 0 || values.length < count) {
                return false;
            }
            for (int i = 0; i < count; i++) {
                this.valuesByKey.put(this.keysByIndex.get(i), values[i]);
            }
            return true;
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:Lista_MapDat_StrStr:CargarCadConfig", Log.getStackTraceString(e));
            return false;
        }
    }

    /** Every value in key order, each followed by ';'. */
    public final String getConfigString() {
        String text = "";
        try {
            for (int i = 0; i < this.keysByIndex.size(); i++) {
                Object value = this.valuesByKey.get(this.keysByIndex.get(i));
                text += (value == null ? "" : value) + ";";
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:Lista_MapDat_StrStr:ObtCadConfig", Log.getStackTraceString(e));
        }
        return text;
    }

    /** One "key: value" line per key, in key order. */
    public final String describe() {
        String text = "";
        try {
            for (int i = 0; i < this.keysByIndex.size(); i++) {
                Object key = this.keysByIndex.get(i);
                text += key + ": " + this.valuesByKey.get(key) + "\n";
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:Lista_MapDat_StrStr:MostrarDatos", Log.getStackTraceString(e));
        }
        return text;
    }
}
