package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import androidx.core.content.FileProvider;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import support.AppRun;
import talnelio.InstantTraductor.InstantTraductor_Activity;
import talnelio.InstantTraductor.R;

/** Rating or inviting from the remove-ads offer keeps the ads off while its promotion runs. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = support.RealSleepClock.class)
public class PromoTest {

    @After
    public void endLeftSession() {
        SessionTest.endSession();
        InstantTraductor_Activity.promoVerifyResult = 0;
    }

    /** Each test has new app folders, but FileProvider keeps the roots it read first (the invitation's logo). */
    @Before
    @After
    public void forgetFileProviderRoots() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    @Test
    public void ratingTurnsTheAdsOffUntilItsPromotionEnds() throws Exception {
        adsOffWhileThePromotionRuns(R.id.BtLLValorar, "2:0:%1$d:0", "-1:0:%1$d:0");
    }

    @Test
    public void invitingTurnsTheAdsOffUntilItsPromotionEnds() throws Exception {
        adsOffWhileThePromotionRuns(R.id.BtLLInvitarAmigo, "0:2:0:%1$d", "0:-1:0:%1$d");
    }

    static void adsOffWhileThePromotionRuns(int option, String running, String over) throws Exception {
        int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
        File promo = new File(RuntimeEnvironment.getApplication().getFilesDir(), ".AdPromo");
        ActivityController<InstantTraductor_Activity> controller = SessionTest.startSynced();
        InstantTraductor_Activity first = controller.get();
        assertTrue(AppRun.waitFor(() -> first.autoPublicity != null && first.autoPublicity.bannerView != null));
        View frame = first.autoPublicity.bannerContainer;

        // Rate (or invite), back to the app, thanked: the promotion runs and the banner goes.
        SessionTest.openRemoveAds(first).findViewById(option).performClick();
        SessionTest.leaveAndReturn(controller);
        assertEquals(String.format(running, day), Files.readString(promo.toPath()));
        assertTrue(AppRun.waitFor(() -> first.autoPublicity.bannerView == null));
        assertEquals(View.GONE, frame.getVisibility());
        AppRun.finish(controller);

        // The next start while it runs: no ad is asked for.
        int asked = AdView.loadCount + InterstitialAd.loadCount;
        controller = SessionTest.startSynced();
        InstantTraductor_Activity second = controller.get();
        assertTrue(AppRun.waitFor(() -> second.autoPublicity != null));
        AppRun.waitFor(() -> false, 6000);
        assertNull(second.autoPublicity.bannerView);
        assertEquals(asked, AdView.loadCount + InterstitialAd.loadCount);
        AppRun.finish(controller);

        // Six days on (its saved day moved back) the promotion is over and the ads come back.
        Files.writeString(promo.toPath(), String.format(running, day > 6 ? day - 6 : day + 359));
        controller = SessionTest.startSynced();
        InstantTraductor_Activity third = controller.get();
        assertTrue(AppRun.waitFor(() -> third.autoPublicity != null && third.autoPublicity.bannerView != null));
        assertEquals(String.format(over, day > 6 ? day - 6 : day + 359), Files.readString(promo.toPath()));
        AppRun.finish(controller);
    }
}
