/*
 * Checks the update dialog and the pirated-copy dialog that the app shows after coming back to the
 * screen, based on what the local server reports. Each test changes server keys (UltVersApp,
 * FechaUltVersApp, PaqueteApp, ConfigVerifPQ) and resets them in finally. It then runs several
 * starts in sequence through SessionTest.startSynced and leaveAndReturn. The dialogs are checked
 * through activity fields and appSession.verifyStatus and pqState. Close buttons and back presses
 * show whether a dialog can be dismissed or is forced.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import crypto.CipherHelper;
import support.AppRun;
import talnelio.InstantTraductor.InstantTraductor_Activity;
import talnelio.InstantTraductor.R;

/** The update and pirated-copy dialogs, from what the local server says about the app. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = support.RealSleepClock.class)
public class SessionDialogsTest {

    /**
     * Ends any session a failed test left open so the next test starts fresh.
     */
    @After
    public void endLeftSession() {
        SessionTest.endSession();
    }

    /**
     * Finds views by the update button's text and clicks only Buttons, since other views can carry
     * the same text; if none is found nothing is clicked and the intent check that follows fails.
     */
    static void pressUpdateButton(InstantTraductor_Activity activity, Dialog dialog) {
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, activity.getString(R.string.Bt_Actualizar),
                View.FIND_VIEWS_WITH_TEXT);
        for (View view : found) {
            if (view instanceof Button) {
                view.performClick();
            }
        }
    }

    @Test
    public void newerServerVersionShowsUpdateDialogNextStartForcedAYearLater() {
        // Calendar.MONTH is zero-based, hence the +1 to get the month number written in the dates
        // below.
        Calendar now = Calendar.getInstance();
        int month = now.get(Calendar.MONTH) + 1;
        int year = now.get(Calendar.YEAR);
        AppRun.server();
        AppRun.server.set("UltVersApp", "90");
        // Dates are written as day/month/year with the day fixed at 01 and Locale.ROOT, so the
        // digits do not depend on the device's locale.
        AppRun.server.set("FechaUltVersApp", String.format(Locale.ROOT, "01/%02d/%d", month - 1, year));
        try {
            ActivityController<InstantTraductor_Activity> controller = SessionTest.startSynced();
            SessionTest.leaveAndReturn(controller);
            // With the release dated one month back, no update dialog appears after coming back.
            assertNull(controller.get().ultActDialog);
            AppRun.finish(controller);

            // A month behind: shown on return, and it can be closed.
            AppRun.server.set("FechaUltVersApp", String.format(Locale.ROOT, "01/%02d/%d", month, year - 1));
            controller = SessionTest.startSynced();
            SessionTest.leaveAndReturn(controller);
            InstantTraductor_Activity activity = controller.get();
            // verifyStatus 2 means a closable update dialog.
            assertEquals(2, InstantTraductor_Activity.appSession.verifyStatus);
            Dialog update = activity.ultActDialog;
            assertTrue(update.isShowing());
            pressUpdateButton(activity, update);
            // The update button opens the app's store page.
            assertEquals("market://details?id=vendor.InstantTraductor", shadowOf(activity).getNextStartedActivity().getDataString());
            // In this state, the close button really closes the dialog.
            update.findViewById(R.id.BtIV_DialogCerrar).performClick();
            assertFalse(update.isShowing());
            AppRun.finish(controller);

            // A year behind: forced. Close does nothing; back brings it back with the exit dialog.
            controller = SessionTest.startSynced();
            SessionTest.leaveAndReturn(controller);
            activity = controller.get();
            // The same settings on this later start give verifyStatus 3, the forced update.
            assertEquals(3, InstantTraductor_Activity.appSession.verifyStatus);
            update = activity.ultActDialog;
            update.findViewById(R.id.BtIV_DialogCerrar).performClick();
            // When forced, close leaves the dialog showing.
            assertTrue(update.isShowing());
            update.onBackPressed();
            AppRun.idle();
            assertTrue(activity.ultActDialog.isShowing());
            // Back keeps the update dialog and opens the exit dialog on top, which has the accept
            // button.
            assertTrue(activity.mainDialog.isShowing());
            assertTrue(activity.mainDialog.findViewById(R.id.DialogSalir_BtAcept) != null);
            AppRun.finish(controller);
        } finally {
            AppRun.server.set("UltVersApp", null);
            AppRun.server.set("FechaUltVersApp", null);
        }
    }

    @Test
    public void unrecognisedPackageShowsPirateDialogByLicenceMode() {
        // The token is CipherHelper's encryption of these two strings; the same token goes in
        // every ConfigVerifPQ value below, with the second field setting the mode.
        String token = new CipherHelper().encrypt("InstantTraductorservidorlocal", "/VerifPQ");
        AppRun.server();
        // The server names a different package from the app's own.
        AppRun.server.set("PaqueteApp", "otro.paquete");
        AppRun.server.set("ConfigVerifPQ", "true;1;" + token);
        // Counts earlier package checks so that the next record is the one from this start.
        int checks = AppRun.server.records("pq").size();
        try {
            // Mode 1: the pirated-copy dialog, which can be closed.
            ActivityController<InstantTraductor_Activity> controller = SessionTest.startSynced();
            // On start the app sends its own package name to the server as VPQ.
            assertEquals("talnelio.InstantTraductor", AppRun.server.records("pq").get(checks).get("VPQ"));
            SessionTest.leaveAndReturn(controller);
            InstantTraductor_Activity activity = controller.get();
            Dialog pirate = activity.pirateInfoDialog;
            assertTrue(pirate.isShowing());
            pirate.findViewById(R.id.BtIV_DialogCerrar).performClick();
            // In mode 1 the close button dismisses the dialog.
            assertFalse(pirate.isShowing());
            AppRun.finish(controller);

            // Mode 2: it can't be dismissed.
            AppRun.server.set("ConfigVerifPQ", "true;2;" + token);
            controller = SessionTest.startSynced();
            SessionTest.leaveAndReturn(controller);
            activity = controller.get();
            pirate = activity.pirateInfoDialog;
            pirate.findViewById(R.id.BtIV_DialogCerrar).performClick();
            // In mode 2, close leaves the dialog showing.
            assertTrue(pirate.isShowing());
            pirate.onBackPressed();
            AppRun.idle();
            assertTrue(activity.pirateInfoDialog.isShowing());
            // Back keeps the pirate dialog and opens the exit dialog as well.
            assertTrue(activity.mainDialog.isShowing());
            AppRun.finish(controller);

            // Mode 4: the forced update dialog instead.
            AppRun.server.set("ConfigVerifPQ", "true;4;" + token);
            controller = SessionTest.startSynced();
            SessionTest.leaveAndReturn(controller);
            activity = controller.get();
            // Mode 4 shows no pirate dialog and forces the update dialog instead.
            assertNull(activity.pirateInfoDialog);
            activity.ultActDialog.findViewById(R.id.BtIV_DialogCerrar).performClick();
            // The update dialog cannot be closed in this mode.
            assertTrue(activity.ultActDialog.isShowing());
            AppRun.finish(controller);

            // The server knows the package: no dialog.
            AppRun.server.set("PaqueteApp", null);
            // Mode 2 again, but with the package now known the check passes.
            AppRun.server.set("ConfigVerifPQ", "true;2;" + token);
            controller = SessionTest.startSynced();
            SessionTest.leaveAndReturn(controller);
            // pqState 1 goes with neither dialog being shown.
            assertEquals(1, InstantTraductor_Activity.appSession.pqState);
            assertNull(controller.get().pirateInfoDialog);
            assertNull(controller.get().ultActDialog);
            AppRun.finish(controller);
        } finally {
            // Cleared even when an assertion fails, so later tests do not see a foreign package.
            AppRun.server.set("PaqueteApp", null);
            AppRun.server.set("ConfigVerifPQ", null);
        }
    }
}
