/*
 * Builds a key/value settings store from two parallel arrays and decides whether the named app is
 * enabled. The constructor fills the inherited valuesByKey and keysByIndex maps, then runs an
 * app-name check that sets enabledForApp. ready starts false and only markReady sets it. Each
 * stage has its own try, so a failure while building the maps is logged and the app-name check
 * still runs.
 */
package app.device;

import android.util.Log;

import java.util.HashMap;

import logging.ErrorLogger;
import storage.SettingsStore;

public final class AppConfig extends SettingsStore {
    public boolean enabledForApp;
    public boolean ready;

    /**
     * Example: keys {"a","b","a"} with values {"1"} gives keysByIndex {0:"a",1:"b"} and
     * valuesByKey {"a":"","b":""}. The third entry reuses index 0 for "a" but overwrites its value
     * with "" because no value exists at position 2.
     */
    public AppConfig(String appName, String[] keys, String[] values) {
        super(0);
        boolean enabled = false;
        this.valuesByKey = null;
        this.keysByIndex = null;
        try {
            this.valuesByKey = new HashMap();
            this.keysByIndex = new HashMap();
            // A null keys or values array throws here, before the loop. The exception is logged
            // and both maps stay empty.
            int length = keys.length;
            int length2 = values.length;
            int keyCount = 0;
            for (int index = 0; index < length; index++) {
                String key = keys[index];
                if (key != null) {
                    // Remember the insertion order of keys not seen before
                    if (!this.valuesByKey.containsKey(key)) {
                        this.keysByIndex.put(keyCount, keys[index]);
                        keyCount++;
                    }
                    // Keys beyond the end of values are still stored, with an empty string as
                    // their value.
                    if (index >= length2) {
                        this.valuesByKey.put(keys[index], "");
                    } else {
                        this.valuesByKey.put(keys[index], values[index]);
                    }
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:Lista_MapDat_StrStr:MapDat_StrStr", Log.getStackTraceString(e));
        }
        // This gives enabledForApp a value of false before the checks, so it stays false if
        // appName is null and equals throws.
        this.enabledForApp = enabled;
        this.ready = false;
        try {
            if (appName.equals("CryptApp")) {
                enabled = true;
            } else if (appName.equals("XplorApp")) {
                enabled = true;
            } else if (appName.equals("InstantTraductor")) {
                enabled = true;
            } else if (appName.equals("LanguageTranslatorFast")) {
                enabled = true;
            } else if (appName.equals("CalendarNotes")) {
                enabled = true;
            } else if (appName.equals("FlashLight")) {
                enabled = true;
            } else if (appName.equals("NoteApp")) {
                enabled = true;
            }
            // The blocks are separate ifs, but each name matches at most one branch, so the last
            // matching block decides. Among the _Ext names only NoteApp_Ext is enabled, and every
            // _SP name is disabled. Any name not listed stays false.
            if (appName.equals("CryptApp_Ext")) {
                enabled = false;
            } else if (appName.equals("XplorApp_Ext")) {
                enabled = false;
            } else if (appName.equals("InstantTraductor_Ext")) {
                enabled = false;
            } else if (appName.equals("LanguageTranslatorFast_Ext")) {
                enabled = false;
            } else if (appName.equals("CalendarNotes_Ext")) {
                enabled = false;
            } else if (appName.equals("FlashLight_Ext")) {
                enabled = false;
            } else if (appName.equals("NoteApp_Ext")) {
                enabled = true;
            }
            if (appName.equals("NoteDay")) {
                enabled = true;
            } else if (appName.equals("TranslatorApp")) {
                enabled = true;
            }
            if (appName.equals("AdditionAndSubtraction")) {
                enabled = true;
            } else if (appName.equals("Multiplication_Tables")) {
                enabled = true;
            }
            if (appName.equals("GameAbc")) {
                enabled = true;
            } else if (appName.equals("GameAbc_SP")) {
                enabled = false;
            }
            if (appName.equals("Game123")) {
                enabled = true;
            } else if (appName.equals("Game123_SP")) {
                enabled = false;
            }
            if (appName.equals("GameAbcQuiz")) {
                enabled = true;
            } else if (appName.equals("GameAbcQuiz_SP")) {
                enabled = false;
            }
            if (appName.equals("Game123Quiz")) {
                enabled = true;
            } else if (appName.equals("Game123Quiz_SP")) {
                enabled = false;
            }
            this.enabledForApp = enabled;
        } catch (Exception e) {
            ErrorLogger.log("Error_MyLibGApps_ConfigUsu_GestorApp:VerifAppPlayStore", Log.getStackTraceString(e));
        }
    }

    public final void markReady() {
        this.ready = true;
    }
}
