/*
 * Runs Camara_Activity in Robolectric with native graphics and the real-sleep clock. It also uses
 * a HostCamera shadow whose shot hands back an OcrTest picture reading HELLO WORLD. Before each
 * test the server runs, /tmp/InstantTraductor is removed and the activity is set up; afterwards it
 * is destroyed unless already gone, and the default Locale is restored. Taps go through
 * AppRun.withOnClick by the layout's onClick method name. Gallery picks answer the activity's
 * ACTION_PICK request with a file Uri, and the OCR tests use the host's English tessdata at ENG.
 */
package talnelio.InstantTraductor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.hardware.Camera;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;

import com.google.android.gms.ads.interstitial.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import MyLib.process.ProcessState;
import support.AppRun;
import support.RealSleepClock;

/** The camera screen, started directly: camera, gallery, picture edits, OCR and translation, OCR languages, menu. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {RealSleepClock.class, CameraTest.HostCamera.class})
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CameraTest {

    // The folder where the screen keeps OCR data, with tessdata inside it; the tests check for the
    // files that appear there.
    static final File OCR = new File("/tmp/InstantTraductor/OCR"), DATA = new File(OCR, "tessdata");
    // The host's English training file; every test that copies or compresses it needs it installed
    // there.
    static final Path ENG = Path.of("/usr/share/tesseract-ocr/5/tessdata/eng.traineddata");
    ActivityController<Camara_Activity> c;
    Camara_Activity a;
    Locale locale;
    // A new temp folder per test for the files that gallery picks return.
    Path dir;

    /** The host's camera, whose picture is the test's: a page with HELLO WORLD on it. */
    @Implements(Camera.class)
    public static class HostCamera extends ShadowCamera {
        /**
         * Static, so a test sets it around the code that opens the camera and resets it in finally
         * for later tests.
         */
        static boolean broken;

        @Implementation
        protected static Camera open() {
            // Fails as a camera service error would, so the screen's handling of a camera that
            // won't open is exercised.
            if (broken) {
                throw new RuntimeException("Fail to connect to camera service");
            }
            return ShadowCamera.open();
        }

        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            try {
                // Only the JPEG callback gets the picture; shutter and raw are ignored, and a
                // failure to make the picture is rethrown unchecked.
                jpeg.onPictureTaken(OcrTest.picture("HELLO WORLD"), null);
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        }
    }

    @Before
    public void start() throws Exception {
        // Saved because choosing the app language changes the default Locale, which later tests
        // would inherit.
        locale = Locale.getDefault();
        dir = Files.createTempDirectory("galeria");
        AppRun.server();
        // Removes the OCR folders so each test starts with no data; waitFor blocks until rm has
        // ended.
        Runtime.getRuntime().exec(new String[]{"rm", "-rf", "/tmp/InstantTraductor"}).waitFor();
        c = Robolectric.buildActivity(Camara_Activity.class, new Intent().setClassName("talnelio.InstantTraductor",
                "talnelio.InstantTraductor.Camara_Activity")).setup();
        a = c.get();
        AppRun.idle();
    }

    @After
    public void end() {
        // Skips a second teardown when the test already destroyed the activity, such as through
        // recreate or exit.
        if (!a.isDestroyed()) {
            c.pause().stop().destroy();
        }
        AppRun.idle();
        Locale.setDefault(locale);
    }

    @Test
    public void startShowsViewOneInTheSavedLanguageWithFoldersAndTheLastPair() {
        assertEquals(View.VISIBLE, view(R.id.CamAct_Vent1));
        assertEquals(View.GONE, view(R.id.CamAct_Vent3));
        // The screen makes the tessdata folder off the main thread, so the test waits for it.
        assertTrue(AppRun.waitFor(DATA::isDirectory));
        assertEquals("en", a.langOrig);
        assertEquals("es", a.langTrad);
        languages.LanguageList main = new languages.LanguageList(a);
        main.setLanguages(InstantTraductor_Activity.langIds);
        // "Idioma" is an index in the main screen's language list, while "RecordUltIdioCamara"
        // holds two langHelper indexes, for the original and the translation language; recreate
        // makes the screen read both.
        InstantTraductor_Activity.appSession.settings.putString("Idioma", String.valueOf(main.indexOf("es")));
        InstantTraductor_Activity.appSession.settings.putIntArray("RecordUltIdioCamara",
                new int[]{a.langHelper.getIndex("fr"), a.langHelper.getIndex("de")});
        recreate();
        // langIndex counts in langHelperAux, which orders languages differently from LanguageList,
        // so the same "es" has a separate index in each.
        assertEquals(a.langHelperAux.getIndex("es"), a.langIndex);
        assertEquals("es", Locale.getDefault().getLanguage());
        assertEquals("fr", a.langOrig);
        assertEquals("de", a.langTrad);
    }

    @Test
    public void cameraShowsThePreviewTakesThePictureRetakesAndConfirms() throws Exception {
        // The camera button shows view 2 with the preview as the first child of FLCam_VistaPrevia
        // and the camera previewing.
        click("BtObtImgCam");
        assertEquals(View.VISIBLE, view(R.id.CamAct_Vent2));
        assertSame(a.cameraPreview, ((FrameLayout) a.findViewById(R.id.FLCam_VistaPrevia)).getChildAt(0));
        assertTrue(shadowOf(a.cameraController.getCamera()).isPreviewing());
        click("BtCaptImgCam");
        // The picture comes back through the JPEG callback, so the test waits for the bitmap and
        // the shown picture.
        assertTrue(AppRun.waitFor(() -> a.bitmap != null && view(R.id.FLCont) == View.VISIBLE));
        assertEquals(View.GONE, view(R.id.FLCam_VistaPrevia));
        assertEquals(View.VISIBLE, view(R.id.IB_CaptImgOk));
        click("BtReVistaPreCam");
        assertEquals(View.VISIBLE, view(R.id.FLCam_VistaPrevia));
        assertTrue(shadowOf(a.cameraController.getCamera()).isPreviewing());
        // Prefs 2 and 3 size the picture when the screen comes back to the preview.
        InstantTraductor_Activity.appSession.settings.putString("AnchoImg", "800");
        InstantTraductor_Activity.appSession.settings.putString("AltoImg", "640");
        // Pause and resume make the screen return to the preview, where it applies the new picture
        // size to the camera parameters.
        c.pause().resume();
        AppRun.idle();
        ShadowCamera.ShadowParameters size = Shadow.extract(a.cameraController.getCamera().getParameters());
        assertEquals(800, size.getPictureWidth());
        assertEquals(640, size.getPictureHeight());
        Bitmap first = a.bitmap;
        click("BtCaptImgCam");
        // A second shot gives a new Bitmap object, compared by reference.
        assertTrue(AppRun.waitFor(() -> a.bitmap != first));
        click("BtCaptImgCamOk");
        assertEquals(View.VISIBLE, view(R.id.CamAct_Vent3));
        // A camera that cannot be opened leaves the camera view without a preview, and it opens.
        HostCamera.broken = true;
        try {
            recreate();
            click("BtObtImgCam");
        } finally {
            HostCamera.broken = false;
        }
        // No controller is kept, yet the camera view still opens.
        assertNull(a.cameraController);
        assertEquals(View.VISIBLE, view(R.id.CamAct_Vent2));
    }

    @Test
    public void galleryPictureOcrDataFileOtherFileAndFailedPick() throws Exception {
        File png = write("foto.png", OcrTest.picture("HELLO"));
        pick(Uri.fromFile(png));
        assertEquals(View.VISIBLE, view(R.id.FLCont));
        // The gallery picture is shown and its path kept in imagePath.
        assertEquals(456, a.bitmap.getWidth());
        assertEquals(png.getPath(), a.imagePath);
        // A gzipped training file picked from the gallery is kept as "en.traineddata.gz" in OCR
        // and unpacked into DATA. The wait ends when the unpacked file has the source's full
        // length and ocrTask is cleared.
        pick(Uri.fromFile(gzip("en.traineddata.gz", ENG)));
        assertTrue(AppRun.waitFor(() -> new File(DATA, "en.traineddata").length() == ENG.toFile().length() && a.ocrTask == null));
        assertTrue(new File(OCR, "en.traineddata.gz").isFile());
        // A file that is neither a picture nor OCR data gives the GErrorCargar toast.
        pick(Uri.fromFile(write("notas.txt", "x".getBytes())));
        assertEquals(a.getString(R.string.GErrorCargar), ShadowToast.getTextOfLatestToast());
        // An answer with no data gives the TextToast_NoInsertImg toast.
        pick(null);
        assertEquals(a.getString(R.string.TextToast_NoInsertImg), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void thePictureTurnsAndFlips() throws Exception {
        pick(Uri.fromFile(write("foto.png", OcrTest.picture("HELLO"))));
        Bitmap b = a.bitmap;
        // Pixel (50, 50) is taken as black. Rotating right makes width equal the old height and
        // moves (x, y) to (h-1-y, x), so (50, 50) lands at (h-51, 50); rotating left undoes it.
        int w = b.getWidth(), h = b.getHeight(), black = b.getPixel(50, 50);
        click("BtRotarImgDer");
        assertEquals(h, a.bitmap.getWidth());
        assertEquals(black, a.bitmap.getPixel(h - 1 - 50, 50));
        click("BtRotarImgIzq");
        assertEquals(w, a.bitmap.getWidth());
        assertEquals(black, a.bitmap.getPixel(50, 50));
        click("BtVoltearImgX");
        // A horizontal flip moves (x, y) to (w-1-x, y), so black is found at (w-51, 50), and the
        // vertical flip then moves it to (w-51, h-51).
        assertEquals(black, a.bitmap.getPixel(w - 1 - 50, 50));
        assertNotSame(black, b.getPixel(w - 1 - 50, 50));
        click("BtVoltearImgY");
        assertEquals(black, a.bitmap.getPixel(w - 1 - 50, h - 1 - 50));
    }

    @Test
    public void viewThreeReadsAndTranslatesCancelsKeepsLanguagesAndTexts() throws Exception {
        // English data is copied in first, so starting reads the picture instead of offering a
        // download.
        DATA.mkdirs();
        Files.copy(ENG, new File(DATA, "en.traineddata").toPath());
        pick(Uri.fromFile(write("foto.png", OcrTest.picture("HELLO WORLD"))));
        click("BtCaptImgCamOk");
        // The interstitial load count before starting; the second, uncancelled run must raise it.
        int ads = InterstitialAd.loadCount;
        a.findViewById(R.id.DialogHiloTICam_BtIniciar).performClick();
        assertEquals(View.VISIBLE, view(R.id.DialogHiloTICam_BPOCR));
        Thread.sleep(500); // Cancel is tapped while the picture is being read.
        a.findViewById(R.id.DialogHiloTICam_BtCancelar).performClick();
        // Start again once the cancelled run's wait has ended: its last post would end the new run's bars.
        assertTrue(AppRun.waitFor(() -> view(R.id.DialogHiloTICam_BPOCR) == View.INVISIBLE && !a.showAds && !ProcessState.isRunning()
                && Thread.getAllStackTraces().keySet().stream().noneMatch(t -> t instanceof TradStartThread)));
        // After the cancel both progress bars are hidden, not only the OCR one.
        assertEquals(View.INVISIBLE, view(R.id.DialogHiloTICam_BPTraduc));
        // The second run reads the picture and then translates it, showing the translation bar
        // until both texts are filled.
        a.findViewById(R.id.DialogHiloTICam_BtIniciar).performClick();
        assertEquals(View.VISIBLE, view(R.id.DialogHiloTICam_BPTraduc));
        assertTrue(ads < InterstitialAd.loadCount);
        assertTrue(AppRun.waitFor(() -> view(R.id.DialogHiloTICam_BPTraduc) == View.INVISIBLE));
        assertEquals("HELLO WORLD", text(R.id.DialogHiloTICam_EtTextImgCam));
        assertEquals("HOLA Mundo", text(R.id.DialogHiloTICam_EtTextTraduc));
        ((Spinner) a.findViewById(R.id.DialogHiloTICam_SpIdioOrig)).setSelection(a.langHelper.getIndex("es"));
        ((Spinner) a.findViewById(R.id.DialogHiloTICam_SpIdioTraduc)).setSelection(a.langHelper.getIndex("en"));
        AppRun.idle();
        // After recreate the screen comes back on view 3 with both texts and the two languages
        // chosen just before.
        recreate();
        assertEquals(View.VISIBLE, view(R.id.CamAct_Vent3));
        assertEquals("HELLO WORLD", text(R.id.DialogHiloTICam_EtTextImgCam));
        assertEquals("HOLA Mundo", text(R.id.DialogHiloTICam_EtTextTraduc));
        assertEquals("es", a.langOrig);
        assertEquals("en", a.langTrad);
    }

    @Test
    public void withoutItsOcrDataStartOffersTheLanguagesAndAcceptDownloadsThem() throws Exception {
        pick(Uri.fromFile(write("foto.png", OcrTest.picture("HELLO"))));
        click("BtCaptImgCamOk");
        a.findViewById(R.id.DialogHiloTICam_BtIniciar).performClick();
        // Without OCR data, start opens the OCR language dialog and no process runs.
        assertTrue(a.dialogLang.isShowing());
        assertFalse(ProcessState.isRunning());
        int row = a.ocrLangAdapter.languages.getIndex("en");
        // Clicking English's row view selects it, and accept downloads its data.
        a.ocrLangAdapter.getView(row, null, a.dialogLang.findViewById(R.id.DialogIOcrD_ListaIdio)).performClick();
        a.dialogLang.findViewById(R.id.DialogIOcrD_BtAceptar).performClick();
        assertTrue(AppRun.waitFor(() -> new File(DATA, "en.traineddata").length() == ENG.toFile().length()));
        List<Map<String, String>> got = AppRun.server.records("datosocr");
        // The server's last "datosocr" record keeps the path that the download asked for.
        assertEquals("/tessdata/en.traineddata.gz", got.get(got.size() - 1).get("_ruta"));
        assertTrue(Camara_Activity.hasOcrData(a));
        // With English data only, as isOcrLangMissing decides: French needs its own, German does not.
        a.langOrig = "fr";
        assertFalse(Camara_Activity.hasOcrData(a));
        a.langOrig = "de";
        assertTrue(Camara_Activity.hasOcrData(a));
    }

    @Test
    public void menuEntriesAndTheBackKey() throws Exception {
        // Closing the info dialog clears a.dialog.
        menu(R.id.MOpInfo);
        a.dialog.findViewById(R.id.BtDia_Cerrar).performClick();
        assertEquals(null, a.dialog);
        menu(R.id.MOpAyuda);
        // Help opens no dialog; it starts GuiaApp_Activity.
        assertEquals(GuiaApp_Activity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        menu(R.id.MOpSugerencias);
        ((EditText) a.dialog.findViewById(R.id.DiaSug__EtInsertTextEmail)).setText("Más idiomas");
        a.dialog.findViewById(R.id.DialogConfig_BtEnviar).performClick();
        // The send button starts a chooser whose EXTRA_INTENT is the mail, with the typed text and
        // the contact address.
        Intent mail = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Más idiomas", mail.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(a.getString(R.string._Contacto), mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        menu(R.id.MOpConfig);
        ((Spinner) a.dialog.findViewById(R.id.DialogConfig_SelecIdioma)).setSelection(a.langHelperAux.getIndex("fr"));
        AppRun.idle();
        a.dialog.findViewById(R.id.DialogConfig_BtGuardar).performClick();
        AppRun.idle();
        languages.LanguageList main = new languages.LanguageList(a);
        main.setLanguages(InstantTraductor_Activity.langIds);
        assertEquals("fr", main.codeAt(Integer.parseInt(InstantTraductor_Activity.appSession.settings.getString("Idioma"))));
        // Takes the controller's current instance before using the menu again.
        a = c.get();
        menu(R.id.MOpSalir);
        a.dialog.findViewById(R.id.DialogSalir_BtCancel).performClick();
        assertFalse(a.isFinishing());
        click("BtObtImgCam");
        // Back on view 2 is consumed and returns to view 1 without finishing the screen.
        assertTrue(a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(View.VISIBLE, view(R.id.CamAct_Vent1));
        assertFalse(a.isFinishing());
        menu(R.id.MOpSalir);
        // Only the exit dialog's accept finishes the screen; cancel above left it running.
        a.dialog.findViewById(R.id.DialogSalir_BtAcept).performClick();
        assertTrue(a.isFinishing());
    }

    @Test
    public void theMainScreenStartedOverTheCameraScreenTranslatesWithItsOwnSession() throws Exception {
        // The camera screen is stopped, and the main screen launched over it must translate
        // through its own session.
        c.pause().stop();
        ActivityController<InstantTraductor_Activity> main = TranslateTest.launchEnEs();
        InstantTraductor_Activity m = main.get();
        TranslateTest.type(m.inputText1, "Hello world");
        TranslateTest.click(m, "BtRefresh1");
        assertTrue(AppRun.waitFor(() -> !TranslateTest.progress().isShowing()));
        assertEquals("Hola Mundo", m.inputText2.getText().toString().trim());
        AppRun.finish(main);
    }

    // ------------------------------------------------------------------ helpers

    private void menu(int item) throws Exception {
        // The menu button opens a five-item popup; each item but help must leave a.dialog showing.
        click("BtMenuOp");
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals(5, popup.getMenu().size());
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(item));
        AppRun.idle();
        if (item != R.id.MOpAyuda) {
            assertTrue(a.dialog.isShowing());
        }
    }

    private void click(String method) throws Exception {
        // withOnClick returns null when no view names the method, so a missing button fails here
        // with a NullPointerException.
        AppRun.withOnClick(a.getWindow().getDecorView(), method).performClick();
        AppRun.idle();
    }

    private int view(int id) {
        return a.findViewById(id).getVisibility();
    }

    private String text(int id) {
        return ((EditText) a.findViewById(id)).getText().toString();
    }

    private void recreate() {
        // recreate replaces the instance, so the field must take the new one.
        c.recreate();
        a = c.get();
        AppRun.idle();
    }

    /** Picks the file in the gallery the screen opens (null: the gallery answers without a picture). */
    private void pick(Uri file) throws Exception {
        click("BtObtImgGalery");
        // The gallery button must have started ACTION_PICK for result with request code 1;
        // RESULT_OK then returns the file, or an empty intent for null.
        ShadowActivity.IntentForResult gallery = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
        assertEquals(1, gallery.requestCode);
        shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, file == null ? new Intent() : new Intent().setData(file));
        AppRun.idle();
    }

    private File write(String name, byte[] data) throws Exception {
        // Gallery files are written into this test's temp folder.
        return Files.write(dir.resolve(name), data).toFile();
    }

    private File gzip(String name, Path source) throws Exception {
        File file = dir.resolve(name).toFile();
        // Writes a gzip-compressed copy of source, as a compressed training file arrives.
        try (GZIPOutputStream out = new GZIPOutputStream(new FileOutputStream(file))) {
            Files.copy(source, out);
        }
        return file;
    }
}
