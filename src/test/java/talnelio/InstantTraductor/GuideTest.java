/*
 * Exercises the guide screen by walking its view tree rather than by view ids. `find` looks for a
 * `TextView` with exactly the given text, and `press` clicks such a view when it is a `Button`.
 * `assertPage` uses `find` to check that the expected title, and no other title from `TITLES`, is
 * on screen. Each test starts the guide directly with `buildActivity`, moves through its five
 * pages with Next and Previous, and checks page order, finishing, the locale taken from the main
 * screen's "Idioma" setting, and the video-link intent or its failure toast. Controllers are torn
 * down with pause, stop and destroy.
 */
package talnelio.InstantTraductor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import support.AppRun;
import support.RealSleepClock;

/** The five-page guide, started directly (nothing in the program opens it). */
@RunWith(RobolectricTestRunner.class)
public class GuideTest {

    /**
     * Indexed by page number: `assertPage` takes entry i as the title of page i, so the order here
     * must match the guide's page order.
     */
    private static final String[] TITLES = {"Welcome", "1. Choose the languages", "2. Write or speak",
            "3. Listen, copy and share", "4. Translate a photo"};

    /**
     * Depth-first, pre-order search that returns the first match. `contentEquals` compares
     * character content, so styled text still matches a plain `String`. It returns null when
     * nothing matches, and callers read null as "not shown".
     */
    private static TextView find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return (TextView) view;
        }
        // A `Button` is a `TextView`, not a `ViewGroup`, so the search only recurses into
        // containers.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                TextView found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static View page(Activity activity) {
        return activity.findViewById(android.R.id.content);
    }

    /** Presses the button of the shown page that has this text, as a user would. */
    private static void press(Activity activity, String text) {
        TextView button = find(page(activity), text);
        // `instanceof` is false for null, so a missing button fails here with its text in the
        // message instead of a `NullPointerException` on the next line.
        assertTrue("no button " + text, button instanceof Button);
        // `performClick` returns true only when a click listener was attached and ran, so a button
        // without a handler fails the test.
        assertTrue(button.performClick());
    }

    private static void assertPage(Activity activity, int index) {
        for (int i = 0; i < TITLES.length; i++) {
            // For each title the expected presence is true only at `index`. For index 2, titles 0,
            // 1, 3 and 4 must all be absent, so a page that still shows a previous title fails.
            assertEquals("page " + index + " title " + TITLES[i], i == index, find(page(activity), TITLES[i]) != null);
        }
    }

    /** The guide and the browser take the interface language chosen on the main screen ("Idioma", its row). */
    @Test
    @Config(shadows = RealSleepClock.class)
    public void guideAndBrowserShowTheMainScreensInterfaceLanguage() {
        // The main screen is launched first because the static `appSession`, whose settings are
        // written below, is reached through it.
        ActivityController<InstantTraductor_Activity> main = AppRun.launch();
        try {
            // Français and Deutsch, rows 10 and 11 of the main screen's settings list.
            InstantTraductor_Activity.appSession.settings.putString("Idioma", "10");
            ActivityController<GuiaApp_Activity> guide = Robolectric.buildActivity(GuiaApp_Activity.class).setup();
            // The locale is read from the activity's own resources configuration, first entry of
            // its locale list.
            assertEquals("fr", guide.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
            InstantTraductor_Activity.appSession.settings.putString("Idioma", "11");
            ActivityController<Xplora_Activity> browser = Robolectric.buildActivity(Xplora_Activity.class).setup();
            assertEquals("de", browser.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
            guide.pause().stop().destroy();
            browser.pause().stop().destroy();
        } finally {
            // Puts the setting back to row "0" and resets the JVM default locale. Both are
            // process-wide, so leaving them changed would affect later tests.
            InstantTraductor_Activity.appSession.settings.putString("Idioma", "0");
            Locale.setDefault(Locale.US);
            AppRun.finish(main);
        }
    }

    /**
     * Five pages: four Next presses go from page 0 to page 4, and four Previous presses (i from 3
     * down to 0) come back. Previous is absent on page 0 and Next on page 4, so `find` returns
     * null for them.
     */
    @Test
    public void nextAndPreviousWalkThePages() {
        ActivityController<GuiaApp_Activity> controller = Robolectric.buildActivity(GuiaApp_Activity.class).setup();
        GuiaApp_Activity guide = controller.get();
        assertPage(guide, 0);
        assertNull("no Previous on the first page", find(page(guide), "Previous"));
        for (int i = 1; i <= 4; i++) {
            press(guide, "Next");
            assertPage(guide, i);
        }
        assertNull("no Next on the last page", find(page(guide), "Next"));
        for (int i = 3; i >= 0; i--) {
            press(guide, "Previous");
            assertPage(guide, i);
        }
        // Forward again after going back: the page index follows the pages shown.
        press(guide, "Next");
        assertPage(guide, 1);
        controller.pause().stop().destroy();
    }

    /**
     * Close works from the first page. Finish exists only on the last page, so the second guide is
     * walked forward four times before it is pressed.
     */
    @Test
    public void closeAndFinishEndTheGuide() {
        ActivityController<GuiaApp_Activity> first = Robolectric.buildActivity(GuiaApp_Activity.class).setup();
        press(first.get(), "Close");
        assertTrue(first.get().isFinishing());

        ActivityController<GuiaApp_Activity> second = Robolectric.buildActivity(GuiaApp_Activity.class).setup();
        GuiaApp_Activity guide = second.get();
        for (int i = 1; i <= 4; i++) {
            press(guide, "Next");
        }
        // Reaching the last page alone must not end the guide; only the Finish press does.
        assertFalse(guide.isFinishing());
        press(guide, "Finish");
        assertTrue(guide.isFinishing());
        first.pause().stop().destroy();
        second.pause().stop().destroy();
    }

    /**
     * The video link is on the last page, reached after four Next presses.
     */
    @Test
    public void videoLinkOpensTheTutorialsOrSaysItCannot() {
        ActivityController<GuiaApp_Activity> controller = Robolectric.buildActivity(GuiaApp_Activity.class).setup();
        GuiaApp_Activity guide = controller.get();
        for (int i = 1; i <= 4; i++) {
            press(guide, "Next");
        }
        press(guide, "Video tutorials");
        // `getNextStartedActivity` removes the recorded intent, so the null check after the second
        // press sees only new starts.
        Intent view = shadowOf(guide).getNextStartedActivity();
        assertNotNull(view);
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://www.videos.example/VideoTutoriales.php", String.valueOf(view.getData()));
        // A successful start shows no toast.
        assertNull(ShadowToast.getTextOfLatestToast());

        // No app can open the link: the guide stays and says so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        press(guide, "Video tutorials");
        assertNull(shadowOf(guide).getNextStartedActivity());
        assertEquals("The link could not be opened", ShadowToast.getTextOfLatestToast());
        assertFalse(guide.isFinishing());
        // The guide stays on page 4 after the failure.
        assertPage(guide, 4);
        controller.pause().stop().destroy();
    }
}
