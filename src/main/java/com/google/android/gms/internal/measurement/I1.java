package com.google.android.gms.internal.measurement;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;

import core.ContextTask;
import eval.Scope;
import graphics.ColorMath;
import graphics.PathNode;
import host.ResultHost;
import logging.ErrorLogger;
import reflect.ClassRef;
import res.ResourceColors;
import runtime.ArgChecks;
import runtime.ClassHolder;
import state.SharedState;
import tasks.EnqueueTask;
import tasks.ImmediateResult;
import text.Strings;
import ui.SystemBars;
import validation.Validator;
import work.TaskRequest;
import work.WorkLog;
import workqueue.WorkChain;
import workqueue.WorkService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public abstract class I1 {
    public static volatile SharedState a;
    /**
     * Reset to false by c(Context) and returned by b().
     */
    public static boolean b;
    /**
     * Is 1 while c(Context) waits; b() sets it to 0, which ends that wait.
     */
    public static int c;

    /**
     * Visits only indices where array.p holds. A result whose b() equals stopOn ends the loop
     * unstored. With keepOnly null every other result is kept at its original index, otherwise
     * only those whose b() equals keepOnly.
     */
    public static d A(d array, Scope scope, m_2 callback, Boolean stopOn, Boolean keepOnly) {
        d filtered = new d();
        Iterator iterator = array.l();
        while (iterator.hasNext()) {
            int i = ((Integer) iterator.next()).intValue();
            if(array.p(i)) {
                n_2 element = array.n(i);
                n_2 result = callback.f(scope, Arrays.asList(new n_2[]{element, new g((double) i), array}));
                if (result.b().equals(stopOn)) {
                    break;
                }
                if (keepOnly == null || result.b().equals(keepOnly)) {
                    filtered.o(i, result);
                }
            }
        }
        return filtered;
    }



    /**
     * True as soon as any network is CONNECTED. No service, no networks or any exception gives
     * false.
     */
    public static boolean a(Context context) {
        ErrorLogger.prepare();
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
            if (connectivityManager != null) {
                Network[] networks = connectivityManager.getAllNetworks();
                if (networks.length > 0) {
                    for (int i = 0; i < networks.length; i++) {
                        if (networks[i] != null && connectivityManager.getNetworkInfo(networks[i]).getState().equals(NetworkInfo.State.CONNECTED)) {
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

    public static boolean b() {
        // Clearing c lets a pending c(Context) wait return at once.
        c = 0;
        return b;
    }

    public static void c(Context context) {
        int connectionCheckTime = 0;
        try {
            Thread hilo = new Thread(new ContextTask(context, 6));
            // Written before start(), so the new thread sees b false and c 1.
            b = false;
            c = 1;
            hilo.start();
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:V_VerifGeneric:ConsulConexInternet", Log.getStackTraceString(e));
        }
        // Wait up to about 8 * 333 ms for the check thread to finish.
        while (c == 1 && connectionCheckTime < 8) {
            // Returns once c leaves 1 or after 8 sleeps. If the thread could not be created, c
            // keeps its old value and the loop may not wait at all.
            connectionCheckTime++;
            try {
                SystemClock.sleep(333);
            } catch (Exception ignore) {
            }
        }
    }

    /**
     * Writes 1 and then the parcelable with flags 0, or just 0 for null. A reader must check this
     * int before reading the object.
     */
    public static void d(Parcel parcel, Parcelable parcelable) {
        if (parcelable != null) {
            parcel.writeInt(1);
            parcelable.writeToParcel(parcel, 0);
            return;
        }
        parcel.writeInt(0);
    }

    /**
     * Compares length bytes from offsetA in a and offsetB in b. A length of 0 or less returns
     * true. Out-of-range offsets throw ArrayIndexOutOfBoundsException.
     */
    public static final boolean e(int offsetA, int offsetB, int length, byte[] a, byte[] b) {
        ArgChecks.checkNotNull(a, "a");
        ArgChecks.checkNotNull(b, "b");
        int index = 0;
        while (index < length) {
            if (a[index + offsetA] != b[index + offsetB]) {
                return false;
            }
            index++;
        }
        return true;
    }

    public static final void f(long size, long offset, long byteCount) {
        // One OR catches either value being negative. size - offset < byteCount avoids overflowing
        // offset + byteCount. Example: size 10, offset 8, byteCount 3 throws.
        if ((offset | byteCount) < 0 || offset > size || size - offset < byteCount) {
            throw new ArrayIndexOutOfBoundsException("size=" + size + " offset=" + offset + " byteCount=" + byteCount);
        }
    }

    /**
     * New array of newSize, truncated or padded with 0f.
     */
    public static float[] g(float[] original, int newSize) {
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
     * One PathNode per command letter with its numbers. Example: "M1,2L3-4z" gives M[1,2],
     * L[3,-4], z[]. Empty input gives an empty array.
     */
    public static PathNode[] i(String pathData) {
        int startPos = 0;
        int endPos = 1;
        ArrayList<PathNode> list = new ArrayList<>();
        while (endPos < pathData.length()) {
            // Advance to the next command letter; 'e' and 'E' belong to exponents.
            while (endPos < pathData.length()) {
                char ch = pathData.charAt(endPos);
                // (ch-'Z')*(ch-'A') <= 0 holds only for 'A'..'Z', and likewise for lower case.
                if (((ch - 'Z') * (ch - 'A') <= 0 || (ch - 'z') * (ch - 'a') <= 0) && ch != 'e' && ch != 'E') {
                    break;
                }
                endPos++;
            }
            String trim = pathData.substring(startPos, endPos).trim();
            if (!trim.isEmpty()) {
                float[] floats;
                if (trim.charAt(0) != 'z' && trim.charAt(0) != 'Z') {
                    try {
                        // Sized to the segment length, which bounds the number count; g trims it
                        // afterwards.
                        float[] copy = new float[trim.length()];
                        int length = trim.length();
                        int count = 0;
                        // Starts at 1 to skip the command letter.
                        int pos = 1;
                        while (pos < length) {
                            boolean afterExponent = false;
                            boolean seenDot = false;
                            boolean needSplit = false;
                            boolean startAtSeparator = false;
                            int end;
                            for (end = pos; end < trim.length(); end++) {
                                char c = trim.charAt(end);
                                if (c != ' ') {
                                    if (c != 'E' && c != 'e') {
                                        switch (c) {
                                            case ',':
                                                afterExponent = false;
                                                needSplit = true;
                                                break;
                                            case '-':
                                                // A minus at the token start or after an exponent is
                                                // a sign. Elsewhere it starts a new number, as in
                                                // "3-4".
                                                if (end == pos || afterExponent) {
                                                    afterExponent = false;
                                                } else {
                                                    afterExponent = false;
                                                    needSplit = true;
                                                    startAtSeparator = true;
                                                }
                                                break;
                                            case '.':
                                                if (!seenDot) {
                                                    afterExponent = false;
                                                    seenDot = true;
                                                } else {
                                                    afterExponent = false;
                                                    needSplit = true;
                                                    startAtSeparator = true;
                                                }
                                                break;
                                            default:
                                                afterExponent = false;
                                                break;
                                        }
                                    } else {
                                        afterExponent = true;
                                    }
                                } else {
                                    afterExponent = false;
                                    needSplit = true;
                                }
                                if (needSplit) {
                                    break;
                                }
                            }
                            // Adjacent separators give an empty span and add no number.
                            if (pos < end) {
                                copy[count] = Float.parseFloat(trim.substring(pos, end));
                                count++;
                            }
                            // A split on '-' or '.' keeps that character for the next number; ','
                            // and space are skipped.
                            if (startAtSeparator) {
                                pos = end;
                            } else {
                                pos = end + 1;
                            }
                        }
                        floats = g(copy, count);
                    } catch (NumberFormatException e) {
                        // A malformed number surfaces with the whole segment in the message.
                        throw new RuntimeException(Strings.concat("error in parsing \"", trim, "\""), e);
                    }
                } else {
                    floats = new float[0];
                }
                char command = trim.charAt(0);
                list.add(new PathNode(command, floats));
            }
            startPos = endPos;
            endPos++;
        }
        // The loop never adds a final single-character command such as a closing z. It is added
        // here with no numbers.
        int size = endPos - startPos;
        if (size == 1 && startPos < pathData.length()) {
            char command = pathData.charAt(startPos);
            float[] floatArray = new float[0];
            list.add(new PathNode(command, floatArray));
        }
        return list.toArray(new PathNode[0]);
    }

    public static PathNode[] j(PathNode[] pathData) {
        PathNode[] newArray = new PathNode[pathData.length];
        for (int i = 0; i < pathData.length; i++) {
            // Each node is rebuilt, so the result shares no node objects with the input.
            newArray[i] = new PathNode(pathData[i]);
        }
        return newArray;
    }

    /**
     * A resource reference resolves through ResourceColors, an inline value uses data. An
     * unresolved attribute returns defaultValue.
     */
    public static int l(Context context, int attr, int defaultValue) {
        TypedValue typedValue = y1_2.y(context, attr);
        Integer resolved = null;
        if (typedValue != null) {
            int resourceId = typedValue.resourceId;
            resolved = Integer.valueOf(resourceId != 0 ? ResourceColors.getColor(context, resourceId) : typedValue.data);
        }
        return resolved != null ? resolved : defaultValue;
    }

    public static int m(View view, int attr) {
        Context context = view.getContext();
        TypedValue value = y1_2.A(attr, view.getContext(), view.getClass().getCanonicalName());
        int resourceId = value.resourceId;
        // Same resolution as l, but with no default value.
        return resourceId != 0 ? ResourceColors.getColor(context, resourceId) : value.data;
    }

    /**
     * Maps primitive classes to their boxed class, e.g. int to Integer; other classes return
     * unchanged.
     */
    public static final Class n(ClassRef classRef) {
        ArgChecks.checkNotNull(classRef, "<this>");
        Class<?> javaClass = ((ClassHolder) classRef).getJavaClass();
        if (javaClass.isPrimitive()) {
            switch (javaClass.getName()) {
                case "boolean":
                    return Boolean.class;
                case "byte":
                    return Byte.class;
                case "char":
                    return Character.class;
                case "double":
                    return Double.class;
                case "float":
                    return Float.class;
                case "int":
                    return Integer.class;
                case "long":
                    return Long.class;
                case "short":
                    return Short.class;
                case "void":
                    return Void.class;
                default:
                    break;
            }
        }
        return javaClass;
    }

    /**
     * True when relative luminance exceeds 0.5; alpha is ignored. Linearised channels: 255 gives
     * 1.0, 128 gives about 0.216, so grey 0x808080 is not light.
     */
    public static boolean p(int color) {
        double linearRed;
        double linearGreen;
        double linearBlue;
        // Color 0 returns false before any math.
        if (color == 0) {
            return false;
        }

        // One 3-element buffer per thread is reused and keeps the last XYZ values after the call.
        ThreadLocal threadLocal = ColorMath.tempArray;
        double[] xyz = (double[]) threadLocal.get();
        if (xyz == null) {
            xyz = new double[3];
            threadLocal.set(xyz);
        }

        int red = Color.red(color);
        int green = Color.green(color);
        int blue = Color.blue(color);

        if (xyz.length != 3) {
            throw new IllegalArgumentException("outXyz must have a length of 3.");
        }
        double redScaled = red / 255.0;
        linearRed = redScaled < 0.04045d ? redScaled / 12.92d : Math.pow((redScaled + 0.055d) / 1.055d, 2.4d);
        double greenScaled = green / 255.0;
        linearGreen = greenScaled < 0.04045d ? greenScaled / 12.92d : Math.pow((greenScaled + 0.055d) / 1.055d, 2.4d);
        double blueScaled = blue / 255.0;
        linearBlue = blueScaled < 0.04045d ? blueScaled / 12.92d : Math.pow((blueScaled + 0.055d) / 1.055d, 2.4d);
        xyz[0] = (0.1805d * linearBlue + (0.3576d * linearGreen + 0.4124d * linearRed)) * 100.0d;
        double luminance = (0.0722d * linearBlue + (0.7152d * linearGreen + 0.2126d * linearRed)) * 100.0d;
        xyz[1] = luminance;

        xyz[2] = (linearBlue * 0.9505d + (linearGreen * 0.1192d + linearRed * 0.0193d)) * 100.0d;

        return luminance / 100.0 > 0.5d;
    }

    public static boolean q(byte value) {
        // True for -64..127, which is 0..127 and 192..255 as unsigned.
        return value > -65;
    }

    public static int r(float alpha, int background, int color) {
        // Scales the color's own alpha before compositing; factor 0.5 on an opaque color gives
        // alpha 128.
        return ColorMath.composite(ColorMath.withAlpha(color, Math.round(Color.alpha(color) * alpha)), background);
    }

    /**
     * Truncated or zero-padded copy. A negative newSize is logged and returns null. A null
     * original is logged and returns the zero-filled new array.
     */
    public static byte[] v(int newSize, byte[] original) {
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
     * A null original gives newSize nulls; a negative newSize is logged and returns null.
     */
    public static String[] w(int newSize, String[] original) {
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

    public static void x(Window window, boolean lightStatusBar) {
        if (Build.VERSION.SDK_INT >= 30) {
            SystemBars.setLight(window, lightStatusBar);
            return;
        }
        View decorView = window.getDecorView();
        int systemUiVisibility = decorView.getSystemUiVisibility();
        // -1793 is the complement of 1792, so light clears those bits and dark sets them.
        decorView.setSystemUiVisibility(lightStatusBar ? systemUiVisibility & -1793 : systemUiVisibility | 1792);
    }

    /**
     * Maps index 0..5 to 1..6; any other index returns 1.
     */
    public static int y(int index) {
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

    /**
     * Takes a callback and an optional initial value. With neither an initial value nor elements
     * it throws. With an initial value and an empty array it returns that value unchanged.
     */
    public static n_2 z(d array, Scope scope, ArrayList arguments, boolean fromStart) {
        Validator.requireAtLeast("reduce", 1, arguments);
        Validator.requireAtMost("reduce", 2, arguments);
        n_2 callbackArg = (n_2) arguments.get(0);
        n_2 callback = ((t_2) scope.evaluator).c(scope, callbackArg);
        if (!(callback instanceof h)) {
            throw new IllegalArgumentException("Callback should be a method");
        }
        n_2 accumulator;
        if (arguments.size() == 2) {
            n_2 initialArg = (n_2) arguments.get(1);
            accumulator = ((t_2) scope.evaluator).c(scope, initialArg);
            if (accumulator instanceof f_2) {
                throw new IllegalArgumentException("Failed to parse initial value");
            }
        } else {
            if (array.m() == 0) {
                throw new IllegalStateException("Empty array with no initial value error");
            }
            accumulator = null;
        }
        h function = (h) callback;
        int size = array.m();
        int index = fromStart ? 0 : size - 1;
        int end = fromStart ? size - 1 : 0;
        int step = true == fromStart ? 1 : -1;
        if (accumulator == null) {
            // Seeds from the first visited index without checking p.
            accumulator = array.n(index);
            index += step;
        }
        // Product with step covers both directions. Example: size 3 going backwards visits 2, 1,
        // 0, then -1 stops.
        while ((end - index) * step >= 0) {
            // Indices where p is false are skipped but still advance.
            if (array.p(index)) {
                n_2 element = array.n(index);
                Double position = (double) index;
                accumulator = function.f(scope, Arrays.asList(new n_2[]{accumulator, element, new g(position), array}));
                if (accumulator instanceof f_2) {
                    throw new IllegalStateException("Reduce operation failed");
                }
            }
            index += step;
        }
        return accumulator;
    }

    public void k(TaskRequest request) {
        List singletonList = Collections.singletonList(request);
        // The cast requires this to be a WorkService.
        WorkService service = (WorkService) this;
        if (singletonList.isEmpty()) {
            throw new IllegalArgumentException("enqueue needs at least one WorkRequest.");
        }
        WorkChain chain = new WorkChain(service, singletonList);
        // An already enqueued chain is only logged; otherwise it goes to service.taskExecutor.
        if (chain.enqueued) {
            WorkLog.get().log(WorkChain.TAG, Strings.concat("Already enqueued work ids (", TextUtils.join(", ", chain.ids), ")"));
        } else {
            EnqueueTask task = new EnqueueTask(chain);

            service.taskExecutor.execute(task);
        }
    }

    /**
     * Default returns null; subclasses may override.
     */
    public ImmediateResult o(ResultHost host, Object input) {
        return null;
    }

    public abstract Intent h(ResultHost host, Object input);

    public abstract void s(int code);

    public abstract void t(Typeface typeface, boolean enabled);

    public abstract Object u(int resultCode, Intent intent);

}
