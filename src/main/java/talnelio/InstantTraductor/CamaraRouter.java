/*
 * One class plays every role of the camera screen, chosen by kind: run() serves the runnables and
 * threads, onClick the buttons, onItemSelected the spinners, and onItemClick and onMenuItemClick
 * the menus. A run begins in start(), which marks ProcessState started and launches the worker and
 * TradStartThread; the worker does OCR, sets phase 2, translates and calls ProcessState.finish().
 * Background threads post their UI steps through the activity's handlers. Results pass through
 * Camara_Activity's static savedTextImg and savedTextTrad.
 */
package talnelio.InstantTraductor;

import android.content.Intent;
import android.os.SystemClock;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.googlecode.tesseract.android.TessBaseAPI;

import java.io.File;

import MyLib.lang.LanguageSetup;
import MyLib.media.BitmapUtils;
import MyLib.process.ProcessQueue;
import MyLib.process.ProcessState;
import ads.AppSession;
import ads.InstantTranslator;
import app.translate.TranslateThread;
import logging.ErrorLogger;
import support.Settings;
import tracking.Tracker;

/**
 * The camera screen's listeners, runnables and threads (Camara_Activity names each, e.g.
 * OcrDoneRunnable, StartClickListener, WorkerThread: each is this router with its kind).
 */
