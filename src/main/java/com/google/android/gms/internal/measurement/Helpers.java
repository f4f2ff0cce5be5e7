/*
 * Static helpers covering a connectivity test, a bounded wait on a background check, writing a
 * nullable Parcelable, bounds checking, array copying and resizing, a UTF-8 byte test and an
 * ordinal lookup. checkConnection and checkResult share the volatile fields connected and
 * checking. checkConnection resets both, starts a ClickRouter thread and polls checking.
 * checkResult clears checking, which ends that poll early, and returns connected. Failures are
 * logged through ErrorLogger and mapped to false or null rather than thrown. Subclasses supply
 * three abstract methods.
 */
package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.util.Log;

import logging.ErrorLogger;
import routing.ClickRouter;

public abstract class Helpers {
    /**
     * Reset to false by checkConnection(Context) and returned by checkResult().
     */
    public static volatile boolean connected;
    /**
     * Is 1 while checkConnection(Context) waits; checkResult() sets it to 0, which ends that wait.
     */
    public static volatile int checking;

    /**
     * Returns true at the first network whose NetworkInfo state is CONNECTED. A null manager, an
     * empty array, null entries or any exception give false, and an exception is also logged.
     */
    public static boolean isConnected(Context context) {
        ErrorLogger.init();
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager != null) {
                Network[] networks = connectivityManager.getAllNetworks();
                if (networks.length > 0) {
                    for (int i = 0; i < networks.length; i++) {
                        NetworkInfo info = networks[i] != null ? connectivityManager.getNetworkInfo(networks[i]) : null;
                        if (info != null && info.getState().equals(NetworkInfo.State.CONNECTED)) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:V_VerifGeneric:VerificaConexionInternet", Log.getStackTraceString(e));
            return false;
        }
    }

    public static boolean checkResult() {
        // Clearing checking lets a pending checkConnection(Context) wait return at once.
        checking = 0;
        return connected;
    }

    public static void checkConnection(Context context) {
        // Counts the sleeps, so the wait lasts at most 8 × 333 = 2664 ms even if checking never
        // leaves 1.
        int connectionCheckTime = 0;
        try {
            Thread hilo = new Thread(new ClickRouter(context, 6));
            // Written before start(), so the new thread sees connected false and checking 1.
            connected = false;
            checking = 1;
            hilo.start();
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:V_VerifGeneric:ConsulConexInternet", Log.getStackTraceString(e));
        }
        // Wait up to about 8 * 333 ms for the check thread to finish.
        while (checking == 1 && connectionCheckTime < 8) {
            // Returns once checking leaves 1 or after 8 sleeps. If the thread could not be created, checking
            // keeps its old value and the loop may not wait at all.
            connectionCheckTime++;
            try {
                SystemClock.sleep(333);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Writes marker 1 and then the object's own data with flags 0, or only marker 0 for null. A
     * reader must read the int first to know whether object data follows.
     */
    public static void writeOptionalParcelable(Parcel parcel, Parcelable parcelable) {
        if (parcelable != null) {
            parcel.writeInt(1);
            parcelable.writeToParcel(parcel, 0);
            return;
        }
        parcel.writeInt(0);
    }

    public static final void checkOffsetAndCount(long size, long offset, long byteCount) {
        // The OR of offset and byteCount is negative exactly when either is negative. Comparing
        // size - offset with byteCount avoids overflow from adding offset and byteCount. For
        // example, size 10, offset 4 and byteCount 7 throw, because 6 < 7.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    /**
     * Truncates or pads with 0.0f. For example, a 3-element original with newSize 5 gives the
     * three values followed by two zeros.
     */
    public static float[] copyOf(float[] original, int newSize) {
        if (newSize < 0) {
            throw new IllegalArgumentException();
        }
        int originalLength = original.length;
        if (originalLength < 0) {
            throw new ArrayIndexOutOfBoundsException();
        }
        int copyLength = Math.min(newSize, originalLength);
        float[] copy = new float[newSize];
        System.arraycopy(original, 0, copy, 0, copyLength);
        return copy;
    }

    /**
     * As signed bytes, 0x00–0x7F and 0xC0–0xFF lie above -65 and return true. Continuation bytes
     * 0x80–0xBF are -128..-65 and return false.
     */
    public static boolean isUtf8StartByte(byte value) {
        return value > -65;
    }

    /**
     * A negative newSize is logged and gives null. A null original is also logged, but the
     * zero-filled array of newSize was already assigned, so that array is returned.
     */
    public static byte[] resize(int newSize, byte[] original) {
        byte[] newArray = null;
        try {
            newArray = new byte[newSize];
            System.arraycopy(original, 0, newArray, 0, Math.min(original.length, newSize));
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:RA_RedimArray:byte[]", Log.getStackTraceString(e));
        }
        return newArray;
    }

    /**
     * A null original is skipped explicitly and yields an array of newSize nulls. A negative
     * newSize is logged and gives null.
     */
    public static String[] resize(int newSize, String[] original) {
        String[] newArray = null;
        try {
            newArray = new String[newSize];
            if (original != null) {
                System.arraycopy(original, 0, newArray, 0, Math.min(original.length, newSize));
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:RA_RedimArray:String[]", Log.getStackTraceString(e));
        }
        return newArray;
    }

    /**
     * Maps index 0–5 to index + 1, so 3 gives 4. Any other index, such as 9, falls through to 1.
     */
    public static int valueForOrdinal(int index) {
        for (int value : new int[]{1, 2, 3, 4, 5, 6}) {
            int ordinal = value - 1;
            if (value == 0) {
                throw null;
            }
            if (ordinal == index) {
                return value;
            }
        }
        return 1;
    }

    public abstract void s(int code);

    public abstract void t(Typeface typeface, boolean enabled);

    public abstract Object u(int resultCode, Intent intent);

}
