package com.google.android.gms.internal.measurement;

import android.util.Log;

import java.util.ArrayList;

import logging.ErrorLogger;

/* The app's text splitter (merged into this package by the shrinker). */
public final class TextSplitter {

    /**
     * Cuts text into pieces of at most 500 characters, each ending after the last of the split
     * characters that fits (or at 500 when none does). Short text comes back as one piece.
     */
    public static String[] split(String text, char[] splitChars) {
        ArrayList<String> pieces = new ArrayList<>();
        try {
            int start = 0;
            while (text.length() - start > 500) {
                int end = -1;
                for (int i = start + 500 - 1; i > start && end == -1; i--) {
                    for (char c : splitChars) {
                        if (text.charAt(i) == c) {
                            end = i + 1;
                            break;
                        }
                    }
                }
                if (end == -1) {
                    end = start + 500;
                }
                pieces.add(text.substring(start, end));
                start = end;
            }
            if (start < text.length() || pieces.isEmpty()) {
                pieces.add(text.substring(start));
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:Cadena:DividirTexto", Log.getStackTraceString(e));
        }
        return pieces.toArray(new String[0]);
    }
}
