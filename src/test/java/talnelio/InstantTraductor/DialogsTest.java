/*
 * Shared helpers for Robolectric tests of the main screen's dialogs, plus tests of its popup menu,
 * the first-run help dialog and the settings dialog. launch records each controller in the static
 * started list, and endStarted, run after each test, finishes those still alive. start waits for
 * the static AppSession to report sync, startQuiet then closes the help dialog that start leaves
 * open, and menu opens the popup through the view with the menu content description, runs one
 * entry and returns the latest dialog. The settings tests change values, then save, cancel or
 * close, and compare stored strings with the activity's fields.
 */
package talnelio.InstantTraductor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import ads.AppSession;
import support.AppRun;
import support.RealSleepClock;

/** The main popup menu, the first-run help and the settings dialog, run from the main screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class DialogsTest {

    /**
     * Fixed resource ids of the four popup entries, the shared close button and two colours, also
     * used by DialogsLinksTest through static imports.
     */
    static final int MENU_HELP = 0x7f080067, MENU_CONFIG = 0x7f080068, MENU_INFO = 0x7f080069, MENU_EXIT = 0x7f08006a;
    static final int CLOSE = 0x7f08000e;
    static final int SELECTED = 0x7f050017, UNSELECTED = 0x7f050076;

    /**
     * Taken when the test instance is created; restoreLocale puts it back afterwards, so a locale
     * set during one test does not carry into the next.
     */
    private final Locale startLocale = Locale.getDefault();

    /** Activities a test started; those it left running are ended after it, so the next test starts a new session. */
    static final List<ActivityController<InstantTraductor_Activity>> started = new ArrayList<>();

    @After
    public void restoreLocale() {
        endStarted();
        Locale.setDefault(startLocale);
    }

    static void endStarted() {
        for (ActivityController<InstantTraductor_Activity> controller : started) {
            // Activities a test already ended through AppRun.finish are destroyed and skipped, so
            // none is finished twice.
            if (!controller.get().isDestroyed()) {
                AppRun.finish(controller);
            }
        }
        // Clearing the static list keeps one test's controllers out of the next test's cleanup.
        started.clear();
    }

    static ActivityController<InstantTraductor_Activity> launch() {
        // Every launch is recorded here so that endStarted can find it later.
        ActivityController<InstantTraductor_Activity> controller = AppRun.launch();
        started.add(controller);
        return controller;
    }

    /** Starts the main screen and lets the session sync with the server (it opens the first-run dialogs). */
    static ActivityController<InstantTraductor_Activity> start() {
        ActivityController<InstantTraductor_Activity> controller = launch();
        // Sync is taken to be done once appSession exists and its unusedFlag is true; if that
        // never happens, the test fails here.
        assertTrue("session synced", AppRun.waitFor(() -> session() != null && session().unusedFlag));
        return controller;
    }

    /** Same, closing the first-run help dialog. */
    static ActivityController<InstantTraductor_Activity> startQuiet() {
        ActivityController<InstantTraductor_Activity> controller = start();
        InstantTraductor_Activity activity = controller.get();
        // mainDialog can be null when no help dialog opened, and the close tap is then skipped.
        if (activity.mainDialog != null) {
            activity.mainDialog.findViewById(CLOSE).performClick();
        }
        return controller;
    }

    static AppSession session() {
        return InstantTraductor_Activity.appSession;
    }

    /** Taps the menu button of the main screen and the given entry of its popup; returns the dialog shown. */
    static Dialog menu(InstantTraductor_Activity activity, int itemId) {
        // performIdentifierAction runs the entry as a tap would, and idling lets the dialog show
        // before ShadowDialog is read.
        openMenu(activity).performIdentifierAction(itemId, 0);
        AppRun.idle();
        return ShadowDialog.getLatestDialog();
    }

    static Menu openMenu(InstantTraductor_Activity activity) {
        ArrayList<View> views = new ArrayList<>();
        // The menu button is found by its content description, and exactly one match is required.
        activity.getWindow().getDecorView().findViewsWithText(views, activity.getString(R.string.Desc_Menu),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        assertEquals(1, views.size());
        views.get(0).performClick();
        AppRun.idle();
        // The popup that the click built is read through Robolectric's latest popup menu.
        return ShadowPopupMenu.getLatestPopupMenu().getMenu();
    }

    /** The clickable view of the dialog showing the given text. */
    static View withText(Dialog dialog, String text) {
        ArrayList<View> views = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(views, text, View.FIND_VIEWS_WITH_TEXT);
        // FIND_VIEWS_WITH_TEXT matches text that contains the string, ignoring case; keeping only
        // clickable views whose text equals it exactly drops labels that merely include it.
        views.removeIf(view -> !view.isClickable() || !text.equals(((TextView) view).getText().toString()));
        // The text doubles as the failure message, and two exact matches fail just as none does.
        assertEquals(text, 1, views.size());
        return views.get(0);
    }

    static void assertShowing(Dialog dialog, int rootId) {
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // The root id tells which layout the dialog is showing.
        assertNotNull(dialog.findViewById(rootId));
    }

    /** Unfolds the folded sections of the settings dialog (appearance, microphone, playback). */
    static Dialog unfolded(Dialog config) {
        // Each header click toggles its section, so calling this on a dialog already unfolded
        // folds the three sections again; settingsSectionsFoldAndUnfold shows that they start
        // folded.
        for (int header : new int[]{0x7f080014, 0x7f080013, 0x7f080015}) {
            config.findViewById(header).performClick();
        }
        return config;
    }

    /** Chooses a row of a spinner of the dialog; the choice reaches the listener on the next frame. */
    static void pick(Dialog dialog, int spinnerId, int position) {
        ((Spinner) dialog.findViewById(spinnerId)).setSelection(position);
        // Advancing the main looper by 100 ms delivers the posted selection to the spinner's
        // listener.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static String stored(String key) {
        // Reads from the static session, so an activity must have been started in the current
        // test.
        return session().settings.getString(key);
    }

    static int background(View view) {
        // Throws ClassCastException when the background is not a plain colour drawable.
        return ((ColorDrawable) view.getBackground()).getColor();
    }

    @Test
    public void firstRunShowsHelpWithItsTutorialLink() {
        ActivityController<InstantTraductor_Activity> controller = start();
        InstantTraductor_Activity activity = controller.get();
        Dialog help = ShadowDialog.getLatestDialog();
        assertShowing(help, 0x7f080022);
        // A first run leaves OpTuto stored as 0.
        assertEquals("0", stored("OpTuto"));

        withText(help, activity.getString(R.string.Txt_VideoTutorial)).performClick();
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals(activity.getString(0x7f110316), web.getDataString());

        help.findViewById(CLOSE).performClick();
        assertFalse(help.isShowing());
        // Closing the help dialog clears mainDialog.
        assertNull(activity.mainDialog);
        AppRun.finish(controller);
    }

    @Test
    public void menuOffersInfoHelpSettingsAndExit() {
        ActivityController<InstantTraductor_Activity> controller = startQuiet();
        InstantTraductor_Activity activity = controller.get();
        Menu menu = openMenu(activity);
        // The popup holds four entries, with info first.
        assertEquals(4, menu.size());
        assertEquals(MENU_INFO, menu.getItem(0).getItemId());

        assertShowing(menu(activity, MENU_INFO), 0x7f08002e);
        Dialog info = activity.mainDialog;
        // Opening help hides the info dialog: the activity keeps one dialog at a time in
        // mainDialog, and the last one opened is the latest dialog.
        assertShowing(menu(activity, MENU_HELP), 0x7f080022);
        assertFalse("one dialog at a time", info.isShowing());
        assertShowing(menu(activity, MENU_CONFIG), 0x7f080026);
        assertShowing(menu(activity, MENU_EXIT), 0x7f08003a);
        assertEquals(ShadowDialog.getLatestDialog(), activity.mainDialog);
        AppRun.finish(controller);
    }

    @Test
    public void settingsSaveStoresEveryValueRestartsAndTheValuesComeBack() {
        ActivityController<InstantTraductor_Activity> controller = startQuiet();
        InstantTraductor_Activity activity = controller.get();
        Dialog config = unfolded(menu(activity, MENU_CONFIG));
        // The language's position in the adapter data; being above zero ensures that picking it
        // changes the language.
        int spanish = activity.langAdapterData.indexOf("es");
        assertTrue(spanish > 0);

        pick(config, 0x7f080029, spanish);
        SwitchCompat navBar = config.findViewById(0x7f080018);
        assertTrue(navBar.isChecked());
        navBar.performClick();
        pick(config, 0x7f08002b, 3);
        pick(config, 0x7f08002a, 2);
        ((SeekBar) config.findViewById(0x7f080071)).setProgress(14);
        config.findViewById(0x7f080054).performClick();
        config.findViewById(0x7f080056).performClick();
        AppRun.idle();

        TextView appPreview = config.findViewById(0x7f08002d);
        TextView textPreview = config.findViewById(0x7f08002c);
        assertEquals("fonts/HennyPenny-Regular.ttf", shadowOf(appPreview.getTypeface()).getFontDescription().getFamilyName());
        assertEquals("fonts/DancingScript-Bold.ttf", shadowOf(textPreview.getTypeface()).getFontDescription().getFamilyName());
        // The size label reads progress plus 10: a progress of 14 shows 24, and the preview text
        // is sized 24.
        assertEquals("24", ((TextView) config.findViewById(0x7f08007e)).getText().toString());
        assertEquals(24f, textPreview.getTextSize(), 0.01f);
        int selected = activity.getColor(SELECTED);
        assertEquals(selected, background(config.findViewById(0x7f080054)));
        assertEquals(activity.getColor(UNSELECTED), background(config.findViewById(0x7f080055)));
        assertEquals(selected, background(config.findViewById(0x7f080056)));

        // Saving after a language or font change restarts the app: the activity finishes and
        // starts a new instance of itself.
        config.findViewById(0x7f080028).performClick();
        // The language is stored as its adapter index, not as its code.
        assertEquals(String.valueOf(spanish), stored("Idioma"));
        // The navigation bar switch starts checked, and turning it off stores 0.
        assertEquals("0", stored("OcultarBarraNavega"));
        assertEquals("3", stored("TipografiaApp"));
        assertEquals("2", stored("TipografiaTexto"));
        assertEquals("24", stored("TamText"));
        assertEquals("1", stored("CaptAudio"));
        assertEquals("2", stored("ReprodCaptAudio"));
        assertFalse(config.isShowing());
        assertTrue("restart: the app finishes...", activity.isFinishing());
        Intent again = shadowOf(activity).getNextStartedActivity();
        assertEquals("...and starts itself again", InstantTraductor_Activity.class.getName(), again.getComponent().getClassName());
        AppRun.finish(controller);

        // A new launch reads the saved values back into the activity's fields, its locale and the
        // settings dialog.
        controller = launch();
        activity = controller.get();
        assertEquals("es", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(spanish, activity.languageIndex);
        assertEquals(3, activity.fontAppIndex);
        assertEquals(2, activity.fontTextIndex);
        assertEquals(24f, activity.inputText1.getTextSize(), 0.01f);
        assertEquals(0, activity.navBarMode);
        assertEquals(0x7f070154, shadowOf(activity.audioIcon1.getDrawable()).getCreatedFromResId());
        assertEquals(2, activity.audioPlayMode);
        config = menu(activity, MENU_CONFIG);
        assertEquals(spanish, ((Spinner) config.findViewById(0x7f080029)).getSelectedItemPosition());
        assertFalse(((SwitchCompat) config.findViewById(0x7f080018)).isChecked());
        assertEquals(3, ((Spinner) config.findViewById(0x7f08002b)).getSelectedItemPosition());
        // The stored size 24 is shown again as progress 14.
        assertEquals(14, ((SeekBar) config.findViewById(0x7f080071)).getProgress());
        assertEquals(selected, background(config.findViewById(0x7f080056)));
        AppRun.finish(controller);
    }

    @Test
    public void settingsSaveWithoutLanguageOrFontChangeAppliesAtOnce() {
        ActivityController<InstantTraductor_Activity> controller = startQuiet();
        InstantTraductor_Activity activity = controller.get();
        Dialog config = unfolded(menu(activity, MENU_CONFIG));
        ((SeekBar) config.findViewById(0x7f080071)).setProgress(6);
        config.findViewById(0x7f080057).performClick();
        // Only size and playback changed, so saving applies them to the open screen with no
        // restart or started intent.
        config.findViewById(0x7f080028).performClick();

        assertFalse(config.isShowing());
        assertFalse(activity.isFinishing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        // A progress of 6 gives a stored size of 16, applied to both text fields.
        assertEquals("16", stored("TamText"));
        assertEquals("0", stored("ReprodCaptAudio"));
        assertEquals(16f, activity.inputText1.getTextSize(), 0.01f);
        assertEquals(16f, activity.inputText2.getTextSize(), 0.01f);
        assertEquals(0x7f07014a, shadowOf(activity.defaultIcon1.getDrawable()).getCreatedFromResId());
        AppRun.finish(controller);
    }

    @Test
    public void settingsCancelAndCloseKeepTheSavedValues() {
        ActivityController<InstantTraductor_Activity> controller = startQuiet();
        InstantTraductor_Activity activity = controller.get();
        // A snapshot of the whole stored config, compared after both cancel and close.
        String before = session().settings.getConfigString();
        Dialog config = unfolded(menu(activity, MENU_CONFIG));
        ((SeekBar) config.findViewById(0x7f080071)).setProgress(2);
        pick(config, 0x7f08002b, 5);
        config.findViewById(0x7f080018).performClick();
        config.findViewById(0x7f080054).performClick();
        config.findViewById(0x7f080058).performClick();
        AppRun.idle();
        // Changes preview at once: a progress of 2 sets activity.textSize to 12 before any save.
        assertEquals(12, activity.textSize);
        // Cancel returns every field to its value from before the dialog opened, with textSize
        // back to 28, and writes nothing.
        config.findViewById(0x7f080027).performClick();

        assertFalse(config.isShowing());
        assertEquals(28, activity.textSize);
        assertEquals(0, activity.fontAppIndex);
        assertEquals(1, activity.navBarMode);
        assertEquals(0, activity.audioCaptureMode);
        assertEquals(1, activity.audioPlayMode);
        assertEquals(before, session().settings.getConfigString());
        assertFalse(activity.isFinishing());

        config = menu(activity, MENU_CONFIG);
        ((SeekBar) config.findViewById(0x7f080071)).setProgress(20);
        // The close button drops the unsaved progress of 20 the same way.
        config.findViewById(CLOSE).performClick();
        assertFalse(config.isShowing());
        assertEquals(28, activity.textSize);
        assertEquals(before, session().settings.getConfigString());
        AppRun.finish(controller);
    }

    @Test
    public void settingsSectionsFoldAndUnfold() {
        ActivityController<InstantTraductor_Activity> controller = startQuiet();
        InstantTraductor_Activity activity = controller.get();
        Dialog config = menu(activity, MENU_CONFIG);
        // Pairs of header and body ids; only the first section starts open.
        int[][] sections = {{0x7f080016, 0x7f080065}, {0x7f080014, 0x7f080063}, {0x7f080013, 0x7f080062}, {0x7f080015, 0x7f080064}};
        for (int i = 0; i < sections.length; i++) {
            View header = config.findViewById(sections[i][0]);
            View body = config.findViewById(sections[i][1]);
            boolean open = i == 0;
            assertEquals("section " + i, open ? View.VISIBLE : View.GONE, body.getVisibility());
            header.performClick();
            assertEquals("section " + i, open ? View.GONE : View.VISIBLE, body.getVisibility());
            header.performClick();
            assertEquals("section " + i, open ? View.VISIBLE : View.GONE, body.getVisibility());
        }
        // In a newly opened dialog, 0x7f08000c shows the unchecked circle.
        assertEquals(R.drawable.ic_circle_uncheck_24,
                shadowOf(((ImageView) config.findViewById(0x7f08000c)).getDrawable()).getCreatedFromResId());
        AppRun.finish(controller);
    }
}
