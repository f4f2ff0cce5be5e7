package crypto;

import android.util.Log;

import logging.ErrorLogger;

/** Reads the parts of an unlock code typed by the user: each part is a text of the app's cipher (CipherHelper). */
public final class CodeCipher {

    /** The part decrypted with key; null when it is not a text encrypted with that key. */
    public final String decrypt(String key, String data) {
        try {
            return new CipherHelper().decrypt(key, data);
        } catch (Exception e) {
            ErrorLogger.log("Error_MLG_Encrip:DesencriptarCodigo", Log.getStackTraceString(e));
            return null;
        }
    }
}
