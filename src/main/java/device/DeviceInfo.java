/*
 * Gives the current date and time fields as zero-padded texts through field, plus a full
 * timestamp; each returns an empty text when formatting fails.
 */
package device;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import logging.ErrorLogger;

/** The device's current date and time, as the two-digit (year: four-digit) texts the requests use. */
public class DeviceInfo {

    /**
     * Reads one Calendar field, adds add and formats it; for example, minute 5 with %02d gives 05.
     */
    public static String field(int field, int add, String format) {
        try {
            return String.format(Locale.US, format, Calendar.getInstance().get(field) + add);
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:InfoDisp:ObtFecha", Log.getStackTraceString(e));
            return "";
        }
    }

    public static String minute() {
        return field(Calendar.MINUTE, 0, "%02d");
    }

    public static String hour() {
        return field(Calendar.HOUR_OF_DAY, 0, "%02d");
    }

    public static String day() {
        return field(Calendar.DAY_OF_MONTH, 0, "%02d");
    }

    public static String month() {
        // Calendar.MONTH counts from 0, so 1 is added: January gives 01.
        return field(Calendar.MONTH, 1, "%02d");
    }

    public static String year() {
        return field(Calendar.YEAR, 0, "%04d");
    }

    public static String timestamp() {
        try {
            // Locale.US keeps the digits ASCII whatever the device locale is.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:InfoDisp:ObtFechaHora", Log.getStackTraceString(e));
            return "";
        }
    }
}
