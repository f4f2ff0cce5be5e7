/*
 * Drives the photo-to-text path end to end. `takePhoto` presses the camera button, serves a PNG
 * from `picture()` at the app's `EXTRA_OUTPUT` Uri, and returns the crop request. `cropIt` runs
 * the real `CropImageActivity` on that request and hands its result back. The tests then follow
 * the progress dialogs through `TranslateTest.progress()` and check panel text, toasts and the
 * server's "ocr" records. `picture()` builds a grayscale PNG by hand (filtered rows, deflate,
 * CRC-checked chunks), so the server's OCR has real letters to read.
 */
package talnelio.InstantTraductor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import jam.ImageCrop.CropImageActivity;
import support.AppRun;
import support.RealSleepClock;

/** A photo's text is read by the server's OCR into panel 1 and translated into panel 2. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class OcrTest {

    @Test
    public void photoTextGoesToPanelOneAndItsTranslationToPanelTwo() throws Exception {
        ActivityController<InstantTraductor_Activity> c = TranslateTest.launchEnEs();
        InstantTraductor_Activity a = c.get();
        // The count taken before the photo makes `get(ocr)` below this test's own request.
        int ocr = AppRun.server.records("ocr").size();
        ShadowActivity.IntentForResult crop = takePhoto(a, picture("HELLO WORLD"));
        Uri source = crop.intent.getBundleExtra("CROP_IMAGE_EXTRA_BUNDLE").getParcelable("CROP_IMAGE_EXTRA_SOURCE");
        assertEquals(a.imageUri, source);
        // The crop is requested with code 203, and its source is the same Uri the camera wrote to.
        assertEquals(203, crop.requestCode);
        cropIt(a, crop);
        Dialog progress = TranslateTest.progress();
        assertTrue(progress.isShowing());
        // The cropped image is written to `tImg.jpg` in the session's files directory before the
        // upload.
        assertTrue(new File(InstantTraductor_Activity.appSession.filesDir, "tImg.jpg").length() > 0);
        // Waits until the newest progress dialog is a different one from the first and is closed.
        // This means the OCR step's dialog gave way to the translation's dialog, and that one has
        // also ended.
        assertTrue(AppRun.waitFor(() -> TranslateTest.progress() != progress && !TranslateTest.progress().isShowing()));
        assertEquals("HELLO WORLD", a.inputText1.getText().toString());
        // Trimmed because the translated text can carry surrounding whitespace; the casing is
        // exactly what the server returns.
        assertEquals("HOLA Mundo", a.inputText2.getText().toString().trim());
        Map<String, String> sent = AppRun.server.records("ocr").get(ocr);
        assertEquals("jpg", sent.get("FormFile"));
        assertEquals("InstantTraductor", sent.get("App"));
        AppRun.finish(c);
    }

    @Test
    public void aPhotoWithoutTextOrAServerErrorEndsInTheErrorToast() throws Exception {
        ActivityController<InstantTraductor_Activity> c = TranslateTest.launchEnEs();
        InstantTraductor_Activity a = c.get();
        // Empty text gives a blank white page: width = 1*6*12 + 2*48 = 168, height = 7*12 + 96 =
        // 180.
        cropIt(a, takePhoto(a, picture("")));
        Dialog blank = TranslateTest.progress();
        assertTrue(blank.isShowing());
        assertTrue(AppRun.waitFor(() -> !blank.isShowing()));
        assertEquals(a.getString(R.string.GToast_ImgOcr_Error), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // The server's "Tesseract" setting set to "false" makes OCR fail even on a readable photo.
        // Null in the `finally` block restores it for other tests.
        AppRun.server.set("Tesseract", "false");
        try {
            cropIt(a, takePhoto(a, picture("HELLO WORLD")));
            Dialog failed = TranslateTest.progress();
            assertTrue(failed.isShowing());
            assertTrue(AppRun.waitFor(() -> !failed.isShowing()));
            assertEquals(a.getString(R.string.GToast_ImgOcr_Error), ShadowToast.getTextOfLatestToast());
        } finally {
            AppRun.server.set("Tesseract", null);
        }
        // After both failures panel 2 still shows its Spanish hint, so nothing was translated.
        assertEquals(a.getString(R.string.spanish), a.inputText2.getText().toString());
        AppRun.finish(c);
    }

    @Test
    public void aCancelledPhotoOrCropSendsNothing() throws Exception {
        ActivityController<InstantTraductor_Activity> c = TranslateTest.launchEnEs();
        InstantTraductor_Activity a = c.get();
        int ocr = AppRun.server.records("ocr").size();
        TranslateTest.click(a, "BtCamaraOCR");
        ShadowActivity screen = shadowOf(a);
        ShadowActivity.IntentForResult camera = screen.getNextStartedActivityForResult();
        // A cancelled camera result carries no data intent.
        screen.receiveResult(camera.intent, Activity.RESULT_CANCELED, null);
        AppRun.idle();
        // After a cancelled camera, no crop is requested.
        assertNull(screen.getNextStartedActivityForResult());
        ShadowActivity.IntentForResult crop = takePhoto(a, picture("HELLO WORLD"));
        screen.receiveResult(crop.intent, Activity.RESULT_CANCELED, null);
        AppRun.idle();
        // After a cancelled crop there is no progress dialog, no toast and no new "ocr" record.
        assertNull(TranslateTest.progress());
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(ocr, AppRun.server.records("ocr").size());
        AppRun.finish(c);
    }

    // ------------------------------------------------------------------ camera and cropper

    /**
     * Clicks the camera button and answers as the camera app does: the picture stored at the
     * MediaStore address the app gave (EXTRA_OUTPUT), then RESULT_OK. Returns the crop request the
     * app makes next.
     */
    static ShadowActivity.IntentForResult takePhoto(InstantTraductor_Activity a, byte[] png) throws Exception {
        TranslateTest.click(a, "BtCamaraOCR");
        ShadowActivity screen = shadowOf(a);
        ShadowActivity.IntentForResult camera = screen.getNextStartedActivityForResult();
        // The app asks the camera to write into `a.imageUri` through `EXTRA_OUTPUT`.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(a.imageUri, output);
        // Registered before the result is delivered because the app reads the picture while
        // handling the result. Each read gets a fresh stream over the same bytes.
        shadowOf(a.getContentResolver()).registerInputStreamSupplier(output, () -> new ByteArrayInputStream(png));
        screen.receiveResult(camera.intent, Activity.RESULT_OK, null);
        // Runs the main looper's pending work so the crop request is recorded before it is
        // fetched.
        AppRun.idle();
        ShadowActivity.IntentForResult crop = screen.getNextStartedActivityForResult();
        assertEquals(CropImageActivity.class.getName(), crop.intent.getComponent().getClassName());
        return crop;
    }

    /** Runs the crop activity the app asked for and hands its answer back to the app. */
    static void cropIt(InstantTraductor_Activity a, ShadowActivity.IntentForResult crop) {
        // `setup` runs create, start and resume on the app's own crop intent. The cropper sets its
        // result during that time, which is why `RESULT_OK` can be asserted at once.
        ActivityController<CropImageActivity> cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup();
        ShadowActivity answer = shadowOf(cropper.get());
        assertEquals(Activity.RESULT_OK, answer.getResultCode());
        shadowOf(a).receiveResult(crop.intent, answer.getResultCode(), answer.getResultIntent());
        AppRun.idle();
        // Destroyed only after its result has been passed back and handled.
        cropper.destroy();
    }

    // ------------------------------------------------------------------ a photo with text

    private static final String GLYPHS = "DEHLORW ";
    /**
     * Each glyph is 35 cells: 5 columns by 7 rows, row after row, with 'X' drawn black.
     */
    private static final String[] FONT = {
            "XXXX.X...XX...XX...XX...XX...XXXXX.", // D
            "XXXXXX....X....XXXX.X....X....XXXXX", // E
            "X...XX...XX...XXXXXXX...XX...XX...X", // H
            "X....X....X....X....X....X....XXXXX", // L
            ".XXX.X...XX...XX...XX...XX...X.XXX.", // O
            "XXXX.X...XX...XXXXX.X.X..X..X.X...X", // R
            "X...XX...XX...XX.X.XX.X.XXX.XXX...X", // W
            "..................................."}; // space

    /** A white PNG with the text in large black 5x7 block letters (empty text: a blank page). */
    static byte[] picture(String text) throws Exception {
        // Each font cell becomes a 12x12 pixel block, with a 48-pixel white border. For "HELLO
        // WORLD" (11 characters): width = 11*6*12 + 96 = 888, height = 84 + 96 = 180.
        int scale = 12, margin = 48;
        int width = Math.max(1, text.length()) * 6 * scale + 2 * margin, height = 7 * scale + 2 * margin;
        // Each PNG scanline starts with one filter-type byte, then one gray byte per pixel, hence
        // width + 1. The array starts zeroed, so every filter byte is 0 (no filter).
        byte[] rows = new byte[height * (width + 1)];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The offset +1 skips the row's filter byte; 255 is white.
                rows[y * (width + 1) + 1 + x] = (byte) 255;
            }
        }
        for (int i = 0; i < text.length(); i++) {
            String glyph = FONT[GLYPHS.indexOf(text.charAt(i))];
            for (int cell = 0; cell < 35; cell++) {
                if (glyph.charAt(cell) == 'X') {
                    // `cell % 5` is the column and `cell / 5` the row. Character i starts at
                    // column i*6, leaving a one-column gap. For example, cell 7 of the first
                    // character is column 2, row 1: left = 48 + 24 = 60, top = 48 + 12 = 60.
                    int left = margin + (i * 6 + cell % 5) * scale, top = margin + (cell / 5) * scale;
                    for (int y = top; y < top + scale; y++) {
                        for (int x = left; x < left + scale; x++) {
                            rows[y * (width + 1) + 1 + x] = 0;
                        }
                    }
                }
            }
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // The fixed 8-byte PNG file signature.
        png.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        // IHDR holds 13 bytes: width and height as big-endian ints, bit depth 8, color type 0
        // (grayscale), then compression, filter and interlace methods all 0.
        chunk(png, "IHDR", ByteBuffer.allocate(13).putInt(width).putInt(height).put((byte) 8).put((byte) 0)
                .put((byte) 0).put((byte) 0).put((byte) 0).array());
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        // `DeflaterOutputStream` writes the zlib format that IDAT requires. Closing it finishes
        // the stream, so `data` is complete only after this block.
        try (DeflaterOutputStream deflater = new DeflaterOutputStream(data)) {
            deflater.write(rows);
        }
        chunk(png, "IDAT", data.toByteArray());
        // IEND ends the file and carries no data.
        chunk(png, "IEND", new byte[0]);
        return png.toByteArray();
    }

    /**
     * Writes one PNG chunk: data length, type, data, then a CRC-32 over type and data but not the
     * length. The `(int)` cast keeps the low 32 bits, which are the whole CRC.
     */
    private static void chunk(ByteArrayOutputStream png, String type, byte[] data) throws Exception {
        CRC32 crc = new CRC32();
        crc.update(type.getBytes("US-ASCII"));
        crc.update(data);
        png.write(ByteBuffer.allocate(4).putInt(data.length).array());
        png.write(type.getBytes("US-ASCII"));
        png.write(data);
        png.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
