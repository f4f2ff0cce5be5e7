/*
 * Checks two things about the main screen. First, launching through `AppRun` gives both panels,
 * filled language spinners, the static session and English-to-Spanish defaults, and can render the
 * decor view to a PNG when the screenshot system property names a file. Second, with the
 * `instanttraductor.server` property cleared, no "config" or "sincro" requests reach the local
 * test server; this is found by comparing the server's record counts before and after. NATIVE
 * graphics mode makes the bitmap receive real drawn pixels.
 */
package talnelio.InstantTraductor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import support.AppRun;

/** The launcher starts the main screen with both panels ready. With -Dscreenshot=FILE it also draws it. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    @Test
    public void launcherStartsBothPanels() throws Exception {
        ActivityController<InstantTraductor_Activity> controller = AppRun.launch();
        InstantTraductor_Activity activity = controller.get();
        assertNotNull(activity.inputText1);
        assertNotNull(activity.inputText2);
        assertTrue(activity.langSpinner1.getAdapter().getCount() > 0);
        assertTrue(activity.langSpinner2.getAdapter().getCount() > 0);
        assertNotNull(InstantTraductor_Activity.appSession);
        // A first run translates English to Spanish.
        assertEquals("en", activity.langCode1);
        assertEquals("es", activity.langCode2);
        // Each empty panel shows "write here" in its own language.
        assertEquals(activity.getString(R.string.english), activity.inputText1.getText().toString());
        assertEquals(activity.getString(R.string.spanish), activity.inputText2.getText().toString());
        String shot = System.getProperty("screenshot");
        // An absent or empty property skips drawing, so ordinary runs write no file.
        if (shot != null && !shot.isEmpty()) {
            View root = activity.getWindow().getDecorView();
            // The decor view is measured and laid out explicitly at 720x1280. Without a layout
            // pass it has no size and would draw nothing into the bitmap.
            root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 720, 1280);
            Bitmap bitmap = Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(bitmap));
            File file = new File(shot).getAbsoluteFile();
            try (FileOutputStream out = new FileOutputStream(file)) {
                // For PNG the quality argument is ignored, since the format is lossless.
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("Main screen drawn to " + file);
        }
        AppRun.finish(controller);
    }

    @Test
    public void withoutTheServerSettingNoServerIsReached() throws Exception {
        server.LocalServer local = AppRun.server();
        // Counts are taken before the launch so that any request made by this launch would raise
        // them.
        int config = local.records("config").size();
        int sync = local.records("sincro").size();
        System.clearProperty("instanttraductor.server");
        try {
            ActivityController<InstantTraductor_Activity> controller =
                    org.robolectric.Robolectric.buildActivity(InstantTraductor_Activity.class).setup();
            // The condition never becomes true, so this waits the full timeout, giving any
            // background request time to arrive before the counts are compared.
            AppRun.waitFor(() -> false, 3000);
            assertEquals(config, local.records("config").size());
            assertEquals(sync, local.records("sincro").size());
            AppRun.finish(controller);
        } finally {
            // Repeats the setup call from the start of the test after the property was cleared,
            // for the tests that follow.
            AppRun.server();
        }
    }
}
