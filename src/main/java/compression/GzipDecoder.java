package compression;

import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.zip.GZIPInputStream;

import logging.ErrorLogger;

/* Unzips a gzip response body (kind as given by the caller). */
public final class GzipDecoder {
    public final int kind;

    public GzipDecoder(int kind) {
        this.kind = kind;
    }

    /** The unzipped bytes; null when data is null or not gzip. */
    public byte[] decode(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            GZIPInputStream input = new GZIPInputStream(new ByteArrayInputStream(data));
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
            input.close();
            return output.toByteArray();
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:Gzip:Descomprimir", Log.getStackTraceString(e));
            return null;
        }
    }
}
