/*
 * Drives the remove-ads offer against the local server and checks what each choice leads to. It
 * covers the intents started, toasts, unlock requests recorded by the server and the promo files
 * .AdPromo and fVisualPromo. Each test sets the session keys it needs (ConfigPromo,
 * ConfigVisualPromo) and puts them back to null in finally, so later tests read the server
 * defaults. Sessions start through SessionTest.startSynced and leaveAndReturn, and dialogs are
 * driven by clicking their views. After each test, any session left running is ended.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import files.FileUtil;
import support.AppRun;
import talnelio.InstantTraductor.InstantTraductor_Activity;
import talnelio.InstantTraductor.R;

/** Remove-ads options, the unlock code, the promo tracker, the visual promo and the promo dialog. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = support.RealSleepClock.class)
public class RemoveAdsTest {

    /**
     * promoVerifyResult is static, so it is zeroed here or the next test would start with this
     * test's result.
     */
    @After
    public void endLeftSession() {
        SessionTest.endSession();
        InstantTraductor_Activity.promoVerifyResult = 0;
    }

    /**
     * Creates the parent folders first because the external backup folder may not exist yet;
     * Files.write replaces any existing content.
     */
    static void write(File file, String text) throws Exception {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * Only VISIBLE counts as shown; INVISIBLE and GONE both read as hidden, and an id missing from
     * the dialog throws NullPointerException.
     */
    static boolean shown(Dialog dialog, int id) {
        return dialog.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Needs mainDialog to be the promo dialog; a null mainDialog throws.
     */
    static String promoMessage(InstantTraductor_Activity activity) {
        return ((TextView) activity.mainDialog.findViewById(R.id.TvDialogPromo)).getText().toString();
    }

    @Test
    public void eachRemoveAdsOptionActs() throws Exception {
        // Called before the static AppRun.server field is used, so the settings below go to the
        // running server.
        AppRun.server();
        // The four flags map, in order, to rate, invite, pay and code: all true shows all four
        // rows, and "true;true;false;false" below shows only rate and invite.
        AppRun.server.set("ConfigPromo", "true;true;true;true");
        try {
            ActivityController<InstantTraductor_Activity> controller = SessionTest.startSynced();
            InstantTraductor_Activity activity = controller.get();
            Dialog options = SessionTest.openRemoveAds(activity);
            assertTrue(shown(options, R.id.LLValorar) && shown(options, R.id.LLInvita)
                    && shown(options, R.id.LLPago) && shown(options, R.id.LLCodigo));

            // Rate: the store page, then the thanks dialog when the user comes back.
            options.findViewById(R.id.BtLLValorar).performClick();
            // Rating opens the app's store page.
            assertEquals("market://details?id=vendor.InstantTraductor", shadowOf(activity).getNextStartedActivity().getDataString());
            // Only after leaving and coming back does the thanks message for rating appear.
            SessionTest.leaveAndReturn(controller);
            assertEquals(activity.getString(R.string.GTvPromo_UsuValorarApp_QuitarPubli), promoMessage(activity));
            activity.mainDialog.findViewById(R.id.BtIV_DialogCerrar).performClick();
            // Closing sets mainDialog to null rather than only hiding it.
            assertNull(activity.mainDialog);

            // Invite a friend: the logo shared through the FileProvider.
            SessionTest.openRemoveAds(activity).findViewById(R.id.BtLLInvitarAmigo).performClick();
            // The share goes through a chooser, so the real SEND intent is inside EXTRA_INTENT.
            Intent chooser = shadowOf(activity).getNextStartedActivity();
            Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
            assertEquals(Intent.ACTION_SEND, share.getAction());
            assertEquals("com.whatsapp", share.getPackage());
            assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=exampledev.InstantTraductor"));
            Uri logo = share.getParcelableExtra(Intent.EXTRA_STREAM);
            // The logo is shared as a content URI from the app's FileProvider authority.
            assertEquals("talnelio.InstantTraductor.fileprovider", logo.getAuthority());
            assertTrue(logo.getPath().endsWith("/logo.png"));
            // The file behind that URI must exist in the session's external folder and decode as
            // an image.
            assertNotNull(BitmapFactory.decodeFile(InstantTraductor_Activity.appSession.externalDir + "/logo.png"));
            SessionTest.leaveAndReturn(controller);
            assertEquals(activity.getString(R.string.GTvPromo_UsuInviataApp_QuitarPubli), promoMessage(activity));
            activity.mainDialog.findViewById(R.id.BtIV_DialogCerrar).performClick();

            // Pay: there is no billing, the dialog just closes.
            SessionTest.openRemoveAds(activity).findViewById(R.id.BtLLPago).performClick();
            // Paying only closes the offer: no dialog remains and no activity starts.
            assertNull(activity.mainDialog);
            assertNull(shadowOf(activity).getNextStartedActivity());

            // Enter a code: the code dialog.
            SessionTest.openRemoveAds(activity).findViewById(R.id.BtLLCodigo).performClick();
            assertTrue(activity.mainDialog.isShowing());
            assertNotNull(activity.mainDialog.findViewById(R.id.DialogVerifActCodigo_EtVerifActCodigo));
            AppRun.finish(controller);
        } finally {
            AppRun.server.set("ConfigPromo", null);
        }
    }

    @Test
    public void noWrongCodeAndNoForgedLicenceFileUnlocks() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A licence file with content the app did not produce; it must not count as a valid
        // licence.
        write(new File(app.getFilesDir(), "fLibPubliApp"), "bm8gbGljZW5jaWE=");
        // Counts the unlock requests already recorded, to prove that none of the codes below
        // reaches the server.
        int unlockRequests = AppRun.server().records("desbloqueo").size();
        ActivityController<InstantTraductor_Activity> controller = SessionTest.startSynced();
        InstantTraductor_Activity activity = controller.get();
        // The forged file is rejected, so the ads are still set up.
        assertFalse(InstantTraductor_Activity.appSession.libPubliValid);
        assertNotNull(activity.autoPublicity);

        // Five malformed codes: empty, without a dash, two groups of letters, a trailing dash and
        // too many groups.
        String[] codes = {"", "12345678", "ABCD-EFGH", "1234-", "AB-CD-EF-GH-IJ-KL-MN-OP"};
        for (String code : codes) {
            SessionTest.openRemoveAds(activity).findViewById(R.id.BtLLCodigo).performClick();
            Dialog verify = activity.mainDialog;
            ((TextView) verify.findViewById(R.id.DialogVerifActCodigo_EtVerifActCodigo)).setText(code);
            // Clears earlier toasts so the latest toast comes from this click.
            ShadowToast.reset();
            verify.findViewById(R.id.DialogVerifActCodigo_BtVerifActCodigo).performClick();
            AppRun.idle();
            // Each code gets the textsetup16 toast; the code is the failure message, so it names
            // which code slipped through.
            assertEquals(code, activity.getString(R.string.textsetup16), ShadowToast.getTextOfLatestToast());
            // A rejected code also closes the code dialog.
            assertNull(code, activity.mainDialog);
        }
        // The codes are rejected without any unlock request being sent.
        assertEquals(unlockRequests, AppRun.server.records("desbloqueo").size());
        assertFalse(InstantTraductor_Activity.appSession.libPubliValid);
        AppRun.finish(controller);
    }

    @Test
    public void visualPromoRunsThePromoTrackerOncePerDay() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // DAY_OF_YEAR runs from 1 to 366 and is kept as text in both promo files.
        String day = String.valueOf(Calendar.getInstance().get(Calendar.DAY_OF_YEAR));
        File backup = new File(app.getExternalFilesDir(null) + "/.InstantTraductor", ".AdPromo");
        // Only the backup under external files holds a promo before the start; the internal
        // .AdPromo is absent.
        write(backup, "1:0:0:0");
        AppRun.server();
        AppRun.server.set("ConfigVisualPromo", "true:0");
        AppRun.server.set("ConfigPromo", "true;true;false;false");
        try {
            // A promo waiting in the backup file: restored, started today, the day recorded, the offer opened.
            ActivityController<InstantTraductor_Activity> controller = SessionTest.startSynced();
            InstantTraductor_Activity activity = controller.get();
            // The visual promo opens the offer by itself at start, with the rate row showing.
            assertTrue(activity.mainDialog.isShowing() && shown(activity.mainDialog, R.id.LLValorar));
            File promo = new File(app.getFilesDir(), ".AdPromo");
            File shownDay = new File(app.getFilesDir(), "fVisualPromo");
            // The promo is restored and started: "1:0:0:0" becomes "2:0:<today>:0", so on day 45
            // both files read "2:0:45:0".
            assertEquals("2:0:" + day + ":0", FileUtil.readText(promo, (int) promo.length()));
            assertEquals("2:0:" + day + ":0", FileUtil.readText(backup, (int) backup.length()));
            // fVisualPromo stores the day the offer was shown, which limits it to once a day.
            assertEquals(day, FileUtil.readText(shownDay, (int) shownDay.length()));
            Dialog options = SessionTest.openRemoveAds(activity);
            assertTrue(shown(options, R.id.LLValorar) && shown(options, R.id.LLInvita));
            // Pay and code stay hidden because ConfigPromo turns them off.
            assertTrue(!shown(options, R.id.LLPago) && !shown(options, R.id.LLCodigo));
            AppRun.finish(controller);

            // Once a day: already shown today, the offer does not open again.
            controller = SessionTest.startSynced();
            // Same day: fVisualPromo already holds today, so no offer opens at start.
            assertNull(controller.get().mainDialog);
            AppRun.finish(controller);

            // Both promos over, last shown another day: rate and invite are no longer offered.
            write(promo, "-1:-1:0:0");
            // No day of the year reaches 400, so the stored day never matches today.
            write(shownDay, "400");
            controller = SessionTest.startSynced();
            activity = controller.get();
            options = SessionTest.openRemoveAds(activity);
            // With both promos at -1, neither rate nor invite is offered.
            assertTrue(!shown(options, R.id.LLValorar) && !shown(options, R.id.LLInvita));
            // The offer was not shown automatically this time, so the stored day is not rewritten.
            assertEquals("400", FileUtil.readText(shownDay, (int) shownDay.length()));
            AppRun.finish(controller);
        } finally {
            // Reset even on failure, so later tests do not see the visual promo or the narrowed
            // options.
            AppRun.server.set("ConfigVisualPromo", null);
            AppRun.server.set("ConfigPromo", null);
        }
    }
}
