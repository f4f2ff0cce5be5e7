/*
 * Drives the app's session through Robolectric against the local server that AppRun starts. Each
 * test launches the main activity and waits until the server sync has been applied. It then checks
 * what the session stored: its database table, or its config file when the database cannot be
 * opened. The helpers share the static InstantTraductor_Activity.appSession: startSynced waits on
 * it, endSession releases and clears it after every test, and the tests expect it to be null once
 * AppRun.finish has ended the activity. settledSyncs gives a stable baseline of server sync
 * records, so a test can tell how many syncs its own start added.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.PopupMenu;

import java.io.File;
import java.util.ArrayList;

import files.FileUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import support.AppRun;
import talnelio.InstantTraductor.InstantTraductor_Activity;
import talnelio.InstantTraductor.R;

/** AppSession against the local server: start, sync, its stored table (or file), the rating counter. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = support.RealSleepClock.class)
public class SessionTest {

    /** Starts the app and waits until the server sync has been applied on the main thread. */
    static ActivityController<InstantTraductor_Activity> startSynced() {
        // AppRun.launch makes sure the server is up, builds the main activity from its launcher
        // intent and runs the main thread's pending posts.
        ActivityController<InstantTraductor_Activity> controller = AppRun.launch();
        // The session exists before the sync lands, so both checks are needed: the session must be
        // non-null and its unusedFlag set. waitFor gives up after 30 s and returns false, which
        // fails here with "sync applied".
        assertTrue("sync applied", AppRun.waitFor(() -> InstantTraductor_Activity.appSession != null
                && InstantTraductor_Activity.appSession.unusedFlag));
        return controller;
    }

    /** A test that failed half-way leaves its session behind: end it so the next test starts anew. */
    @After
    public void endLeftSession() {
        // Does nothing when the test already ended its session through AppRun.finish.
        endSession();
    }

    static void endSession() {
        if (InstantTraductor_Activity.appSession != null) {
            // The resources are released before the static reference is cleared; after clearing,
            // nothing in these tests can reach that session to release it.
            InstantTraductor_Activity.appSession.releaseResources();
            InstantTraductor_Activity.appSession = null;
        }
    }

    /** The user leaves the app for a moment and comes back (onPause, onResume). */
    static void leaveAndReturn(ActivityController<InstantTraductor_Activity> controller) {
        // Pause then resume on the same instance with no stop, so the activity is neither stopped
        // nor recreated.
        controller.pause().resume();
        AppRun.idle();
    }

    /** Main menu button, then the menu item with the given id. */
    static void menu(InstantTraductor_Activity activity, int itemId) {
        ArrayList<View> found = new ArrayList<>();
        // The menu button is found by its content description R.string.Desc_Menu; if no view
        // carries it, get(0) throws IndexOutOfBoundsException.
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(R.string.Desc_Menu),
                View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        found.get(0).performClick();
        // The popup is the one the click just showed, and its item listener is called directly, as
        // a tap on that row would.
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().findItem(itemId));
        AppRun.idle();
    }

    /** Menu, Info, "remove ads": the remove-ads options dialog. */
    static Dialog openRemoveAds(InstantTraductor_Activity activity) {
        menu(activity, R.id.MOpInfo);
        // mainDialog is first the info dialog that the menu item opened; after the click on its
        // remove-ads row, the returned mainDialog is expected to be the options dialog.
        activity.mainDialog.findViewById(R.id.DialogInfoApp_LLQuitarPubli).performClick();
        AppRun.idle();
        return activity.mainDialog;
    }

    /** The syncs the server has had, once a sync that an earlier session started has come in. */
    static int settledSyncs() {
        // The loop needs 15 unchanged checks 200 ms apart, about 3 s, before it trusts the count.
        // Any change stores the new count and sets quiet to 0, and the loop's increment makes that
        // 1. So 14 more quiet checks must follow the last change before the count is returned.
        int count = AppRun.server.records("sincro").size();
        for (int quiet = 0; quiet < 15; quiet++) {
            SystemClock.sleep(200);
            int now = AppRun.server.records("sincro").size();
            if (now != count) {
                count = now;
                quiet = 0;
            }
        }
        return count;
    }

    static String[] tableRow(InstantTraductor_Activity activity) {
        // Opens the app's database file by its path in a separate read-only connection, closed in
        // finally whatever the query does.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("BDGestorApps_InstantTraductor.db").getPath(),
                null, SQLiteDatabase.OPEN_READONLY);
        try (Cursor cursor = db.rawQuery("SELECT UltVersApp, OpConfig FROM BDGestorApps_ConfigApp", null)) {
            // The config table is expected to hold exactly one row; column 0 is the stored
            // version, column 1 the config string.
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            return new String[]{cursor.getString(0), cursor.getString(1)};
        } finally {
            db.close();
        }
    }

    @Test
    public void syncStoresServerVersionAndSettingsSurviveLeaveAndExit() {
        // Starts the server and points the app at it before the values below are set on it.
        AppRun.server();
        AppRun.server.set("UltVersApp", "86");
        AppRun.server.set("FechaUltVersApp", "02/03/2026");
        // The baseline is taken before the launch, so exactly one new "sincro" record is expected
        // from this start.
        int syncs = settledSyncs();
        try {
            ActivityController<InstantTraductor_Activity> controller = startSynced();
            InstantTraductor_Activity activity = controller.get();
            AppSession session = InstantTraductor_Activity.appSession;
            assertEquals(syncs + 1, AppRun.server.records("sincro").size());
            // The table stores the server's two values joined by ";", in the order UltVersApp then
            // FechaUltVersApp.
            assertEquals("86;02/03/2026", tableRow(activity)[0]);
            // First start, once synced: the help dialog, shown once (setting switched off).
            assertNotNull(activity.mainDialog.findViewById(R.id.DialogAyuda));
            // The help dialog's own view is found in mainDialog, and "OpTuto" is already "0" after
            // that first showing.
            assertEquals("0", session.settings.getString("OpTuto"));

            // The user picks another language for panel 1 and leaves the app for a while: saved.
            String initial = activity.langCode1;
            // Index 5 with no animation; idle runs the selection callback posted to the main
            // thread, which updates langCode1.
            activity.langSpinner1.setSelection(5, false);
            AppRun.idle();
            String chosen = activity.langCode1;
            assertNotEquals(initial, chosen);
            // Pause, save state and stop, as when the user leaves; the table is read right after
            // stop, so the config must be written by then.
            controller.pause().saveInstanceState(new Bundle()).stop();
            String[] row = tableRow(activity);
            assertEquals(session.settings.getConfigString(), row[1]);
            // The config string holds the chosen language as its index in langAdapter1.store,
            // between a ";" and a ",".
            assertTrue(row[1].contains(";" + activity.langAdapter1.store.indexOf(chosen) + ","));
            // Brings back the same instance, so activity and session stay those read above.
            controller.restart().start().resume();
            AppRun.idle();

            // Another language, then out through the exit dialog: saved again.
            activity.langSpinner1.setSelection(7, false);
            AppRun.idle();
            chosen = activity.langCode1;
            // The exit menu item opens a dialog, and its accept button finishes the activity.
            menu(activity, R.id.MOpSalir);
            activity.mainDialog.findViewById(R.id.DialogSalir_BtAcept).performClick();
            AppRun.idle();
            assertTrue(activity.isFinishing());
            assertEquals(session.settings.getConfigString(), tableRow(activity)[1]);
            AppRun.finish(controller);
            // Ending the activity through destroy leaves no session behind.
            assertNull(InstantTraductor_Activity.appSession);

            // Next start: the table gives back the version and the language.
            controller = startSynced();
            // The version comes back from the table through the new session's latestVersion.
            assertEquals("86;02/03/2026", InstantTraductor_Activity.appSession.latestVersion);
            assertEquals(chosen, controller.get().langCode1);
            AppRun.finish(controller);
        } finally {
            // Both values are set back to null so later tests get the server's own answers.
            AppRun.server.set("UltVersApp", null);
            AppRun.server.set("FechaUltVersApp", null);
        }
    }

    @Test
    public void ratingCounterAbove21PromptsOnceThenCountsDown() {
        ActivityController<InstantTraductor_Activity> controller = startSynced();
        // "21" is written to the settings and saved, so the next start reads it from storage.
        InstantTraductor_Activity.appSession.settings.putString("ValorarApp", "21");
        InstantTraductor_Activity.appSession.saveConfig();
        AppRun.finish(controller);

        controller = startSynced();
        InstantTraductor_Activity activity = controller.get();
        // autoPublicDialog holds the rating dialog that the start showed by itself.
        Dialog rating = activity.autoPublicDialog;
        assertTrue(rating.isShowing());
        // The counter already reads "-1" while the dialog shows, so the start that prompts is what
        // writes it.
        assertEquals("-1", InstantTraductor_Activity.appSession.settings.getString("ValorarApp"));
        // Two stars: thanks, no store page.
        rating.findViewById(R.id.Iv_ValorarEstrella2).performClick();
        rating.findViewById(R.id.Bt_ValorarApp).performClick();
        assertEquals(activity.getString(R.string.GToast_GraciasValorarApp), ShadowToast.getTextOfLatestToast());
        assertFalse(rating.isShowing());
        assertNull(shadowOf(activity).getNextStartedActivity());
        AppRun.finish(controller);

        controller = startSynced();
        // One start later the counter has moved from "-1" to "-2" and no dialog is shown, so below
        // zero it keeps counting down.
        assertEquals("-2", InstantTraductor_Activity.appSession.settings.getString("ValorarApp"));
        assertNull(controller.get().autoPublicDialog);
        AppRun.finish(controller);
    }

    @Test
    public void withoutDatabaseTheSessionKeepsItsConfigFile() {
        // A folder named "bloqueo" is made inside the database path, so that path is a directory
        // and the session has to use its config file.
        File dbPath = RuntimeEnvironment.getApplication().getDatabasePath("BDGestorApps_InstantTraductor.db");
        // mkdirs returns true only when it creates the folders, so the test needs the database
        // path to be free.
        assertTrue(new File(dbPath, "bloqueo").mkdirs());
        ActivityController<InstantTraductor_Activity> controller = startSynced();
        InstantTraductor_Activity activity = controller.get();
        AppSession session = InstantTraductor_Activity.appSession;
        assertFalse(session.dbReady);
        assertTrue(session.fileReady);
        // With no stored config the counter reads "2" on this first start.
        assertEquals("2", session.settings.getString("ValorarApp"));
        menu(activity, R.id.MOpSalir);
        activity.mainDialog.findViewById(R.id.DialogSalir_BtAcept).performClick();
        AppRun.idle();
        File config = new File(activity.getFilesDir(), ".config");
        // The config file starts with the settings string in braces, then a newline and a second
        // brace block.
        assertTrue(FileUtil.readText(config, (int) config.length()).startsWith("{" + session.settings.getConfigString() + "}\n{"));
        AppRun.finish(controller);

        controller = startSynced();
        // From the file, the counter goes from "2" to "3" on the next start.
        assertEquals("3", InstantTraductor_Activity.appSession.settings.getString("ValorarApp"));
        AppRun.finish(controller);
    }
}
