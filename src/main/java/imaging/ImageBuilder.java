/*
 * Rasterizes a Drawable: setDrawable sizes a new ARGB_8888 bitmap from the drawable's intrinsic
 * size, sets the drawable's bounds to match, draws through a Canvas and only then stores the
 * bitmap, so a failure keeps the earlier one.
 */
package imaging;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.Log;

import logging.ErrorLogger;

/**
 * Draws a drawable into a new bitmap of the drawable's own size; bitmap holds the result.
 */
public final class ImageBuilder {
    public final Context context;
    public Object bitmap = null;

    public ImageBuilder(Context context) {
        this.context = context;
    }

    public void setDrawable(Drawable drawable) {
        try {
            // A drawable without an intrinsic size, such as a plain color, reports -1; it gets 1
            // pixel because createBitmap rejects sizes of 0 or less.
            int width = drawable.getIntrinsicWidth() > 0 ? drawable.getIntrinsicWidth() : 1;
            int height = drawable.getIntrinsicHeight() > 0 ? drawable.getIntrinsicHeight() : 1;
            Bitmap image = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(image);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(canvas);
            bitmap = image;
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:CrearImagen:Dibujar", Log.getStackTraceString(e));
        }
    }
}
