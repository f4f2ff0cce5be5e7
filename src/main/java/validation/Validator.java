package validation;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.util.Locale;

import languages.LanguageList;
import logging.ErrorLogger;

import org.json.JSONObject;

/* Text and number checks used by the app's requests and settings. */
public final class Validator {

    /** Body bytes as UTF-8 text; null when there is no body. */
    public static String validate(byte[] data) {
        try {
            if (data != null) {
                return new String(data, StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:V_VerifGeneric:ObtCadBytes", Log.getStackTraceString(e));
        }
        return null;
    }

    /** Status word of a plain answer such as "OK". */
    public static String parseStatus(byte[] data) {
        String text = validate(data);
        return text != null ? text.trim() : null;
    }

    /** 1 = digits only, 2 = '-' followed by digits, -1 = anything else. */
    public static int numberType(String value) {
        try {
            if (value == null || value.equals("")) {
                return -1;
            }
            int start = value.charAt(0) == '-' ? 1 : 0;
            if (start == value.length()) {
                return -1;
            }
            for (int i = start; i < value.length(); i++) {
                if (value.charAt(i) < '0' || value.charAt(i) > '9') {
                    return -1;
                }
            }
            return start == 0 ? 1 : 2;
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:V_VerifGeneric:VerifNumero", Log.getStackTraceString(e));
            return -1;
        }
    }

    /** 1 for a port number 1..65535, -1 otherwise. */
    public static int validatePort(String value) {
        try {
            if (numberType(value) == 1 && value.length() <= 5) {
                int port = Integer.parseInt(value);
                if (port >= 1 && port <= 65535) {
                    return 1;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:V_VerifGeneric:VerifPuerto", Log.getStackTraceString(e));
        }
        return -1;
    }

    /** The JSON object written in text (single or double quotes); null when it is not one. */
    public static JSONObject parseJson(String text) {
        try {
            if (text != null) {
                return new JSONObject(text);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:V_VerifGeneric:ObtJSon", Log.getStackTraceString(e));
        }
        return null;
    }

    /** Puts the app in the language at index of the list; "auto" or no code keeps the device's. */
    public static void applyLanguage(Context context, int index, LanguageList languages) {
        try {
            String code = languages.codeAt(index);
            if (code != null && !code.equals("auto")) {
                Locale locale = Locale.forLanguageTag(code);
                Locale.setDefault(locale);
                Resources resources = context.getResources();
                Configuration configuration = resources.getConfiguration();
                configuration.setLocale(locale);
                resources.updateConfiguration(configuration, resources.getDisplayMetrics());
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MyLibG_Idiomas:CambiarIdiomaDisp", Log.getStackTraceString(e));
        }
    }
}
