/*
 * Turns an image URI into a Bitmap in two calls: setUri stores the URI and drops any earlier
 * result, then decode reads the URI through the context's ContentResolver and leaves the Bitmap,
 * or null on any failure, in result.
 */
package image;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.util.Log;

import java.io.InputStream;

import logging.ErrorLogger;

/**
 * Decodes the picture behind a content or file URI into a Bitmap, left in result
 * (null when the picture can't be read).
 */
public final class ImageLoader {
    public final Context context;
    public Uri uri = null;
    public Object result = null;

    public ImageLoader(Context context) {
        this.context = context;
    }

    public void setUri(Uri uri) {
        try {
            this.uri = uri;
            this.result = null;
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:CargarImagen:EstablecerUri", Log.getStackTraceString(e));
        }
    }

    public void decode() {
        try {
            InputStream stream = context.getContentResolver().openInputStream(uri);
            try {
                // decodeStream returns null for data it cannot decode, so result can end up null
                // with nothing logged.
                result = BitmapFactory.decodeStream(stream);
            } finally {
                stream.close();
            }
        } catch (Exception e) {
            result = null;
            ErrorLogger.log("Error_ML:CargarImagen:DecodImagen", Log.getStackTraceString(e));
        }
    }
}
