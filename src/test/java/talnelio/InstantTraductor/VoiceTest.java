/*
 * Drives the translator's main screen under Robolectric to check speech capture and spoken output
 * end to end. Tests launch the activity through AppRun, and most set the panels to English and
 * Spanish. They then press the mic and speaker buttons with timed clicks and play the device's
 * side: firing recognizer callbacks, delivering activity results, granting or denying RECORD_AUDIO
 * and reporting the TextToSpeech engines ready. Results are read through Robolectric shadows (the
 * latest SpeechRecognizer, started intents, popup menus, toasts, spoken text) and through the
 * stored settings, with AppRun.waitFor polling for work that finishes after the click returns. The
 * package-private static helpers at the end are shared by all of these tests.
 */
package talnelio.InstantTraductor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.SystemClock;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;
import android.speech.tts.TextToSpeech;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSpeechRecognizer;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowToast;

import ads.TtsSpeaker;
import support.AppRun;
import support.RealSleepClock;

/**
 * Voice input (microphone buttons: in-app recognizer or the system's) and spoken output (speaker
 * buttons, TextToSpeech), driven from the main screen's buttons through the click guard.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class VoiceTest {

    @Test
    public void micClickListensInPanelLanguageAndTranslates() throws Exception {
        ActivityController<InstantTraductor_Activity> c = AppRun.launch();
        InstantTraductor_Activity a = c.get();
        pickEnEs(a);
        // The permission is granted before the click, so the first mic click starts the in-app
        // recognizer instead of asking for RECORD_AUDIO.
        grantMic(true);
        click(a, R.id.InstantTraductor_BtMicroIdio1);
        // Passing null accepts any recognizer; the wait also requires that listening has started
        // with an intent.
        SpeechRecognizer r = awaitRecognizer(null);
        // The recognizer intent carries the language of the panel whose mic was pressed, here
        // en-us for panel 1.
        assertEquals("en-us", shadowOf(r).getLastRecognizerIntent().getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // Ready and then results: the heard text fills panel 1 while the capture is still running.
        shadowOf(r).triggerOnReadyForSpeech(new Bundle());
        shadowOf(r).triggerOnResults(results("Hello world"));
        assertTrue(AppRun.waitFor(() -> a.inputText1.getText().toString().equals("Hello world")));
        // A second click ends the capture: the text heard is translated into the other panel.
        click(a, R.id.InstantTraductor_BtMicroIdio1);
        assertTrue(AppRun.waitFor(() -> a.inputText2.getText().toString().trim().equals("Hola Mundo")));
        // Ending the capture leaves the heard text in panel 1 as it was.
        assertEquals("Hello world", a.inputText1.getText().toString());
        AppRun.finish(c);
    }

    @Test
    public void micDoubleClickChoosesCaptureMode() throws Exception {
        ActivityController<InstantTraductor_Activity> c = AppRun.launch();
        InstantTraductor_Activity a = c.get();
        // A double click on panel 2's mic opens the capture-mode menu; choosing Auto changes the
        // image of both mic buttons, not just the one clicked.
        chooseFromPopup(a, R.id.InstantTraductor_BtMicroIdio2, R.id.MOpcMicro_Auto);
        assertEquals(R.drawable.img_btmicro_auto, imageOf(a, R.id.InstantTraductor_BtMicroIdio1));
        assertEquals(R.drawable.img_btmicro_auto, imageOf(a, R.id.InstantTraductor_BtMicroIdio2));
        // The choice is stored in the session settings under CaptAudio, and the next launch reads
        // it back.
        assertEquals("1", InstantTraductor_Activity.appSession.settings.getString("CaptAudio"));
        AppRun.finish(c);
        // The next start shows the saved mode.
        ActivityController<InstantTraductor_Activity> next = AppRun.launch();
        assertEquals(R.drawable.img_btmicro_auto, imageOf(next.get(), R.id.InstantTraductor_BtMicroIdio1));
        AppRun.finish(next);
    }

    @Test
    public void systemRecognizerResultIsTranslated() throws Exception {
        ActivityController<InstantTraductor_Activity> c = AppRun.launch();
        InstantTraductor_Activity a = c.get();
        pickEnEs(a);
        chooseFromPopup(a, R.id.InstantTraductor_BtMicroIdio2, R.id.MOpcMicro_Auto);
        // In Auto capture mode a single click on panel 2's mic starts the system recognizer
        // activity instead of a SpeechRecognizer.
        click(a, R.id.InstantTraductor_BtMicroIdio2);
        ShadowActivity.IntentForResult started = awaitStarted(a);
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
        assertEquals(1, started.requestCode);
        // The intent carries panel 2's language, here es-es.
        assertEquals("es-es", started.intent.getStringExtra(RecognizerIntent.EXTRA_LANGUAGE));
        // The result is delivered to the activity under the request code it started with. Panel 2
        // is filled at once, so no wait is needed. The translation into panel 1 arrives later and
        // is compared ignoring case.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, spoken("Hola mundo"));
        assertEquals("Hola mundo", a.inputText2.getText().toString());
        assertTrue(AppRun.waitFor(() -> a.inputText1.getText().toString().trim().equalsIgnoreCase("Hello world")));
        AppRun.finish(c);
    }

    @Test
    public void speakerReadsPanelTextInItsLanguage() throws Exception {
        ActivityController<InstantTraductor_Activity> c = AppRun.launch();
        InstantTraductor_Activity a = c.get();
        pickEnEs(a);
        // Both engines are marked initialized, as the device would report after binding; every
        // speak check below comes after this.
        ttsReady(a);
        translate(a, "Hello world");
        click(a, R.id.InstantTraductor_BtAltaVozIdio2);
        ShadowTextToSpeech voice2 = spoken(a.ttsPlayer2);
        // Speaker 2 reads panel 2's translated text with a Spanish locale; the text is trimmed, as
        // the panel comparisons are.
        assertEquals("Hola Mundo", voice2.getLastSpokenText().trim());
        assertEquals("es", voice2.getCurrentLanguage().getLanguage());
        click(a, R.id.InstantTraductor_BtAltaVozIdio1);
        ShadowTextToSpeech voice1 = spoken(a.ttsPlayer1);
        // Speaker 1 reads panel 1 exactly as typed, in English.
        assertEquals("Hello world", voice1.getLastSpokenText());
        assertEquals("en", voice1.getCurrentLanguage().getLanguage());
        AppRun.finish(c);
    }

    /** The system's voice-data installer covers the app (pause and stop); the text waits and is read after it. */
    @Test
    @Config(shadows = SpanishDataMissing.class)
    public void speechWaitsForVoiceDataAcrossTheInstallersStop() throws Exception {
        ActivityController<InstantTraductor_Activity> c = AppRun.launch();
        InstantTraductor_Activity a = c.get();
        pickEnEs(a);
        ttsReady(a);
        translate(a, "Good morning");
        // Because Spanish reports LANG_MISSING_DATA, pressing speaker 2 starts the voice-data
        // installer intent instead of speaking.
        click(a, R.id.InstantTraductor_BtAltaVozIdio2);
        ShadowActivity.IntentForResult install = awaitStarted(a);
        assertEquals(TextToSpeech.Engine.ACTION_INSTALL_TTS_DATA, install.intent.getAction());
        // The installer covers the app, so the activity is paused and stopped before the
        // installer's result arrives.
        c.pause().stop();
        // Installs the data: from now on setLanguage for es is no longer rewritten whenever the
        // base shadow succeeds.
        ShadowTextToSpeech.addLanguageAvailability(new Locale("es"));
        shadowOf(a).receiveResult(install.intent, Activity.RESULT_OK, null);
        // Speech is checked only after restart, start and resume, so the text pending from the
        // speaker click must outlast the stop.
        c.restart().start().resume();
        ShadowTextToSpeech voice2 = spoken(a.ttsPlayer2);
        assertEquals("Buenos días", voice2.getLastSpokenText().trim());
        assertEquals("es", voice2.getCurrentLanguage().getLanguage());
        AppRun.finish(c);
    }

    /** An engine without Spanish voice data until it is installed (addLanguageAvailability). */
    @Implements(TextToSpeech.class)
    public static class SpanishDataMissing extends ShadowTextToSpeech {
        /**
         * Any negative result from the base shadow for a Spanish locale becomes LANG_MISSING_DATA,
         * which the app answers with the installer intent; other languages, and every non-negative
         * result, pass through unchanged.
         */
        @Implementation
        protected int setLanguage(Locale locale) {
            int result = super.setLanguage(locale);
            return result < 0 && "es".equals(locale.getLanguage()) ? TextToSpeech.LANG_MISSING_DATA : result;
        }
    }

    @Test
    public void playbackPopupAutomaticSpeaksEachTranslation() throws Exception {
        ActivityController<InstantTraductor_Activity> c = AppRun.launch();
        InstantTraductor_Activity a = c.get();
        pickEnEs(a);
        ttsReady(a);
        // Auto chosen from speaker 1's menu changes both speaker images and is stored under
        // ReprodCaptAudio.
        chooseFromPopup(a, R.id.InstantTraductor_BtAltaVozIdio1, R.id.MOpcVoz_Auto);
        assertEquals(R.drawable.img_btaltavoz_auto, imageOf(a, R.id.InstantTraductor_BtAltaVozIdio1));
        assertEquals(R.drawable.img_btaltavoz_auto, imageOf(a, R.id.InstantTraductor_BtAltaVozIdio2));
        assertEquals("0", InstantTraductor_Activity.appSession.settings.getString("ReprodCaptAudio"));
        // No speaker is clicked: in Auto playback mode the new translation in panel 2 is read
        // aloud on its own.
        translate(a, "Hello world");
        ShadowTextToSpeech voice2 = spoken(a.ttsPlayer2);
        assertEquals("Hola Mundo", voice2.getLastSpokenText().trim());
        assertEquals("es", voice2.getCurrentLanguage().getLanguage());
        // Off: the speakers stay silent.
        chooseFromPopup(a, R.id.InstantTraductor_BtAltaVozIdio2, R.id.MOpcVoz_Anulado);
        assertEquals(R.drawable.img_btaltavoz_inactivo, imageOf(a, R.id.InstantTraductor_BtAltaVozIdio1));
        assertEquals("2", InstantTraductor_Activity.appSession.settings.getString("ReprodCaptAudio"));
        // Clearing the last text lets the null check below prove that nothing new was spoken after
        // Off was chosen.
        voice2.clearLastSpokenText();
        click(a, R.id.InstantTraductor_BtAltaVozIdio2);
        // The condition turns true only after 1.5 s and its result is not asserted, so this gives
        // a late speak call that long to appear.
        long end = System.currentTimeMillis() + 1500;
        AppRun.waitFor(() -> System.currentTimeMillis() > end);
        assertNull(voice2.getLastSpokenText());
        AppRun.finish(c);
    }

    @Test
    public void stopAudioStopsSpeechAndCapture() throws Exception {
        ActivityController<InstantTraductor_Activity> c = AppRun.launch();
        InstantTraductor_Activity a = c.get();
        pickEnEs(a);
        ttsReady(a);
        grantMic(true);
        translate(a, "Hello world");
        click(a, R.id.InstantTraductor_BtAltaVozIdio2);
        ShadowTextToSpeech voice2 = spoken(a.ttsPlayer2);
        // Speaker 2 is still speaking when the capture starts, so the stop that follows has
        // something to end.
        assertFalse(voice2.isStopped());
        // The capture runs while the speech is still under way; the heard text fills panel 1.
        click(a, R.id.InstantTraductor_BtMicroIdio1);
        SpeechRecognizer r = awaitRecognizer(null);
        shadowOf(r).triggerOnResults(results("Good morning"));
        assertTrue(AppRun.waitFor(() -> a.inputText1.getText().toString().equals("Good morning")));
        // A double click on a speaker stops everything before its menu opens: the capture ends and
        // what was heard is translated.
        doubleClick(a, R.id.InstantTraductor_BtAltaVozIdio1);
        // doubleClick does not idle afterwards, so the test polls for the menu.
        assertTrue(AppRun.waitFor(() -> ShadowPopupMenu.getLatestPopupMenu() != null));
        assertTrue(voice2.isStopped());
        assertTrue(AppRun.waitFor(() -> a.inputText2.getText().toString().trim().equals("Buenos días")));
        AppRun.finish(c);
    }

    /** The microphone permission: asked on the first click, denied keeps the mic idle and asks again. */
    @Test
    public void deniedPermissionKeepsMicIdleUntilGranted() throws Exception {
        ActivityController<InstantTraductor_Activity> c = AppRun.launch();
        InstantTraductor_Activity a = c.get();
        // The permission is denied before the first click, so the click must request RECORD_AUDIO
        // rather than listen.
        grantMic(false);
        click(a, R.id.InstantTraductor_BtMicroIdio1);
        assertTrue(AppRun.waitFor(() -> shadowOf(a).getLastRequestedPermission() != null));
        ShadowActivity.PermissionsRequest asked = shadowOf(a).getLastRequestedPermission();
        assertEquals(Arrays.asList(Manifest.permission.RECORD_AUDIO), Arrays.asList(asked.requestedPermissions));
        // The system dialog is played by calling the activity's result callback directly with a
        // denial.
        a.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        AppRun.idle();
        // After a denial neither the in-app recognizer nor the system recognizer activity has
        // started; startedRecognizeSpeech also empties the queue of started activities.
        assertNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        assertFalse(startedRecognizeSpeech(a));
        click(a, R.id.InstantTraductor_BtMicroIdio1);
        // A second click asks again: the latest request is a new object, distinct from the first.
        assertTrue(AppRun.waitFor(() -> shadowOf(a).getLastRequestedPermission() != asked));
        assertNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // Granted in the system dialog: the next click listens.
        grantMic(true);
        // The answer goes to the request made by the second click; the grant is also set on the
        // application shadow so later permission checks agree with the callback.
        ShadowActivity.PermissionsRequest again = shadowOf(a).getLastRequestedPermission();
        a.onRequestPermissionsResult(again.requestCode, again.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        click(a, R.id.InstantTraductor_BtMicroIdio1);
        assertNotNull(awaitRecognizer(null));
        AppRun.finish(c);
    }

    /** Nothing heard: listening starts again. Repeated recognizer errors end the capture. */
    @Test
    public void recognizerErrorsEndCapture() throws Exception {
        ActivityController<InstantTraductor_Activity> c = AppRun.launch();
        InstantTraductor_Activity a = c.get();
        pickEnEs(a);
        grantMic(true);
        click(a, R.id.InstantTraductor_BtMicroIdio1);
        SpeechRecognizer r = awaitRecognizer(null);
        Intent first = shadowOf(r).getLastRecognizerIntent();
        // ERROR_NO_MATCH (nothing heard) makes the same recognizer listen again, seen as a new
        // last intent on its shadow.
        shadowOf(r).triggerOnError(SpeechRecognizer.ERROR_NO_MATCH);
        assertTrue(AppRun.waitFor(() -> shadowOf(r).getLastRecognizerIntent() != first));
        // Three network errors in a row on the latest recognizer. After each of the first two, a
        // new recognizer instance starts listening. After the third none is awaited, because the
        // capture ends.
        for (int i = 0; i < 3; i++) {
            SpeechRecognizer current = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
            shadowOf(current).triggerOnError(SpeechRecognizer.ERROR_NETWORK);
            if (i < 2) {
                awaitRecognizer(current);
            }
        }
        // The capture ends with nothing heard: the empty panel is not translated.
        assertTrue(AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        // Panel 1 is still empty, so instead of translating the app shows the toast that asks for
        // text.
        assertEquals(a.getString(R.string.GTextToast_InsertText), ShadowToast.getTextOfLatestToast());
        assertEquals("", a.inputText1.getText().toString());
        // The failed capture does not fall back to the system recognizer either.
        assertFalse(startedRecognizeSpeech(a));
        AppRun.finish(c);
    }

    /** The system recognizer: used without a network; missing or returning nothing ends in a toast. */
    @Test
    public void systemRecognizerFallbacksAndFailures() throws Exception {
        ActivityController<InstantTraductor_Activity> c = AppRun.launch();
        InstantTraductor_Activity a = c.get();
        pickEnEs(a);
        grantMic(true);
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no networks, the mic click goes to the system recognizer activity instead of
        // creating a SpeechRecognizer.
        shadowOf(cm).clearAllNetworks();
        click(a, R.id.InstantTraductor_BtMicroIdio1);
        ShadowActivity.IntentForResult started = awaitStarted(a);
        assertEquals(RecognizerIntent.ACTION_RECOGNIZE_SPEECH, started.intent.getAction());
        assertEquals(1, started.requestCode);
        assertNull(ShadowSpeechRecognizer.getLatestSpeechRecognizer());
        // RESULT_OK with an Intent holding no EXTRA_RESULTS counts as nothing recognized, and the
        // mic error toast shows at once.
        shadowOf(a).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        assertEquals(a.getString(R.string.GTextToast_ErrorMicrofono), ShadowToast.getTextOfLatestToast());
        // The toast record is reset so the next wait sees only a new toast.
        ShadowToast.reset();
        // checkActivities(true) makes startActivity throw ActivityNotFoundException when no
        // activity resolves the intent, as on a device without a recognizer app; the click then
        // ends in the same mic error toast.
        shadowOf((Application) RuntimeEnvironment.getApplication()).checkActivities(true);
        click(a, R.id.InstantTraductor_BtMicroIdio1);
        assertTrue(AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(a.getString(R.string.GTextToast_ErrorMicrofono), ShadowToast.getTextOfLatestToast());
        AppRun.finish(c);
    }

    // ------------------------------------------------------------------ the user's and device's side

    /** Waits for the translator's configuration from the server, then picks en and es as a user would. */
    static void pickEnEs(InstantTraductor_Activity a) {
        // The spinners are set only after the translation request is configured and
        // TranslateTest.configFetched agrees. Positions come from each adapter's store. Selecting
        // without animation and then idling lets the selection listeners update langCode1 and
        // langCode2 before they are checked.
        assertTrue(AppRun.waitFor(() -> a.translationRequest.gfConfigured && TranslateTest.configFetched(a)));
        a.langSpinner1.setSelection(a.langAdapter1.store.indexOf("en"), false);
        AppRun.idle();
        a.langSpinner2.setSelection(a.langAdapter2.store.indexOf("es"), false);
        AppRun.idle();
        assertEquals("en", a.langCode1);
        assertEquals("es", a.langCode2);
    }

    /**
     * The permission is set on the application shadow, which is what the activity's permission
     * checks consult in Robolectric.
     */
    static void grantMic(boolean granted) {
        Application app = (Application) RuntimeEnvironment.getApplication();
        if (granted) {
            shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.RECORD_AUDIO);
        }
    }

    /** The panel's speaker, once it has said something. */
    static ShadowTextToSpeech spoken(TtsSpeaker speaker) {
        // Waits until the engine behind the speaker has spoken something, so callers can read the
        // text right away.
        ShadowTextToSpeech voice = shadowOf(speaker.tts);
        assertTrue(AppRun.waitFor(() -> voice.getLastSpokenText() != null));
        return voice;
    }

    /** The speech engine binds and reports ready, as the device's TextToSpeech service does. */
    static void ttsReady(InstantTraductor_Activity a) {
        shadowOf(a.ttsPlayer1.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        shadowOf(a.ttsPlayer2.tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
    }

    /** Types into panel 1 and presses its translate button; waits for panel 2. */
    static void translate(InstantTraductor_Activity a, String text) throws Exception {
        // A down and an up at (5,5) with one timestamp tap panel 1 before the text is set, as a
        // user would before typing.
        long now = SystemClock.uptimeMillis();
        a.inputText1.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        a.inputText1.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        a.inputText1.setText(text);
        // The refresh button is found through AppRun by the name BtRefresh1.
        View refresh = AppRun.withOnClick(a.getWindow().getDecorView(), "BtRefresh1");
        assertNotNull(refresh);
        refresh.performClick();
        // Done only when panel 2 holds text, its placeholder is gone, no dialog is open and
        // resultText is set.
        assertTrue(AppRun.waitFor(() -> a.inputText2.getText().length() > 0 && !a.placeholderShown2
                && a.instanDialog == null && a.resultText != null));
    }

    /** One click, clear of the click guard's double-click window. */
    static void click(InstantTraductor_Activity a, int id) throws InterruptedException {
        // Each click first waits 400 ms, so two helper clicks called back to back never count as a
        // double click.
        Thread.sleep(400);
        a.findViewById(id).performClick();
        AppRun.idle();
    }

    /**
     * Two clicks 100 ms apart fall inside the window that the 400 ms pause clears, so the guard
     * sees a double click; there is no idle afterwards, so callers must wait for the effect.
     */
    static void doubleClick(InstantTraductor_Activity a, int id) throws InterruptedException {
        Thread.sleep(400);
        View v = a.findViewById(id);
        v.performClick();
        Thread.sleep(100);
        v.performClick();
    }

    static void chooseFromPopup(InstantTraductor_Activity a, int button, int item) throws InterruptedException {
        // The previous popup is kept so the wait ends only when the double click has shown a new
        // one; the item's listener is then called directly with the menu item of the given id.
        PopupMenu before = ShadowPopupMenu.getLatestPopupMenu();
        doubleClick(a, button);
        assertTrue(AppRun.waitFor(() -> ShadowPopupMenu.getLatestPopupMenu() != before));
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertTrue(shadowOf(menu).isShowing());
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    /**
     * Returns the resource id the button's drawable was created from, which tests compare with
     * R.drawable values.
     */
    static int imageOf(InstantTraductor_Activity a, int id) {
        return shadowOf(((ImageView) a.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    static SpeechRecognizer awaitRecognizer(SpeechRecognizer old) {
        // Accepts only a recognizer other than old that has already been given an intent, meaning
        // listening has started; null as old accepts any.
        assertTrue(AppRun.waitFor(() -> ShadowSpeechRecognizer.getLatestSpeechRecognizer() != null
                && ShadowSpeechRecognizer.getLatestSpeechRecognizer() != old
                && shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent() != null));
        return ShadowSpeechRecognizer.getLatestSpeechRecognizer();
    }

    static ShadowActivity.IntentForResult awaitStarted(InstantTraductor_Activity a) {
        // Peeking waits without consuming; the get then removes the intent, so the next call sees
        // the following start.
        assertTrue(AppRun.waitFor(() -> shadowOf(a).peekNextStartedActivityForResult() != null));
        return shadowOf(a).getNextStartedActivityForResult();
    }

    static boolean startedRecognizeSpeech(InstantTraductor_Activity a) {
        // Consumes started intents in order until a recognize-speech one is found; entries after a
        // match stay queued, and on false the queue is empty.
        for (ShadowActivity.IntentForResult i = shadowOf(a).getNextStartedActivityForResult(); i != null;
                i = shadowOf(a).getNextStartedActivityForResult()) {
            if (RecognizerIntent.ACTION_RECOGNIZE_SPEECH.equals(i.intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the results Bundle that SpeechRecognizer passes to onResults, holding a single
     * candidate.
     */
    static Bundle results(String text) {
        Bundle b = new Bundle();
        b.putStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION, new ArrayList<>(Arrays.asList(text)));
        return b;
    }

    /**
     * An overload of spoken, unrelated to the TtsSpeaker one: it builds the Intent the system
     * recognizer activity returns, holding a single candidate in EXTRA_RESULTS.
     */
    static Intent spoken(String text) {
        return new Intent().putStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS, new ArrayList<>(Arrays.asList(text)));
    }
}
