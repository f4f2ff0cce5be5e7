package ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.widget.Spinner;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import app.idiom.IdiomOrderAdapter;
import support.AppRun;
import support.RealSleepClock;
import talnelio.InstantTraductor.InstantTraductor_Activity;
import talnelio.InstantTraductor.R;

/**
 * What the app tells Firebase Analytics (stand-in), the real-time state reports (EnvInfoSender) and
 * the error reports (ErrorLogger) it sends to the local server, as the session's ConfigInfoError
 * ("errorReports:realtimeInfo") allows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class AnalyticsTest {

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
    public void userActionsAreLoggedToAnalytics() throws Exception {
        InstantTraductor_Activity a = AdsTest.launch().get();
        AdsTest.click(a, "BtRefresh1");
        FirebaseAnalytics.Event refresh = last("Click_BtRefresh1");
        assertNotNull(refresh);
        assertNull(refresh.params);

        AdsTest.click(a, "BtBorrar2");
        assertEquals(2, last("BtLimpPant").params.getInt("PulsoLimpPant"));

        // A language pick logs the language the panel had until then.
        String left = a.langCode1;
        int logged = FirebaseAnalytics.events.size();
        Spinner spinner = a.langSpinner1;
        spinner.setSelection(((IdiomOrderAdapter) spinner.getAdapter()).store.indexOf("en"), false);
        AppRun.idle();
        assertEquals("en", a.langCode1);
        FirebaseAnalytics.Event pick = FirebaseAnalytics.events.get(logged);
        assertEquals("SelecIdio1", pick.name);
        assertEquals(left, pick.params.getString("UsuSelecIdio"));
    }

    @Test
    public void stateReportsFollowTheSession() throws Exception {
        int sent = AppRun.server().records("telemetria").size();
        ActivityController<InstantTraductor_Activity> c = AdsTest.launch();
        InstantTraductor_Activity a = c.get();
        // I when the ads start, S when the app leaves the screen, R when it comes back, F on exit
        // (an ad check already under way may still send an I in between).
        assertTrue(AppRun.waitFor(() -> states(sent).contains("I")));
        c.pause().stop();
        assertTrue(AppRun.waitFor(() -> states(sent).matches(".*I+S.*")));
        c.restart().start().resume();
        assertTrue(AppRun.waitFor(() -> states(sent).matches(".*I+S.*R.*")));
        // Back, then the exit dialog's accept button, leaves the app.
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(AppRun.waitFor(() -> a.mainDialog != null && a.mainDialog.findViewById(R.id.DialogSalir_BtAcept) != null));
        assertTrue(a.mainDialog.findViewById(R.id.DialogSalir_BtAcept).performClick());
        assertTrue(AppRun.waitFor(() -> states(sent).matches(".*I+S.*R.*F.*")));
        assertTrue(a.isFinishing());
        List<Map<String, String>> all = AppRun.server.records("telemetria");
        Map<String, String> report = all.get(sent + states(sent).indexOf('I'));
        assertEquals("/HEnvInfoSeguiTiempoReal", report.get("_ruta"));
        assertEquals("InstantTraductor", report.get("A"));
        assertEquals("85", report.get("V"));
        assertEquals("servidorlocal", report.get("IdSegui"));
        assertTrue(report.get("T").matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
        AdsTest.end();

        // Real-time info off in the session settings: nothing is sent.
        AdsTest.reset();
        AppRun.server.set("ConfigInfoError", "true:false");
        c = AdsTest.launch();
        InstantTraductor_Activity b = c.get();
        assertTrue(AppRun.waitFor(() -> b.autoPublicity != null && b.autoPublicity.bannerView != null));
        int before = AppRun.server.records("telemetria").size();
        c.pause().stop();
        Thread.sleep(1000);
        assertEquals(before, AppRun.server.records("telemetria").size());
    }

    @Test
    public void errorsAreReportedOnlyWhenTheSessionEnablesIt() {
        // Session ad settings that run into errors: a native ad type showing the self-promotion
        // picture (it has no banner to put it on) and a promotion address that is no URL.
        errorProneAds();
        int sent = AppRun.server().records("errores").size();
        AdsTest.launch();
        assertTrue(AppRun.waitFor(() -> AppRun.server.records("errores").size() > sent));
        Map<String, String> report = AppRun.server.records("errores").get(sent);
        assertEquals("/HEnvInfoServErrores", report.get("_ruta"));
        assertEquals("InstantTraductor", report.get("App"));
        assertEquals("9.92", report.get("Version"));
        assertTrue(report.get("Disp").startsWith("InstantTraductor , 9.92 , "));
        assertTrue(report.get("Errores").startsWith("Error_"));
        AdsTest.end();

        AdsTest.reset();
        errorProneAds();
        AppRun.server.set("ConfigInfoError", "false:true");
        int states = AppRun.server.records("telemetria").size();
        InstantTraductor_Activity b = AdsTest.launch().get();
        assertTrue(AppRun.waitFor(() -> b.autoPublicity != null));
        int before = AppRun.server.records("errores").size();
        // Three ad checks later (each sends a state report), still no error report.
        assertTrue(AppRun.waitFor(() -> AppRun.server.records("telemetria").size() > states + 3));
        assertEquals(before, AppRun.server.records("errores").size());
    }

    static void errorProneAds() {
        AppRun.server().set("ConfigPubli", "2;-1;40;500;1");
        AppRun.server().set("UrlAutoPubli", "{base}/autopubli.one/img/ap1.png;ap2.png");
    }

    /** The state letters (E) sent since the given number of reports, in order. */
    static String states(int since) {
        List<Map<String, String>> all = AppRun.server.records("telemetria");
        StringBuilder letters = new StringBuilder();
        for (int i = since; i < all.size(); i++) {
            letters.append(all.get(i).get("E"));
        }
        return letters.toString();
    }

    /** The latest event of that name logged to the analytics stand-in, or null. */
    static FirebaseAnalytics.Event last(String name) {
        synchronized (FirebaseAnalytics.events) {
            for (int i = FirebaseAnalytics.events.size() - 1; i >= 0; i--) {
                if (FirebaseAnalytics.events.get(i).name.equals(name)) {
                    return FirebaseAnalytics.events.get(i);
                }
            }
        }
        return null;
    }
}
