// Stand-in for the image cropper library: the crop activity. It reads CROP_IMAGE_EXTRA_SOURCE and
// CROP_IMAGE_EXTRA_OPTIONS from CROP_IMAGE_EXTRA_BUNDLE, crops the source image by the options (their
// rectangle, or the whole image; then the fixed aspect ratio and the largest output size), writes the
// result to a file in the cache folder and answers RESULT_OK with CROP_IMAGE_EXTRA_RESULT, or 204
// (CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) with the error.
package jam.ImageCrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import crop.CropResult;
import imagecrop.CropImageOptions;

public class CropImageActivity extends Activity {

    public static final String CROP_IMAGE_EXTRA_BUNDLE = "CROP_IMAGE_EXTRA_BUNDLE";
    public static final String CROP_IMAGE_EXTRA_SOURCE = "CROP_IMAGE_EXTRA_SOURCE";
    public static final String CROP_IMAGE_EXTRA_OPTIONS = "CROP_IMAGE_EXTRA_OPTIONS";
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    // The longer side of the decoded source is brought down to this by sampling.
    private static final int MAX_DECODE_SIDE = 4096;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            Bundle bundle = getIntent().getBundleExtra(CROP_IMAGE_EXTRA_BUNDLE);
            if (bundle == null) {
                throw new IllegalArgumentException("Missing " + CROP_IMAGE_EXTRA_BUNDLE);
            }
            bundle.setClassLoader(CropImageOptions.class.getClassLoader());
            Uri source = bundle.getParcelable(CROP_IMAGE_EXTRA_SOURCE);
            CropImageOptions options = bundle.getParcelable(CROP_IMAGE_EXTRA_OPTIONS);
            if (options == null) {
                options = new CropImageOptions();
            }
            options.validate();
            Uri output = crop(source, options);
            Intent data = new Intent();
            data.putExtra(CROP_IMAGE_EXTRA_RESULT, new CropResult(output, null));
            setResult(RESULT_OK, data);
        } catch (Exception e) {
            Intent data = new Intent();
            data.putExtra(CROP_IMAGE_EXTRA_RESULT, new CropResult(null, e));
            setResult(CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE, data);
        }
        finish();
    }

    private Uri crop(Uri source, CropImageOptions options) throws IOException {
        if (source == null) {
            throw new IllegalArgumentException("Missing " + CROP_IMAGE_EXTRA_SOURCE);
        }
        // Image size first, to choose the sample size.
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            BitmapFactory.decodeStream(in, null, bounds);
        }
        int sample = 1;
        while (bounds.outWidth / sample > MAX_DECODE_SIDE || bounds.outHeight / sample > MAX_DECODE_SIDE) {
            sample *= 2;
        }
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = sample;
        Bitmap bitmap;
        try (InputStream in = getContentResolver().openInputStream(source)) {
            bitmap = BitmapFactory.decodeStream(in, null, decode);
        }
        if (bitmap == null) {
            throw new IOException("Failed to load sampled bitmap: " + source);
        }
        // The options' rectangle is in the source's pixels; the decoded bitmap may be sampled.
        int scale = bounds.outWidth > 0 ? Math.max(1, Math.round((float) bounds.outWidth / bitmap.getWidth())) : 1;
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        Rect wanted = options.initialCropWindowRectangle;
        if (wanted != null) {
            Rect scaled = new Rect(wanted.left / scale, wanted.top / scale, wanted.right / scale, wanted.bottom / scale);
            if (scaled.intersect(rect) && !scaled.isEmpty()) {
                rect = scaled;
            }
        }
        if (options.fixAspectRatio) {
            // The largest centred rectangle of aspectRatioX:aspectRatioY inside rect.
            int w = rect.width(), h = rect.height();
            if ((long) w * options.aspectRatioY > (long) h * options.aspectRatioX) {
                w = Math.max(1, (int) ((long) h * options.aspectRatioX / options.aspectRatioY));
            } else {
                h = Math.max(1, (int) ((long) w * options.aspectRatioY / options.aspectRatioX));
            }
            int left = rect.left + (rect.width() - w) / 2, top = rect.top + (rect.height() - h) / 2;
            rect = new Rect(left, top, left + w, top + h);
        }
        Bitmap cropped = Bitmap.createBitmap(bitmap, rect.left, rect.top, rect.width(), rect.height());
        int maxW = options.outputRequestWidth, maxH = options.outputRequestHeight;
        if ((maxW > 0 && cropped.getWidth() > maxW) || (maxH > 0 && cropped.getHeight() > maxH)) {
            // Scaled down to fit inside the requested size, keeping the proportions.
            float ratio = Math.min(maxW > 0 ? (float) maxW / cropped.getWidth() : 1f,
                    maxH > 0 ? (float) maxH / cropped.getHeight() : 1f);
            cropped = Bitmap.createScaledBitmap(cropped,
                    Math.max(1, Math.round(cropped.getWidth() * ratio)),
                    Math.max(1, Math.round(cropped.getHeight() * ratio)), true);
        }
        String ext = options.outputCompressFormat == Bitmap.CompressFormat.PNG ? ".png" : ".jpg";
        File file = File.createTempFile("cropped", ext, getCacheDir());
        try (OutputStream out = new FileOutputStream(file)) {
            if (!cropped.compress(options.outputCompressFormat, options.outputCompressQuality, out)) {
                throw new IOException("Failed to write the cropped image: " + file);
            }
        }
        return Uri.fromFile(file);
    }
}
