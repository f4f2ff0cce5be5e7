/*
 * Drives the main screen's info, exit and rating dialogs under Robolectric, and checks which
 * intents each tap starts and which settings values it stores. Each test starts the activity
 * through DialogsTest.startQuiet or DialogsTest.launch and opens a dialog with the shared menu
 * helper. It then taps views found by id or by text and pops the next started intent from the
 * activity's shadow. Timed click series depend on real Thread.sleep gaps (pause, settle), and
 * controllers launched through DialogsTest are ended after each test by endActivities.
 */
package talnelio.InstantTraductor;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static talnelio.InstantTraductor.DialogsTest.CLOSE;
import static talnelio.InstantTraductor.DialogsTest.MENU_EXIT;
import static talnelio.InstantTraductor.DialogsTest.MENU_INFO;
import static talnelio.InstantTraductor.DialogsTest.assertShowing;
import static talnelio.InstantTraductor.DialogsTest.menu;
import static talnelio.InstantTraductor.DialogsTest.session;
import static talnelio.InstantTraductor.DialogsTest.startQuiet;
import static talnelio.InstantTraductor.DialogsTest.stored;
import static talnelio.InstantTraductor.DialogsTest.withText;

import android.app.Dialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import support.AppRun;
import support.RealSleepClock;

/** Info, about, exit, rating and update dialogs, and the store and web links they start. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class DialogsLinksTest {

    @org.junit.After
    public void endActivities() {
        // Uses DialogsTest's static list of launched controllers, so activities started through
        // either class are ended here too.
        DialogsTest.endStarted();
    }

    /**
     * Each call consumes one queued intent from the shadow, so a following call sees the next one;
     * a null fails the test here instead of reaching the caller.
     */
    private static Intent started(InstantTraductor_Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("an activity was started", intent);
        return intent;
    }

    /** Quick taps, a few tens of milliseconds apart as a finger makes them. */
    private static void clicks(View view, int times) {
        for (int i = 0; i < times; i++) {
            view.performClick();
            // The 60 ms sleep after each tap makes three taps span about 180 ms of wall time
            // instead of landing at one instant.
            pause();
        }
    }

    private static void pause() {
        try {
            Thread.sleep(60);
        } catch (InterruptedException e) {
            // Restores the interrupt flag rather than dropping it, so the caller's thread can
            // still see it.
            Thread.currentThread().interrupt();
        }
    }

    /** Lets a click series run to its end (about one second). */
    private static void settle() {
        // Ten rounds of a 100 ms sleep make up the second; each round first calls AppRun.waitFor
        // with a condition that is already true.
        for (int i = 0; i < 10; i++) {
            AppRun.waitFor(() -> true);
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                // An interrupt ends the wait at once.
                return;
            }
        }
    }

    private static void backKey(InstantTraductor_Activity activity) {
        // Sends only the down half of a back press; exitDialogAndBackKey expects that single event
        // to open the exit dialog, and two in quick succession to finish the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void infoContactWritesToTheDeveloperAndRemoveAdsOpensItsDialog() {
        ActivityController<InstantTraductor_Activity> controller = startQuiet();
        InstantTraductor_Activity activity = controller.get();
        Dialog info = menu(activity, MENU_INFO);
        // Tapping this view must close the info dialog and start a chooser wrapping a send intent,
        // limited to one fixed package and addressed to the R.string._Contacto value.
        info.findViewById(0x7f08002f).performClick();
        assertFalse(info.isShowing());
        Intent chooser = started(activity);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the actual send intent in EXTRA_INTENT, so the mail checks read it
        // from there.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("com.google.android.gm", mail.getPackage());
        assertArrayEquals(new String[]{activity.getString(R.string._Contacto)}, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));

        // The info dialog closed above, so it is opened again; this view must replace it with a
        // dialog whose root is 0x7f080039, held in mainDialog.
        info = menu(activity, MENU_INFO);
        info.findViewById(0x7f080030).performClick();
        assertFalse(info.isShowing());
        assertShowing(activity.mainDialog, 0x7f080039);
        AppRun.finish(controller);
    }

    @Test
    public void storeAndWebLinksOpenMarketFromTheStoreBuildElseTheWebAddress() {
        ActivityController<InstantTraductor_Activity> controller = startQuiet();
        InstantTraductor_Activity activity = controller.get();
        Dialog info = menu(activity, MENU_INFO);
        // names and ids are parallel arrays: the link showing names[i] must open the store page
        // for ids[i].
        int[] names = {R.string.Txt_App1, R.string.Txt_App2, R.string.Txt_App3, R.string.Txt_App4,
                R.string.Txt_App5, R.string.Txt_App6, R.string.Txt_App7, R.string.Txt_App8};
        String[] ids = {"example.vendor.CryptApp", "vendor.XplorApp", "vendor.InstantTraductor", "vendor.InstantTraductorLight",
                "vendor.CamTraductor", "vendor.CalendarNotes", "vendor.FlashLight", "vendor.NoteApp"};
        // All links are looked up while the dialog shows; the clicks further down still act on
        // these views after the first store link has closed the dialog.
        View[] links = new View[names.length];
        for (int i = 0; i < names.length; i++) {
            links[i] = withText(info, activity.getString(names[i]));
        }
        View terms = withText(info, activity.getString(R.string.Txt_TerminosUso));
        for (int i = 0; i < links.length; i++) {
            links[i].performClick();
            Intent store = started(activity);
            assertEquals(Intent.ACTION_VIEW, store.getAction());
            assertEquals("market://details?id=" + ids[i], store.getDataString());
        }
        assertFalse("the store link closes the dialog", info.isShowing());
        // Following a store link leaves ValorarApp at -1.
        assertEquals("-1", stored("ValorarApp"));

        terms.performClick();
        assertEquals(activity.getString(0x7f110315), started(activity).getDataString());

        // With enabledForApp off, the same link must start a web address built from the app's name
        // rather than a store address.
        session().settings.enabledForApp = false;
        links[0].performClick();
        assertEquals("https://www.vendor.example/Apps?app=CryptApp", started(activity).getDataString());
        AppRun.finish(controller);
    }

    @Test
    public void developerLinkClicksOpenTheStoreOrTheHiddenDiagnostics() {
        ActivityController<InstantTraductor_Activity> controller = startQuiet();
        InstantTraductor_Activity activity = controller.get();
        Dialog info = menu(activity, MENU_INFO);
        View developer = info.findViewById(0x7f080043);
        developer.performClick();
        // The store intent may arrive after the click returns, so peekNextStartedActivity, which
        // looks without consuming, is polled and started() then pops it.
        assertTrue(AppRun.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        assertEquals("market://details?id=vendor.InstantTraductor", started(activity).getDataString());

        info = menu(activity, MENU_INFO);
        // Three quick taps on the same view must open another dialog, recognised by view
        // 0x7f080032 in mainDialog, instead of the store.
        clicks(info.findViewById(0x7f080043), 3);
        assertTrue(AppRun.waitFor(() -> activity.mainDialog != null && activity.mainDialog.findViewById(0x7f080032) != null));
        Dialog about = activity.mainDialog;
        assertFalse(info.isShowing());
        // The three-tap series must not also start the single-tap store intent.
        assertNull(shadowOf(activity).getNextStartedActivity());
        EditText key = about.findViewById(0x7f08001e);
        TextView output = about.findViewById(0x7f08001f);
        View action = about.findViewById(0x7f080020);

        key.setText("Mytos");
        clicks(action, 3);
        // An empty output proves nothing until the click series has had time to finish, so settle
        // waits it out before the check.
        settle();
        assertEquals("", output.getText().toString());

        // The accepted key fills the output with device data starting with DatDisp: and clears the
        // key field.
        key.setText("Mitos");
        clicks(action, 3);
        assertTrue(AppRun.waitFor(() -> output.getText().toString().startsWith("DatDisp:")));
        assertTrue(output.getText().toString().contains("NombApp: InstantTraductor"));
        assertEquals("", key.getText().toString());

        about.findViewById(CLOSE).performClick();
        assertFalse(about.isShowing());
        AppRun.finish(controller);
    }

    @Test
    public void exitDialogAndBackKey() {
        ActivityController<InstantTraductor_Activity> controller = startQuiet();
        InstantTraductor_Activity activity = controller.get();
        Dialog exit = menu(activity, MENU_EXIT);
        // This button closes the exit dialog without finishing the activity.
        exit.findViewById(0x7f08003c).performClick();
        assertFalse(exit.isShowing());
        assertFalse(activity.isFinishing());
        // onKeyDown returning false means the volume key is left unconsumed.
        assertFalse("volume keys reach the system", activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));

        backKey(activity);
        // One back press opens the exit dialog (root 0x7f08003a); 0x7f08003b in it finishes the
        // activity after RecordUltIdioTraducSelecUsu has been stored.
        assertTrue(AppRun.waitFor(() -> activity.mainDialog != null && activity.mainDialog.findViewById(0x7f08003a) != null));
        activity.mainDialog.findViewById(0x7f08003b).performClick();
        assertTrue(activity.isFinishing());
        assertNotNull(stored("RecordUltIdioTraducSelecUsu"));
        AppRun.finish(controller);

        // A new launch is needed because the first activity is finishing.
        controller = DialogsTest.launch();
        InstantTraductor_Activity second = controller.get();
        backKey(second);
        // Two back presses 60 ms apart must finish the activity without putting a dialog in
        // mainDialog.
        pause();
        backKey(second);
        assertTrue("a double back exits at once", AppRun.waitFor(second::isFinishing));
        assertNull(second.mainDialog);
        AppRun.finish(controller);
    }

    @Test
    public void ratingDialogStarsLeadToTheStoreOrToThanks() {
        ActivityController<InstantTraductor_Activity> controller = startQuiet();
        // Seeding ValorarApp as 6 and relaunching makes the next start show the rating dialog in
        // autoPublicDialog and raise the value to 7.
        session().settings.putString("ValorarApp", "6");
        session().saveConfig();
        AppRun.finish(controller);

        controller = DialogsTest.launch();
        InstantTraductor_Activity activity = controller.get();
        assertTrue(AppRun.waitFor(() -> activity.autoPublicDialog != null && activity.autoPublicDialog.isShowing()));
        assertEquals("7", stored("ValorarApp"));
        Dialog rating = activity.autoPublicDialog;
        View rate = rating.findViewById(0x7f080019);
        // The rate button stays invisible until a star is chosen.
        assertEquals(View.INVISIBLE, rate.getVisibility());

        // Tapping 0x7f08005d shows the rate button and fills that star; rating with it opens the
        // store page.
        rating.findViewById(0x7f08005d).performClick();
        assertEquals(View.VISIBLE, rate.getVisibility());
        assertEquals(R.drawable.ic_menu_star, shadowOf(((ImageView) rating.findViewById(0x7f08005d)).getDrawable()).getCreatedFromResId());
        rate.performClick();
        assertEquals("market://details?id=vendor.InstantTraductor", started(activity).getDataString());

        // Choosing 0x7f08005a sets rateCount to 2, filling it and leaving 0x7f08005b empty; with
        // that rating the rate button only shows a toast, closes the dialog, clears
        // autoPublicDialog and starts nothing.
        rating.findViewById(0x7f08005a).performClick();
        assertEquals(2, activity.rateCount);
        assertEquals(R.drawable.ic_menu_star, shadowOf(((ImageView) rating.findViewById(0x7f08005a)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_menu_star_no_seleccion,
                shadowOf(((ImageView) rating.findViewById(0x7f08005b)).getDrawable()).getCreatedFromResId());
        rate.performClick();
        assertEquals(activity.getString(0x7f1100f1), ShadowToast.getTextOfLatestToast());
        assertFalse(rating.isShowing());
        assertNull(activity.autoPublicDialog);
        assertNull(shadowOf(activity).getNextStartedActivity());
        AppRun.finish(controller);
    }
}
