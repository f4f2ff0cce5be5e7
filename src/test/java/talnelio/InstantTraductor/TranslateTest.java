/*
 * Tests the main screen's translation features against the local server that `AppRun` runs. These
 * cover typing, buttons found by their android:onClick method name, spinners, clipboard, sharing,
 * the Enter key and automatic language detection. Each is checked through panel text, toasts and
 * the server's per-endpoint request records ("gf", "yf", "traduccion", "idioma", "config"). The
 * static helpers are also used by `OcrTest`: `launchEnEs` waits for the translator's config and
 * picks English and Spanish, `click` stamps `lastClick` so `pauseOver3s` can outwait the app's
 * 3-second repeat guard, and `progress` finds the newest translation dialog. Server settings
 * changed with `set` are put back to null in `finally` blocks, since the server is held in a
 * static field.
 */
package talnelio.InstantTraductor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.idiom.IdiomOrderAdapter;
import languages.LanguageList;
import support.AppRun;
import support.RealSleepClock;

/** Text typed in one panel is translated into the other panel's language through the local server. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = RealSleepClock.class)
public class TranslateTest {

    @Test
    public void panelOneIsTranslatedIntoPanelTwo() throws Exception {
        ActivityController<InstantTraductor_Activity> c = launchEnEs();
        InstantTraductor_Activity a = c.get();
        // The count is taken first so `get(gf)` below is this test's request.
        int gf = AppRun.server.records("gf").size();
        type(a.inputText1, "Hello world");
        // The keyboard is up for field 1: panel 2's default layout is hidden until the answer.
        a.inputText1.requestFocus();
        // Focus on field 1 hides panel 2's default layout.
        assertEquals(View.GONE, a.layoutDefault2.getVisibility());
        click(a, "BtRefresh1");
        // The refresh click shows that layout again, even before the answer arrives.
        assertEquals(View.VISIBLE, a.layoutDefault2.getVisibility());
        Dialog progress = progress();
        assertTrue(progress.isShowing());
        assertNotNull(progress.findViewById(R.id.DialogProcTraduc));
        // A second tap within 3 s sends nothing more.
        click(a, "BtRefresh1");
        assertTrue(AppRun.waitFor(() -> !progress.isShowing()));
        assertEquals("Hola Mundo", a.inputText2.getText().toString().trim());
        assertEquals("Hello world", a.inputText1.getText().toString());
        List<Map<String, String>> sent = AppRun.server.records("gf");
        // Only one request, even though refresh was tapped twice.
        assertEquals(gf + 1, sent.size());
        assertEquals("en", sent.get(gf).get("sl"));
        assertEquals("es", sent.get(gf).get("tl"));
        assertEquals("Hello world", sent.get(gf).get("q"));
        AppRun.finish(c);
    }

    @Test
    public void panelTwoIsTranslatedIntoPanelOne() throws Exception {
        ActivityController<InstantTraductor_Activity> c = launchEnEs();
        InstantTraductor_Activity a = c.get();
        type(a.inputText2, "El perro es pequeño");
        a.inputText2.requestFocus();
        // Same as panel 1, with the panels swapped.
        assertEquals(View.GONE, a.layoutDefault1.getVisibility());
        click(a, "BtRefresh2");
        assertEquals(View.VISIBLE, a.layoutDefault1.getVisibility());
        assertTrue(progress().isShowing());
        assertTrue(AppRun.waitFor(() -> !progress().isShowing()));
        assertEquals("The dog is small", a.inputText1.getText().toString().trim());
        assertEquals("El perro es pequeño", a.inputText2.getText().toString());
        AppRun.finish(c);
    }

    @Test
    public void emptyOrBlankTextShowsToastAndSendsNothing() throws Exception {
        ActivityController<InstantTraductor_Activity> c = launchEnEs();
        InstantTraductor_Activity a = c.get();
        int before = translations();
        // Only spaces: the app treats this the same as empty text.
        type(a.inputText1, "   ");
        click(a, "BtRefresh1");
        assertEquals(a.getString(R.string.GTextToast_InsertText), ShadowToast.getTextOfLatestToast());
        ShadowToast.reset();
        // Without this wait the second click would fall inside the repeat guard, and its toast
        // could not be told apart from a result of the guard.
        pauseOver3s();
        type(a.inputText2, "");
        click(a, "BtRefresh2");
        assertEquals(a.getString(R.string.GTextToast_InsertText), ShadowToast.getTextOfLatestToast());
        // No progress dialog was ever shown.
        assertNull(progress());
        assertEquals(before, translations());
        AppRun.finish(c);
    }

    @Test
    public void closingTheProgressDialogCancelsTheTranslation() throws Exception {
        // Own-server translation only, answered 2 s late.
        File slow = File.createTempFile("apertium-slow", ".sh");
        // Sleeps 2 s and then runs apertium with the same arguments, so the own server's answer
        // comes 2 s late.
        Files.writeString(slow.toPath(), "#!/bin/sh\nsleep 2\nexec apertium \"$@\"\n");
        assertTrue(slow.setExecutable(true));
        // Turning off the "gf" and "yf" engines leaves only the own server's "traduccion" engine.
        AppRun.server().set("GFTranslate", "false");
        AppRun.server.set("YFTranslate", "false");
        AppRun.server.set("Apertium", slow.getAbsolutePath());
        try {
            ActivityController<InstantTraductor_Activity> c = AppRun.launch();
            InstantTraductor_Activity a = c.get();
            // Waits for the own engine to be enabled and for the config request to have ended.
            assertTrue(AppRun.waitFor(() -> a.translationRequest.gfEnabled && configFetched(a)));
            choose(a.langSpinner1, "en");
            choose(a.langSpinner2, "es");
            int sent = AppRun.server.records("traduccion").size();
            type(a.inputText1, "It's late");
            click(a, "BtRefresh1");
            Dialog progress = progress();
            // The close happens only once the request is at the server, so it cancels a
            // translation already in flight.
            assertTrue(AppRun.waitFor(() -> AppRun.server.records("traduccion").size() > sent));
            assertEquals("It's late", AppRun.server.records("traduccion").get(sent).get("TextTranslate"));
            assertTrue(progress.findViewById(R.id.BtIV_DialogCerrar).performClick());
            AppRun.idle();
            assertFalse(progress.isShowing());
            // 2600 ms is longer than the script's 2 s delay, so the late answer has arrived by the
            // checks below.
            Thread.sleep(2600);
            AppRun.idle();
            // The late answer is not shown and no other host is tried.
            assertEquals("", a.inputText2.getText().toString());
            assertEquals(sent + 1, AppRun.server.records("traduccion").size());
            AppRun.finish(c);
        } finally {
            AppRun.server.set("GFTranslate", null);
            AppRun.server.set("YFTranslate", null);
            AppRun.server.set("Apertium", null);
            slow.delete();
        }
    }

    @Test
    public void aPairTheServerCannotTranslateEndsInTheErrorToast() throws Exception {
        ActivityController<InstantTraductor_Activity> c = launchEnEs();
        InstantTraductor_Activity a = c.get();
        choose(a.langSpinner2, "fr");
        int gf = AppRun.server.records("gf").size();
        int yf = AppRun.server.records("yf").size();
        int own = AppRun.server.records("traduccion").size();
        type(a.inputText1, "Hello world");
        click(a, "BtRefresh1");
        Dialog progress = progress();
        assertTrue(AppRun.waitFor(() -> !progress.isShowing()));
        assertEquals(a.getString(R.string.TextoToast_ProcTraducServ), ShadowToast.getTextOfLatestToast());
        assertEquals("", a.inputText2.getText().toString());
        // Google-style, then Yandex-style, then the own server on its four addresses.
        assertEquals(gf + 1, AppRun.server.records("gf").size());
        assertEquals(yf + 1, AppRun.server.records("yf").size());
        // The own server is tried on four addresses, so four records are added.
        assertEquals(own + 4, AppRun.server.records("traduccion").size());
        // Both engines that failed are skipped on the next runs: straight to the own server.
        ShadowToast.reset();
        pauseOver3s();
        click(a, "BtRefresh1");
        // The old `progress` dialog is not reused; the toast shows that the second run has ended.
        assertTrue(AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null));
        assertEquals(gf + 1, AppRun.server.records("gf").size());
        assertEquals(yf + 1, AppRun.server.records("yf").size());
        // Four more own-server records and no new "gf" or "yf" records.
        assertEquals(own + 8, AppRun.server.records("traduccion").size());
        AppRun.finish(c);
    }

    @Test
    public void spinnersSetThePanelLanguagesRecentFirstAndSwap() throws Exception {
        ActivityController<InstantTraductor_Activity> c = launchEnEs();
        InstantTraductor_Activity a = c.get();
        // The panel's hint follows its language; the chosen language heads its list.
        assertEquals(a.getString(R.string.spanish), a.inputText2.getText().toString());
        assertEquals("English", rowName(a.langSpinner1, 0));
        assertEquals("Español", rowName(a.langSpinner2, 0));
        choose(a.langSpinner1, "fr");
        assertEquals("Français", rowName(a.langSpinner1, 0));
        // English, chosen before, moves to row 1: the list keeps recent choices first.
        assertEquals("English", rowName(a.langSpinner1, 1));
        assertEquals("fr", a.langCode1);
        // The swap exchanges the codes and moves each language to the head of the other spinner.
        click(a, "BtIntercambioIdiomas");
        assertEquals("es", a.langCode1);
        assertEquals("fr", a.langCode2);
        assertEquals("Español", rowName(a.langSpinner1, 0));
        assertEquals("Français", rowName(a.langSpinner2, 0));
        AppRun.finish(c);
    }

    @Test
    public void chosenLanguagesSurviveSavedStateAndARestart() throws Exception {
        ActivityController<InstantTraductor_Activity> c = launchEnEs();
        choose(c.get().langSpinner1, "fr");
        choose(c.get().langSpinner2, "de");
        // `recreate` brings the choices back through saved instance state.
        c.recreate();
        AppRun.idle();
        assertEquals("fr", c.get().langCode1);
        assertEquals("de", c.get().langCode2);
        c.saveInstanceState(new Bundle());
        // Saving writes each spinner's recent list as int indexes into `LanguageList.TABLE`, whose
        // column 0 is the language code. The newest choice is at index 0.
        int[] recent1 = InstantTraductor_Activity.appSession.settings.getIntArray("Record5UltIdioSpinner1");
        int[] recent2 = InstantTraductor_Activity.appSession.settings.getIntArray("Record5UltIdioSpinner2");
        assertEquals("fr", LanguageList.TABLE[recent1[0]][0]);
        assertEquals("de", LanguageList.TABLE[recent2[0]][0]);
        // The last chosen pair is stored as a two-element array.
        assertEquals(2, InstantTraductor_Activity.appSession.settings.getIntArray("RecordUltIdioTraducSelecUsu").length);
        AppRun.finish(c);
        // A new launch takes the languages and row order from the stored settings.
        ActivityController<InstantTraductor_Activity> again = AppRun.launch();
        InstantTraductor_Activity a = again.get();
        assertEquals("fr", a.langCode1);
        assertEquals("de", a.langCode2);
        assertEquals("Français", rowName(a.langSpinner1, 0));
        assertEquals("Deutsch", rowName(a.langSpinner2, 0));
        AppRun.finish(again);
    }

    @Test
    public void clearButtonsEmptyThePanelsAndPutBackTheirHints() throws Exception {
        ActivityController<InstantTraductor_Activity> c = launchEnEs();
        InstantTraductor_Activity a = c.get();
        type(a.inputText1, "Hello world");
        type(a.inputText2, "Hola");
        click(a, "BtBorrar1");
        // Clearing puts the language-name hint back into the field as text.
        assertEquals(a.getString(R.string.english), a.inputText1.getText().toString());
        click(a, "BtBorrar2");
        assertEquals(a.getString(R.string.spanish), a.inputText2.getText().toString());
        // A hint is not text: nothing to copy.
        click(a, "BtCopiaralPortapapeles1");
        assertEquals(a.getString(R.string.GTextToast_SinTextParaCpPortaPapeles), ShadowToast.getTextOfLatestToast());
        AppRun.finish(c);
    }

    @Test
    public void copyButtonsPutThePanelTextOnTheClipboard() throws Exception {
        ActivityController<InstantTraductor_Activity> c = launchEnEs();
        InstantTraductor_Activity a = c.get();
        ClipboardManager clipboard = a.getSystemService(ClipboardManager.class);
        type(a.inputText1, "Hello world");
        click(a, "BtCopiaralPortapapeles1");
        // The clip holds plain text in its first item.
        assertEquals("Hello world", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(a.getString(R.string.GTextToast_CpPortaPapeles), ShadowToast.getTextOfLatestToast());
        type(a.inputText2, "Hola");
        click(a, "BtCopiaralPortapapeles2");
        assertEquals("Hola", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        AppRun.finish(c);
    }

    @Test
    public void pasteButtonsPasteTheClipboardAndTranslateIt() throws Exception {
        ActivityController<InstantTraductor_Activity> c = launchEnEs();
        InstantTraductor_Activity a = c.get();
        ClipboardManager clipboard = a.getSystemService(ClipboardManager.class);
        clipboard.setPrimaryClip(ClipData.newPlainText("text", "Gracias"));
        click(a, "BtPegardelPortapapeles2");
        // Pasting into panel 2 also translates the text into panel 1.
        assertEquals("Gracias", a.inputText2.getText().toString());
        assertEquals(a.getString(R.string.GTextToast_PgPortaPapeles), ShadowToast.getTextOfLatestToast());
        assertTrue(AppRun.waitFor(() -> !progress().isShowing()));
        assertEquals("Thank you", a.inputText1.getText().toString().trim());
        clipboard.setPrimaryClip(ClipData.newPlainText("text", ""));
        click(a, "BtPegardelPortapapeles1");
        // An empty clip gives its own toast.
        assertEquals(a.getString(R.string.GTextToast_VacioPgPortaPapeles), ShadowToast.getTextOfLatestToast());
        AppRun.finish(c);
    }

    @Test
    public void sendButtonsShareThePanelTextThroughTheChooser() throws Exception {
        ActivityController<InstantTraductor_Activity> c = launchEnEs();
        InstantTraductor_Activity a = c.get();
        type(a.inputText2, "Hola mundo");
        click(a, "BtEnviarA2");
        Intent chooser = shadowOf(a).getNextStartedActivity();
        // The share goes through a chooser that wraps the SEND intent in `EXTRA_INTENT`.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals(a.getString(R.string.TextToast_EnvTextox), chooser.getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertEquals("Hola mundo", send.getStringExtra(Intent.EXTRA_TEXT));
        // Panel 1 only shows its hint: nothing to send.
        click(a, "BtBorrar1");
        click(a, "BtEnviarA1");
        // Null because the chooser's intent was already removed at the earlier
        // `getNextStartedActivity` call, and no new start was made.
        assertNull(shadowOf(a).getNextStartedActivity());
        AppRun.finish(c);
    }

    @Test
    public void refreshPutsTheTranslationBackWithoutAskingAgain() throws Exception {
        ActivityController<InstantTraductor_Activity> c = launchEnEs();
        InstantTraductor_Activity a = c.get();
        type(a.inputText1, "Good morning");
        click(a, "BtRefresh1");
        assertTrue(AppRun.waitFor(() -> !progress().isShowing()));
        assertEquals("Buenos días", a.inputText2.getText().toString().trim());
        int gf = AppRun.server.records("gf").size();
        // The translation was overwritten: refresh puts it back without asking the server.
        type(a.inputText2, "something else");
        click(a, "BtRefresh1");
        assertEquals("Buenos días", a.inputText2.getText().toString().trim());
        // The "gf" count is unchanged, so the restore came from the app, not from the server.
        assertEquals(gf, AppRun.server.records("gf").size());
        AppRun.finish(c);
    }

    @Test
    public void enterInAFieldTranslatesIt() throws Exception {
        ActivityController<InstantTraductor_Activity> c = launchEnEs();
        InstantTraductor_Activity a = c.get();
        int gf = AppRun.server.records("gf").size();
        type(a.inputText1, "Thank you very much");
        // Enter does not go through `click`, so the repeat-guard time is stamped here.
        lastClick = System.currentTimeMillis();
        // A key-down then key-up Enter is dispatched to the field, as a keyboard sends it.
        a.inputText1.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        a.inputText1.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
        AppRun.idle();
        assertTrue(progress().isShowing());
        assertTrue(AppRun.waitFor(() -> !progress().isShowing()));
        assertEquals("Muchas gracias", a.inputText2.getText().toString().trim());
        assertEquals(gf + 1, AppRun.server.records("gf").size());
        AppRun.finish(c);
    }

    @Test
    public void automaticLanguageIsDetectedByTheServer() throws Exception {
        ActivityController<InstantTraductor_Activity> c = launchEnEs();
        InstantTraductor_Activity a = c.get();
        choose(a.langSpinner1, "auto");
        int detect = AppRun.server.records("idioma").size();
        int gf = AppRun.server.records("gf").size();
        type(a.inputText1, "It's late");
        click(a, "BtRefresh1");
        assertTrue(AppRun.waitFor(() -> !progress().isShowing()));
        assertEquals("Es tarde", a.inputText2.getText().toString().trim());
        // The server's "idioma" endpoint receives the text to detect.
        assertEquals("It's late", AppRun.server.records("idioma").get(detect).get("TextObtIdio"));
        // The detected code, not "auto", is sent as the source language.
        assertEquals("en", AppRun.server.records("gf").get(gf).get("sl"));
        AppRun.finish(c);
    }

    @Test
    public void savedConfigTranslatesWhenTheServerConfigIsUnreadable() throws Exception {
        // Two ports, ';'-separated as the OCR data is.
        AppRun.server().set("Puertos", "{port};{port}");
        ActivityController<InstantTraductor_Activity> c = launchEnEs();
        // The secondary port read from the server's config matches the server's port.
        assertEquals(AppRun.server.port(), c.get().translationRequest.portSecondary);
        AppRun.finish(c);
        int asked = AppRun.server.records("config").size();
        // The server's "TipCodi" setting set to "x" leaves its config unreadable, so the values
        // must come from the config saved by the previous launch.
        AppRun.server.set("TipCodi", "x");
        try {
            ActivityController<InstantTraductor_Activity> again = AppRun.launch();
            InstantTraductor_Activity a = again.get();
            // Waits for a new config request and for it to end.
            assertTrue(AppRun.waitFor(() -> AppRun.server.records("config").size() > asked && configFetched(a)));
            // Each saved field comes back in its place.
            assertEquals(AppRun.server.port(), a.translationRequest.portSecondary);
            // The OCR data, ';'-separated, comes back from the saved copy.
            assertEquals("ocr;ProcesarOcr", a.translationRequest.ocrData);
            assertTrue(a.translationRequest.gfConfigured);
            choose(a.langSpinner1, "en");
            choose(a.langSpinner2, "es");
            type(a.inputText1, "Hello world");
            click(a, "BtRefresh1");
            assertTrue(AppRun.waitFor(() -> !progress().isShowing()));
            assertEquals("Hola Mundo", a.inputText2.getText().toString().trim());
            AppRun.finish(again);
        } finally {
            AppRun.server.set("TipCodi", null);
            AppRun.server.set("Puertos", null);
        }
    }

    // ------------------------------------------------------------------ as a user does it

    /** Starts the main screen, waits for the translator's config and picks English / Spanish. */
    static ActivityController<InstantTraductor_Activity> launchEnEs() {
        ActivityController<InstantTraductor_Activity> c = AppRun.launch();
        InstantTraductor_Activity a = c.get();
        // Per `configFetched`, a translation must not overlap the config request, so the languages
        // are picked only after it has ended.
        assertTrue(AppRun.waitFor(() -> a.translationRequest.gfConfigured && configFetched(a)));
        choose(a.langSpinner1, "en");
        choose(a.langSpinner2, "es");
        return c;
    }

    /**
     * The translator's request for the server's config has ended. A saved config is read first, and a
     * translation must not overlap the request, with which it shares the translator's state.
     */
    static boolean configFetched(InstantTraductor_Activity a) {
        // True when no live `app.tasks.TaskThread` carries this activity's `translationRequest`.
        // Payloads are compared by identity.
        return Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t instanceof app.tasks.TaskThread && ((app.tasks.TaskThread) t).payload == a.translationRequest);
    }

    /** The progress dialog the app shows while it translates (null if none was shown). */
    static Dialog progress() {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // `getShownDialogs` lists dialogs in the order they were shown, so scanning from the end
        // returns the newest translation dialog. After a new translation starts, this gives the
        // new dialog, not an earlier one.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (shown.get(i).findViewById(R.id.DialogProcTraduc) != null) {
                return shown.get(i);
            }
        }
        return null;
    }

    /** Translation requests the server has received, by any engine. */
    static int translations() {
        return AppRun.server.records("gf").size() + AppRun.server.records("yf").size() + AppRun.server.records("traduccion").size();
    }

    /** Picks the language's row in a panel's spinner. */
    static void choose(Spinner spinner, String code) {
        // `store.indexOf(code)` gives the row of the language code in the adapter's current order.
        spinner.setSelection(((IdiomOrderAdapter) spinner.getAdapter()).store.indexOf(code));
        // Runs the main looper's pending work, so the selection listener's effects are in place
        // before the next step.
        AppRun.idle();
    }

    /** The language name a spinner row shows. */
    static String rowName(Spinner spinner, int row) {
        // A null `convertView` makes the adapter build a fresh row view.
        View view = spinner.getAdapter().getView(row, null, spinner);
        return ((TextView) view.findViewById(0x7f080084)).getText().toString();
    }

    /** Touches the field (which takes its hint away) and types the text. */
    static void type(EditText field, String text) {
        long now = SystemClock.uptimeMillis();
        // Down and then up at (5,5) in the field's own coordinates, both with the same event time.
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        field.setText(text);
    }

    /** When the last click was made (the app's 3 s repeat guard counts from there). */
    static long lastClick;

    /** A translation asked for within 3 s of the previous one is ignored: wait those 3 s out. */
    static void pauseOver3s() throws InterruptedException {
        // The 100 ms above 3 s is a margin. Example: last click at 1000 ms, now 2500 ms, so it
        // sleeps 1000 + 3100 - 2500 = 1600 ms. `max` gives 0 when the window has already passed.
        Thread.sleep(Math.max(0, lastClick + 3100 - System.currentTimeMillis()));
    }

    /** Clicks the main screen's view whose layout android:onClick names the method. */
    static void click(InstantTraductor_Activity a, String method) throws Exception {
        // `AppRun.withOnClick` finds the view in the decor tree whose onClick handler is this
        // method name.
        View view = AppRun.withOnClick(a.getWindow().getDecorView(), method);
        if (view == null) {
            throw new AssertionError("no view with android:onClick=" + method);
        }
        // Stamped before the click, so `pauseOver3s` counts from a time no later than the app's
        // own.
        lastClick = System.currentTimeMillis();
        assertTrue(view.performClick());
        // Runs the work the click posted to the main looper before the caller checks its results.
        AppRun.idle();
    }
}
