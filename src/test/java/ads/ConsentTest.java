/*
 * Checks that the consent form is requested and shown when the activity starts, and that ads are
 * set up only once consent is obtained. Each test first resets the ad state through AdsTest and
 * ends and restores the server afterwards. The counters and status read from UserMessagingPlatform
 * let the tests count requests and forms. Setting formAnswer before an action sets what the next
 * form returns.
 */
package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.google.android.ump.ConsentInformation.ConsentStatus;
import com.google.android.ump.UserMessagingPlatform;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import support.AppRun;
import support.RealSleepClock;
import talnelio.InstantTraductor.InstantTraductor_Activity;

/** The user's consent for ads, asked through the consent platform (stand-in) at start and before translating. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class ConsentTest {

    @Before
    public void setUp() {
        AdsTest.reset();
    }

    @After
    public void tearDown() {
        AdsTest.end();
        AdsTest.restoreServer();
    }

    @Test
    public void consentIsAskedAtStart() {
        InstantTraductor_Activity a = AdsTest.launch().get();
        // Polling is needed because consent is settled asynchronously; adsInitialized only turns
        // true after the form has answered OBTAINED.
        assertTrue(AppRun.waitFor(() -> a.consentManager != null && a.consentManager.adsInitialized.get()));
        // Exactly one consent request and one form at start; a second form here would mean the
        // start path asked twice.
        assertEquals(1, UserMessagingPlatform.requestCount);
        assertEquals(1, UserMessagingPlatform.formShownCount);
        assertEquals(ConsentStatus.OBTAINED, UserMessagingPlatform.status);
    }

    @Test
    public void missingConsentIsAskedAgainBeforeTranslating() throws Exception {
        // The user closes the first form without answering.
        UserMessagingPlatform.formAnswer = ConsentStatus.REQUIRED;
        InstantTraductor_Activity a = AdsTest.launch().get();
        assertTrue(AppRun.waitFor(() -> a.consentManager != null && UserMessagingPlatform.formShownCount == 1));
        // While consent stays REQUIRED the ads are not initialized.
        assertEquals(false, a.consentManager.adsInitialized.get());

        UserMessagingPlatform.formAnswer = ConsentStatus.OBTAINED;
        AdsTest.type(a.inputText1, "Hello world");
        // With text typed, this translate click is what makes the app show the form a second time,
        // now answered OBTAINED.
        AdsTest.click(a, "BtRefresh1");
        assertTrue(AppRun.waitFor(() -> UserMessagingPlatform.formShownCount == 2));
        assertEquals(ConsentStatus.OBTAINED, UserMessagingPlatform.status);

        // Given now: the next translation asks nothing.
        Thread.sleep(3100);
        // With consent obtained, this translation must not open the form again, so the shown count
        // stays at 2.
        AdsTest.click(a, "BtRefresh1");
        AppRun.idle();
        assertEquals(2, UserMessagingPlatform.formShownCount);
        assertNotNull(a.consentManager);
    }
}
