package app.util;

import android.util.Log;

import java.util.Random;

import logging.ErrorLogger;

/**
 * Random numbers for the app's requests, and the real-time tracking configuration the activity
 * hands to info.EnvInfoSender (mode, trackingId and the three hosts).
 */
public final class RandomGenerator {
    public static final Random random = new Random();

    public static int mode;
    public static String trackingId;
    public static String hostA;
    public static String hostB;
    public static String hostAux;

    /** A random number from min to max, both included. */
    public static int nextInt(int min, int max) {
        try {
            return min + random.nextInt(max - min + 1);
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:Random:ObtNumAleatorio", Log.getStackTraceString(e));
            return min;
        }
    }
}
