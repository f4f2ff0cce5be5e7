/*
 * Builds new Bitmaps from a picture or from encoded data. rotate and flip redraw the whole picture
 * through a Matrix with filtering, and on failure they log the error and return the picture they
 * were given. Both loadScaled forms share one two-pass decode that returns null on failure.
 */
package MyLib.media;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.Log;

import logging.ErrorLogger;

/** Picture helpers of the older screens: turn, flip, scaled load, drawable. */
public final class BitmapUtils {

    /** The picture turned by degrees (positive: clockwise). */
    public static Bitmap rotate(Bitmap bitmap, int degrees) {
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:Img:Rotar", Log.getStackTraceString(e));
            return bitmap;
        }
    }

    /** The picture mirrored: way 0 left-right, 1 top-bottom, 2 both. */
    public static Bitmap flip(Bitmap bitmap, int way) {
        try {
            Matrix matrix = new Matrix();
            // A negative scale mirrors an axis: way 0 gives (-1, 1), 1 gives (1, -1) and 2 gives
            // (-1, -1); any other value also mirrors both axes, as 2 does.
            matrix.preScale(way == 1 ? 1 : -1, way == 0 ? 1 : -1);
            return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:Img:Voltear", Log.getStackTraceString(e));
            return bitmap;
        }
    }

    public static Drawable toDrawable(Context context, Bitmap bitmap) {
        return new BitmapDrawable(context.getResources(), bitmap);
    }

    /** The picture file decoded at the smallest power-of-two reduction that still covers width x height. */
    public static Bitmap loadScaled(String path, int width, int height) {
        return scaled(path, null, width, height);
    }

    /** The same for a picture in memory (JPEG data). */
    public static Bitmap loadScaled(byte[] data, int width, int height) {
        return scaled(null, data, width, height);
    }

    private static Bitmap scaled(String path, byte[] data, int width, int height) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass fills outWidth and outHeight without decoding pixels. The same
            // options object is reused, so inJustDecodeBounds has to be cleared before the second
            // decode.
            options.inJustDecodeBounds = true;
            decode(path, data, options);
            int sample = 1;
            // The sample doubles while one more halving still covers both width and height.
            // Example: a 4000x3000 picture asked for at 1000x700 goes to 2 (2000x1500), then 4
            // (1000x750), and stops there because 500 < 1000, so it decodes at sample 4.
            while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
                sample *= 2;
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            return decode(path, data, options);
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:Img:CargarEscalada", Log.getStackTraceString(e));
            return null;
        }
    }

    private static Bitmap decode(String path, byte[] data, BitmapFactory.Options options) {
        // A non-null path wins; otherwise data is decoded, and if both are null the call throws,
        // which scaled logs before returning null.
        return path != null ? BitmapFactory.decodeFile(path, options) : BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
