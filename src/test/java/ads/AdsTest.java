/*
 * Robolectric tests that launch the main activity through AppRun, set the server's ad settings and
 * read the counters and switches kept in statics on the ad, consent and analytics classes. Each
 * test starts from reset(), which zeroes those statics and the static schedule of
 * AutoPublicityAdapter. Ad setup runs asynchronously after launch, so the tests poll with
 * AppRun.waitFor before asserting. tearDown ends whatever activity is still running and clears the
 * settings, so a failed test leaves nothing behind for the next one.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.UserMessagingPlatform;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import support.AppRun;
import support.RealSleepClock;
import talnelio.InstantTraductor.InstantTraductor_Activity;
import talnelio.InstantTraductor.R;

/**
 * The ads as the server's session settings (ConfigPubliPosIni, ConfigPubli) and the Mobile Ads
 * stand-in (MobileAds.fill) make them: the banner in its frame, interstitial and native ads by the
 * schedule, the self-promotion images when no ad fills the banner.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class AdsTest {

    /** The session settings these tests change (restored after each test). */
    static final String[] SETTINGS = {"ConfigPubliPosIni", "ConfigPubli", "ConfigInfoError", "UrlAutoPubli", "RedirUrlAutoPubli"};

    /**
     * Statics outlive a test within the same JVM, so every test starts from reset() rather than
     * from what the previous test left.
     */
    @Before
    public void setUp() {
        reset();
    }

    /**
     * Ends the activity even when an assertion threw before the test's own end(), then clears the
     * settings the test may have set.
     */
    @After
    public void tearDown() {
        end();
        restoreServer();
    }

    /** The activity of the running test, ended after it even when the test fails. */
    static ActivityController<InstantTraductor_Activity> running;

    /**
     * Keeping the controller in running lets end() and tearDown finish it whichever way the test
     * exits.
     */
    static ActivityController<InstantTraductor_Activity> launch() {
        running = AppRun.launch();
        return running;
    }

    static void end() {
        // Skips an activity that is already destroyed; running is cleared in every case, so a
        // second end() does nothing.
        if (running != null && !running.get().isDestroyed()) {
            AppRun.finish(running);
        }
        running = null;
    }

    @Test
    public void bannerGoesToTheFrameTheServerNamesAndFollowsTheActivity() {
        // Position 0 puts the banner in the top frame, publi_FL_ActPrinc, and leaves the middle
        // frame empty, as checked below.
        AppRun.server().set("ConfigPubliPosIni", "0");
        ActivityController<InstantTraductor_Activity> c = launch();
        InstantTraductor_Activity a = c.get();
        // The banner is built after launch on other threads, so the test waits for it instead of
        // asserting at once.
        assertTrue(AppRun.waitFor(() -> a.autoPublicity != null && a.autoPublicity.bannerView != null));
        AdView banner = a.autoPublicity.bannerView;
        FrameLayout top = a.findViewById(R.id.publi_FL_ActPrinc);
        assertSame(top, banner.getParent());
        assertEquals(View.VISIBLE, top.getVisibility());
        assertEquals(0, ((FrameLayout) a.findViewById(R.id.publi_FL_ActDivVozAct)).getChildCount());
        assertEquals(a.getString(R.string.ad_id_Banner_3), banner.getAdUnitId());
        // reset() zeroed initCount, so 1 means this launch initialized Mobile Ads exactly once.
        assertEquals(1, MobileAds.initCount);
        assertTrue(AppRun.waitFor(() -> AdView.loadCount >= 1));
        // Pausing and resuming the controller must reach the banner: its paused flag follows the
        // activity's lifecycle.
        c.pause();
        assertTrue(banner.paused);
        c.resume();
        assertFalse(banner.paused);
        end();
    }

    @Test
    public void positionTwoAlternatesTheFrameFromOneSessionToTheNext() {
        AppRun.server().set("ConfigPubliPosIni", "2");
        // With position 2 the frame changes each launch; three launches in a row give middle, top,
        // middle, starting from the state reset() left.
        int[] frames = {R.id.publi_FL_ActDivVozAct, R.id.publi_FL_ActPrinc, R.id.publi_FL_ActDivVozAct};
        for (int frame : frames) {
            ActivityController<InstantTraductor_Activity> c = launch();
            InstantTraductor_Activity a = c.get();
            assertTrue(AppRun.waitFor(() -> a.autoPublicity != null && a.autoPublicity.bannerView != null));
            assertSame(a.findViewById(frame), a.autoPublicity.bannerView.getParent());
            // Each session ends before the next launch, so each iteration counts as one session.
            end();
        }
    }

    @Test
    public void interstitialIsShownOnceTheImpressionsReachTheLimit() {
        // fill makes the ad requests succeed, so an interstitial loads and can be shown.
        MobileAds.fill = true;
        // adType 1 (banner + interstitial), showMode 2, showLimit 1.
        AppRun.server().set("ConfigPubli", "1;2;1;500;1");
        ActivityController<InstantTraductor_Activity> c = launch();
        InstantTraductor_Activity a = c.get();
        // Waits for countA as well as showCount, so the later assertions read the counters only
        // after both have reached 1.
        assertTrue(AppRun.waitFor(() -> InterstitialAd.showCount == 1 && AutoPublicityAdapter.countA == 1));
        AutoPublicityAdapter ads = a.autoPublicity;
        assertTrue(ads.bannerReady);
        // Shown and closed: the impressions of the session moved to the total, the ad was used up.
        assertEquals(0, AutoPublicityAdapter.impressionCount);
        assertFalse(AutoPublicityAdapter.blocking);
        assertEquals(1, InterstitialAd.showCount);
        end();
    }

    @Test
    public void nativeAdFillsTheMiddleFrame() {
        MobileAds.fill = true;
        // adType 2 (native banner + interstitial).
        AppRun.server().set("ConfigPubli", "2;2;40;500;1");
        ActivityController<InstantTraductor_Activity> c = launch();
        InstantTraductor_Activity a = c.get();
        FrameLayout middle = a.findViewById(R.id.publi_FL_ActDivVozAct);
        // The native ad view is added later; exactly one child, a NativeAdView, is expected in the
        // middle frame.
        assertTrue(AppRun.waitFor(() -> middle.getChildCount() == 1 && middle.getChildAt(0) instanceof NativeAdView));
        NativeAdView adView = (NativeAdView) middle.getChildAt(0);
        assertNotNull(adView.findViewById(R.id.headLine_TextView));
        // The stand-in's ad has no assets: their views are left out of sight.
        assertEquals(View.INVISIBLE, adView.findViewById(R.id.body_TextView).getVisibility());
        assertEquals(View.GONE, adView.findViewById(R.id.icon_ImageView).getVisibility());
        // An ad with a headline shows it.
        AutoPublicityAdapter.populateNativeAd(a.autoPublicity, new NativeAd() {
            public String getHeadline() { return "Titular"; }
            public String getBody() { return null; }
            public String getCallToAction() { return null; }
            public Image getIcon() { return null; }
            public String getPrice() { return null; }
            public String getStore() { return null; }
            public Double getStarRating() { return null; }
            public String getAdvertiser() { return null; }
        }, adView);
        assertEquals("Titular", ((TextView) adView.findViewById(R.id.headLine_TextView)).getText().toString());
        // With adType 2 the ads come through AdLoader and no AdView banner is made, so bannerView
        // stays null.
        assertTrue(AdLoader.loadCount >= 1);
        assertTrue(AutoPublicityAdapter.countJ >= 1);
        assertNull(a.autoPublicity.bannerView);
        end();
    }

    @Test
    public void selfPromotionImagesShowWhenNoAdFillsAndOpenTheirLink() throws Exception {
        // Only image requests made after this count are checked, so records from earlier launches
        // are left out.
        int images = AppRun.server().records("imagen").size();
        ActivityController<InstantTraductor_Activity> c = launch();
        InstantTraductor_Activity a = c.get();
        // Waits until the background picture is set at the server's 320-pixel width, not just
        // until the banner exists.
        assertTrue(AppRun.waitFor(() -> a.autoPublicity != null && a.autoPublicity.bannerView != null
                && shownImage(a.autoPublicity.bannerView) != null && shownImage(a.autoPublicity.bannerView).getWidth() == 320));
        AutoPublicityAdapter ads = a.autoPublicity;
        Set<String> fetched = new HashSet<>();
        for (Map<String, String> image : AppRun.server.records("imagen").subList(images, AppRun.server.records("imagen").size())) {
            fetched.add(image.get("_ruta"));
        }
        assertEquals(new HashSet<>(Arrays.asList("/autopubli.one/img/ap1.png", "/autopubli.one/img/ap2.png")), fetched);
        String base = "http://127.0.0.1:" + AppRun.server.port() + "/autopubli.one/";
        // GestAP holds the image URLs joined by ';', then ',', then the redirect URLs joined by
        // ';', in the order ap1, ap2.
        assertEquals(base + "img/ap1.png;" + base + "img/ap2.png," + base + "ir/ap1;" + base + "ir/ap2",
                new String(Files.readAllBytes(new File(ads.cacheDir, "GestAP").toPath()), StandardCharsets.UTF_8));
        // The image of the turn, read from its cached file (the server's pictures are 320 x 50).
        String turn = "ap" + (ads.rotationIndex + 1);
        Bitmap shown = shownImage(ads.bannerView);
        // The bitmap was decoded from the cached file of the current turn: rotationIndex 0 gives
        // ap1.png, 1 gives ap2.png.
        assertEquals(new File(ads.cacheDir, turn + ".png").getPath(), shadowOf(shown).getCreatedFromPath());
        assertEquals(50, shown.getHeight());
        // Interstitials were asked for, none came.
        assertTrue(InterstitialAd.loadCount >= 1);
        assertEquals(0, InterstitialAd.showCount);

        // Clicking the banner opens the redirect link of the same turn in a VIEW intent and counts
        // one redirect.
        assertTrue(ads.bannerView.performClick());
        Intent opened = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(base + "ir/" + turn, opened.getDataString());
        assertEquals(1, AutoPublicityAdapter.redirectCount);
        end();
    }

    @Test
    public void scheduleRulesOfTheShowModes() throws Exception {
        // showMode 4: a long translation counts as taps; impressions + taps x showLimit reaching
        // scoreThreshold shows the interstitial before the impressions reach showLimit.
        MobileAds.fill = true;
        // Fields: adType 1, showMode 4, showLimit 40, scoreThreshold 41. After one impression and
        // one tap the score is 1 + 1 × 40 = 41, reaching 41 while the impressions (1) are far
        // below 40.
        AppRun.server().set("ConfigPubli", "1;4;40;41;1");
        ActivityController<InstantTraductor_Activity> c = launch();
        InstantTraductor_Activity a = c.get();
        assertTrue(AppRun.waitFor(() -> a.autoPublicity != null && a.autoPublicity.interstitialReady
                && AutoPublicityAdapter.impressionCount == 1));
        // Lets 11 seconds of uptime pass with the single impression, checking that nothing is
        // shown before the tap.
        long checks = SystemClock.uptimeMillis() + 11000;
        AppRun.waitFor(() -> SystemClock.uptimeMillis() > checks);
        assertEquals(0, InterstitialAd.showCount);
        // Eighty repetitions of "word " make the text long enough for the refresh to count as a
        // tap.
        type(a.inputText1, "word ".repeat(80));
        click(a, "BtRefresh1");
        assertEquals(1, AutoPublicityAdapter.tapCount);
        assertTrue(AppRun.waitFor(() -> InterstitialAd.showCount == 1));
        end();

        // showMode 0: the banner frame is hidden and nothing is shown in it.
        reset();
        // reset() left fill false, so no ad would fill the banner in any case.
        AppRun.server.set("ConfigPubli", "1;0;40;500;1");
        c = launch();
        InstantTraductor_Activity b = c.get();
        assertTrue(AppRun.waitFor(() -> b.autoPublicity != null && b.autoPublicity.bannerView != null));
        FrameLayout middle = b.findViewById(R.id.publi_FL_ActDivVozAct);
        assertEquals(View.GONE, middle.getVisibility());
        // With showMode 0 no banner load is made at all, beyond the frame being hidden.
        assertEquals(0, AdView.loadCount);
        end();
    }

    /** The picture a banner shows when no ad fills it (its background), or null. */
    static Bitmap shownImage(AdView banner) {
        // Only a BitmapDrawable background counts; a colour, another drawable or no background
        // gives null.
        Drawable background = banner.getBackground();
        return background instanceof BitmapDrawable ? ((BitmapDrawable) background).getBitmap() : null;
    }

    /** The stand-ins' records and switches, and the ad counters and settings kept in statics, as at a first start. */
    static void reset() {
        MobileAds.initCount = 0;
        MobileAds.fill = false;
        AdView.loadCount = 0;
        AdLoader.loadCount = 0;
        InterstitialAd.loadCount = 0;
        InterstitialAd.showCount = 0;
        // events is locked while being cleared because analytics may be logging from another
        // thread.
        synchronized (FirebaseAnalytics.events) {
            FirebaseAnalytics.events.clear();
        }
        // Consent starts unanswered, as on a first start, and becomes OBTAINED when the form is
        // answered.
        UserMessagingPlatform.status = ConsentInformation.ConsentStatus.UNKNOWN;
        UserMessagingPlatform.formAnswer = ConsentInformation.ConsentStatus.OBTAINED;
        UserMessagingPlatform.requestCount = 0;
        UserMessagingPlatform.formShownCount = 0;
        // The first bracket holds the same five fields as ConfigPubli (1:2:40:500:1), separated by
        // colons here.
        AutoPublicityAdapter.loadPublishConfig("[1:2:40:500:1];[0,0,0,0,0,0,0,0,0,0,0,0,0,0,0]");
        // These static flags survive between tests, so they are cleared here explicitly.
        AutoPublicityAdapter.thresholdReached = false;
        AutoPublicityAdapter.blocking = false;
        restoreServer();
    }

    static void restoreServer() {
        // A null value undoes the test's setting for each key listed in SETTINGS.
        for (String key : SETTINGS) {
            AppRun.server().set(key, null);
        }
    }

    /** Touches the field (which takes its hint away) and types the text. */
    static void type(EditText field, String text) {
        long now = SystemClock.uptimeMillis();
        // Down and up at (5, 5) at the same instant make a plain tap, which the field needs before
        // setText.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        field.setText(text);
    }

    /** Clicks the main screen's view whose layout android:onClick names the method. */
    static void click(InstantTraductor_Activity a, String method) throws Exception {
        // Finds the view by the method named in its android:onClick, so no view id is needed.
        View view = AppRun.withOnClick(a.getWindow().getDecorView(), method);
        assertNotNull("no view with android:onClick=" + method, view);
        assertTrue(view.performClick());
        // idle runs the main-thread work the click posted, so counters such as tapCount are
        // current when the caller asserts.
        AppRun.idle();
    }
}