public class CamaraRouter implements Runnable, View.OnClickListener, AdapterView.OnItemSelectedListener,
        AdapterView.OnItemClickListener, PopupMenu.OnMenuItemClickListener {

    final Camara_Activity activity;
    /**
     * Fixed per instance; run(), onClick and onItemSelected switch on it and do nothing for kinds
     * that are not theirs.
     */
    final int kind;

    CamaraRouter(Camara_Activity activity, int kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            // Posted on ocrHandler by kind 20 once waitOcr returns.
            case 0: // OcrDoneRunnable: the picked OCR data file is in place
                try {
                    activity.ocrTask = null;
                } catch (Exception e) {
                    ErrorLogger.log("Error_Camara:OcrFin", Log.getStackTraceString(e));
                }
                break;
            case 1: // CaptureDoneRunnable: the picture taken is shown in place of the preview (view 4)
                try {
                    // Acts only when the controller reports a picture; the old bitmap is recycled
                    // before being replaced. Size falls back to half the screen's maximum, e.g.
                    // targetWidth 0 and maxWidth 1080 give 540.
                    if (activity.cameraController != null && activity.cameraController.captured) {
                        if (activity.bitmap != null) activity.bitmap.recycle();
                        activity.bitmap = BitmapUtils.loadScaled(activity.cameraController.picture, activity.targetWidth > 0 ? activity.targetWidth : activity.maxWidth / 2,
                                activity.targetHeight > 0 ? activity.targetHeight : activity.maxHeight / 2);
                        activity.imageView.setBackground(BitmapUtils.toDrawable(activity.context, activity.bitmap));
                        activity.previewFrame.setVisibility(View.GONE);
                        activity.contentFrame.setVisibility(View.VISIBLE);
                        activity.btConfirmImg.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    ErrorLogger.log("Error_Camara:CaptFin", Log.getStackTraceString(e));
                }
                break;
            case 2: // ProgressRunnable: phase 2 means the OCR text is ready
                try {
                    // work() sets phase 2 once OCR has finished, whether or not it found text.
                    if (ProcessState.getPhase() == 2) {
                        activity.logState(1);
                        Camara_Activity.hideOcrProgress(activity);
                    }
                } catch (Exception e) {
                    ErrorLogger.log("Error_Camara:Progreso", Log.getStackTraceString(e));
                }
                break;
            case 3: // ProcessDoneRunnable
                try {
                    activity.logState(1);
                    activity.logState(2);
                    Camara_Activity.hideOcrProgress(activity);
                    Camara_Activity.hideTradProgress(activity);
                } catch (Exception e) {
                    ErrorLogger.log("Error_Camara:ProcesoFin", Log.getStackTraceString(e));
                }
                break;
            case 4: // ProcessCancelledRunnable
                try {
                    Camara_Activity.hideOcrProgress(activity);
                    Camara_Activity.hideTradProgress(activity);
                    // Unlike the done runnable, no state is logged, and clearShowAds is also
                    // called.
                    Camara_Activity.clearShowAds(activity);
                } catch (Exception e) {
                    ErrorLogger.log("Error_Camara:ProcesoCancelado", Log.getStackTraceString(e));
                }
                break;
            case 13: // TradStartThread: follows the run to its end
                // Blocks this thread until the run started by start() has ended.
                Camara_Activity.waitProcess(activity);
                Camara_Activity.waitProcessEnd(activity);
                break;
            case 14: // CaptureThread
                try {
                    // Runs off the UI thread: it waits for the capture, then posts
                    // captureDoneRunnable so the views are changed through captureHandler.
                    activity.cameraController.takePicture();
                    Camara_Activity.waitCapture(activity);
                    activity.captureHandler.post(activity.captureDoneRunnable);
                } catch (Exception e) {
                    ErrorLogger.log("Error_Camara:HCaptImg", Log.getStackTraceString(e));
                }
                break;
            case 19: // WorkerThread: OCR of the picture (phase 1), then its translation (phase 2)
                work();
                break;
            case 20: // PickImageThread: waits for the OCR data file to be installed
                // Same pattern: waits for the OCR data, then posts the UI step through ocrHandler.
                Camara_Activity.waitOcr(activity);
                activity.ocrHandler.post(activity.ocrDoneRunnable);
                break;
            case 25: // DelayedViewRunnable: the picture shown again once the views are back
                try {
                    if (activity.bitmap != null) activity.imageView.setBackground(BitmapUtils.toDrawable(activity.context, activity.bitmap));
                } catch (Exception e) {
                    ErrorLogger.log("Error_Camara:VistaDiferida", Log.getStackTraceString(e));
                }
                break;
        }
    }

    private void work() {
        String folder = activity.context.getString(R.string.ITCarpOCR);
        AppSession session = InstantTraductor_Activity.appSession;
        InstantTranslator translator = null;
        // If the translator cannot be built it stays null; OCR still runs but translation is
        // skipped.
        try {
            // The translator of the main screen's kind, without its panels: it only keeps the text.
            translator = new InstantTranslator(null, session.appName, session.baseUrl, session.baseUrlAlt,
                    session.serverPathA + session.serverPathC, session.filesDir);
        } catch (Exception e) {
            ErrorLogger.log("Error_Camara:HProceso->Traductor", Log.getStackTraceString(e));
        }
        try {
            // The source language's data when it is there, else English's (hasOcrData).
            String lang = new File(activity.context.getString(R.string.ITCarpOCRData), activity.langOrig + ".traineddata").isFile() ? activity.langOrig : "en";
            TessBaseAPI ocr = new TessBaseAPI();
            ocr.init(folder, lang);
            ocr.setImage(activity.bitmap);
            Camara_Activity.savedTextImg = ocr.getUTF8Text().trim();
            // end() releases the Tesseract engine. If any OCR step throws, savedTextImg keeps the
            // "" set by start(), which skips translation below.
            ocr.end();
        } catch (Exception e) {
            ErrorLogger.log("Error_Camara:HProceso->Ocr", Log.getStackTraceString(e));
        }
        try {
            // Set even after an OCR failure, so the progress runnable can still close the OCR
            // indicator.
            ProcessState.setPhase(2);
            if (!ProcessState.isStopped() && translator != null && !Camara_Activity.savedTextImg.equals("")) {
                // Waits at most 100 times 100 ms, about 10 seconds, leaving early as soon as any
                // of the three translator flags is true.
                for (int i = 0; i < 100 && !translator.gfConfigured && !translator.yfConfigured && !translator.gfEnabled; i++) {
                    SystemClock.sleep(100L);
                }
                // run() is called directly, so the translation runs on this worker thread before
                // the result is read.
                new TranslateThread(translator, Camara_Activity.savedTextImg, activity.langOrig, activity.langTrad, 0).run();
                // Only resultCode 1 stores a translation; otherwise savedTextTrad stays "".
                if (translator.resultCode == 1) {
                    Camara_Activity.savedTextTrad = translator.translatedText.trim();
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_Camara:HProceso->Traduc", Log.getStackTraceString(e));
        }
        // Outside the try blocks, so the run is marked finished even when OCR or translation
        // failed.
        ProcessState.finish();
    }

    @Override
    public void onClick(View v) {
        try {
            switch (kind) {
                case 5: // InfoCloseListener
                case 9: // SuggestionCancelListener
                case 11: // ExitCancelListener
                    closeDialog();
                    break;
                case 7: // ConfigCancelListener
                    // Cancelling restores langIndex from Tracker.getId(), undoing any choice made
                    // in the spinner (kind 6).
                    activity.langIndex = Tracker.getId();
                    closeDialog();
                    break;
                case 8: // ConfigSaveListener: the interface language, saved as the main screen's "Idioma"
                    closeDialog();
                    String code = activity.configLangAdapter.languages.getCode(activity.langIndex);
                    languages.LanguageList main = new languages.LanguageList(activity);
                    main.setLanguages(InstantTraductor_Activity.langIds);
                    // Maps the chosen code to its row in the main screen's list; null, "auto" or a
                    // code not in the list (indexOf -1) gives row 0, e.g. "fr" at row 4 is stored
                    // as "4".
                    int row = code == null || code.equals("auto") ? 0 : Math.max(0, main.indexOf(code));
                    InstantTraductor_Activity.appSession.settings.putString("Idioma", String.valueOf(row));
                    InstantTraductor_Activity.appSession.saveConfig();
                    LanguageSetup.apply(activity, activity.langIndex, activity.langHelperAux);
                    // recreate() rebuilds the screen so the newly applied language takes effect.
                    activity.recreate();
                    break;
                case 10: // SuggestionSendListener: an e-mail, as the main screen's contact
                    Intent mail = new Intent(Intent.ACTION_SEND);
                    mail.setType("plain/text");
                    // Limited to the Gmail app; the dialog closes before the chooser opens.
                    mail.setPackage("com.google.android.gm");
                    mail.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.getString(R.string._Contacto)});
                    mail.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.IDInfo_Caption));
                    mail.putExtra(Intent.EXTRA_TEXT, activity.etSuggestion.getText().toString());
                    closeDialog();
                    activity.startActivity(Intent.createChooser(mail, activity.getString(R.string.IndeActivityChooser_c)));
                    break;
                case 12: // ExitAcceptListener
                    closeDialog();
                    // The queue and process state are stopped before finishing, so a worker still
                    // running skips its translation step (isStopped).
                    ProcessQueue.clear();
                    ProcessState.setActive(false);
                    ProcessState.stop();
                    activity.finish();
                    break;
                case 17: // IdioOcrCancelListener
                    activity.dialogLang.dismiss();
                    Camara_Activity.clearDialogLang(activity);
                    break;
                case 18: // IdioOcrAcceptListener: downloads the languages ticked
                    activity.dialogLang.dismiss();
                    Camara_Activity.clearDialogLang(activity);
                    // The dialog is closed and cleared before the ticked languages are downloaded.
                    Camara_Activity.downloadOcrLanguages(activity, activity.ocrLangAdapter.getChecked());
                    break;
                case 23: // StartClickListener
                    start();
                    break;
                case 24: // CancelClickListener
                    // The worker checks the stop only before translating, so OCR already under way
                    // still completes.
                    ProcessState.stop();
                    Camara_Activity.stopRun(activity);
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_Camara:Click->" + kind, Log.getStackTraceString(e));
        }
    }

    /** Runs OCR and translation of the picture; without the source language's OCR data, offers its download. */
    private void start() {
        // A tap while a run is active is ignored.
        if (ProcessState.isRunning()) {
            return;
        }
        if (activity.bitmap == null) {
            Toast.makeText(activity.getApplicationContext(), activity.getString(R.string.TextToast_NoInsertImg), Toast.LENGTH_SHORT).show();
            return;
        }
        // Without the source language's OCR data the run does not start; the dialog of
        // downloadable languages is shown instead.
        if (!Camara_Activity.hasOcrData(activity)) {
            activity.DialogIdioOcrDisponibles();
            return;
        }
        // Cleared so texts from the previous run do not remain if this one finds nothing.
        Camara_Activity.savedTextImg = "";
        Camara_Activity.savedTextTrad = "";
        activity.logState(3);
        activity.showOcrProgress();
        activity.showTradProgress();
        activity.showAds = true;
        ProcessState.setActive(true);
        // The run counts as started before its thread is: a Cancel tapped at once stops it.
        ProcessState.start();
        // The worker does the work; TradStartThread only waits for the run to end.
        activity.startWorker();
        new TradStartThread(activity).start();
        Camara_Activity.showAd(activity);
    }

    private void closeDialog() {
        // dialog may be null; clearDialog is called in both cases.
        if (activity.dialog != null) {
            activity.dialog.dismiss();
        }
        Camara_Activity.clearDialog(activity);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            switch (kind) {
                case 6: // ConfigLangSelectListener
                    // Only kept here; it takes effect when the settings are saved (kind 8).
                    activity.langIndex = position;
                    break;
                case 21: // LangOrigSelectListener
                case 22: // LangTradSelectListener
                    // Both spinners share this code; each change saves both current rows, so the
                    // stored pair always matches the spinners.
                    String code = activity.langHelper.getCode(position);
                    if (kind == 21) activity.langOrig = code;
                    else activity.langTrad = code;
                    Settings.setLastLanguages(activity.langHelper.getIndex(activity.langOrig), activity.langHelper.getIndex(activity.langTrad));
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_Camara:SelecIdioma->" + kind, Log.getStackTraceString(e));
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }

    /** MenuListItemListener: the menu entries by position (info, help, settings, suggestions, exit). */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The menu dialog closes before the chosen entry acts.
        closeDialog();
        menu(position);
    }

    /** PopupItemListener */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        // Any id other than the four known ones maps to entry 4, the exit dialog.
        menu(id == R.id.MOpInfo ? 0 : id == R.id.MOpAyuda ? 1 : id == R.id.MOpConfig ? 2 : id == R.id.MOpSugerencias ? 3 : 4);
        return true;
    }

    private void menu(int entry) {
        try {
            // Entries 0 to 3 each open their own screen or dialog; any other number opens the exit
            // dialog.
            if (entry == 0) Camara_Activity.showInfoDialog(activity);
            else if (entry == 1) activity.startActivity(new Intent(activity, GuiaApp_Activity.class));
            else if (entry == 2) Camara_Activity.showConfigDialog(activity);
            else if (entry == 3) Camara_Activity.showSuggestionsDialog(activity);
            else Camara_Activity.showExitDialog(activity);
        } catch (Exception e) {
            ErrorLogger.log("Error_Camara:Menu->" + entry, Log.getStackTraceString(e));
        }
    }
}
