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

    final Camara_Activity a;
    final int kind;

    CamaraRouter(Camara_Activity a, int kind) {
        this.a = a;
        this.kind = kind;
    }

    @Override
    public void run() {
        switch (kind) {
            case 0: // OcrDoneRunnable: the picked OCR data file is in place
                try {
                    a.ocrTask = null;
                } catch (Exception e) {
                    ErrorLogger.log("Error_Camara:OcrFin", Log.getStackTraceString(e));
                }
                break;
            case 1: // CaptureDoneRunnable: the picture taken is shown in place of the preview (view 4)
                try {
                    if (a.cameraController != null && a.cameraController.captured) {
                        if (a.bitmap != null) a.bitmap.recycle();
                        a.bitmap = BitmapUtils.loadScaled(a.cameraController.picture, a.targetWidth > 0 ? a.targetWidth : a.maxWidth / 2,
                                a.targetHeight > 0 ? a.targetHeight : a.maxHeight / 2);
                        a.imageView.setBackground(BitmapUtils.toDrawable(a.context, a.bitmap));
                        a.previewFrame.setVisibility(View.GONE);
                        a.contentFrame.setVisibility(View.VISIBLE);
                        a.btConfirmImg.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    ErrorLogger.log("Error_Camara:CaptFin", Log.getStackTraceString(e));
                }
                break;
            case 2: // ProgressRunnable: phase 2 means the OCR text is ready
                try {
                    if (ProcessState.getPhase() == 2) {
                        a.logState(1);
                        Camara_Activity.hideOcrProgress(a);
                    }
                } catch (Exception e) {
                    ErrorLogger.log("Error_Camara:Progreso", Log.getStackTraceString(e));
                }
                break;
            case 3: // ProcessDoneRunnable
                try {
                    a.logState(1);
                    a.logState(2);
                    Camara_Activity.hideOcrProgress(a);
                    Camara_Activity.hideTradProgress(a);
                } catch (Exception e) {
                    ErrorLogger.log("Error_Camara:ProcesoFin", Log.getStackTraceString(e));
                }
                break;
            case 4: // ProcessCancelledRunnable
                try {
                    Camara_Activity.hideOcrProgress(a);
                    Camara_Activity.hideTradProgress(a);
                    Camara_Activity.clearShowAds(a);
                } catch (Exception e) {
                    ErrorLogger.log("Error_Camara:ProcesoCancelado", Log.getStackTraceString(e));
                }
                break;
            case 13: // TradStartThread: follows the run to its end
                Camara_Activity.waitProcess(a);
                Camara_Activity.waitProcessEnd(a);
                break;
            case 14: // CaptureThread
                try {
                    a.cameraController.takePicture();
                    Camara_Activity.waitCapture(a);
                    a.captureHandler.post(a.captureDoneRunnable);
                } catch (Exception e) {
                    ErrorLogger.log("Error_Camara:HCaptImg", Log.getStackTraceString(e));
                }
                break;
            case 19: // WorkerThread: OCR of the picture (phase 1), then its translation (phase 2)
                work();
                break;
            case 20: // PickImageThread: waits for the OCR data file to be installed
                Camara_Activity.waitOcr(a);
                a.ocrHandler.post(a.ocrDoneRunnable);
                break;
            case 25: // DelayedViewRunnable: the picture shown again once the views are back
                try {
                    if (a.bitmap != null) a.imageView.setBackground(BitmapUtils.toDrawable(a.context, a.bitmap));
                } catch (Exception e) {
                    ErrorLogger.log("Error_Camara:VistaDiferida", Log.getStackTraceString(e));
                }
                break;
        }
    }

    private void work() {
        String folder = a.context.getString(R.string.ITCarpOCR);
        AppSession session = InstantTraductor_Activity.appSession;
        InstantTranslator translator = null;
        try {
            // The translator of the main screen's kind, without its panels: it only keeps the text.
            translator = new InstantTranslator(null, session.appName, session.baseUrl, session.baseUrlAlt,
                    session.serverPathA + session.serverPathC, session.filesDir);
        } catch (Exception e) {
            ErrorLogger.log("Error_Camara:HProceso->Traductor", Log.getStackTraceString(e));
        }
        try {
            // The source language's data when it is there, else English's (hasOcrData).
            String lang = new File(a.context.getString(R.string.ITCarpOCRData), a.langOrig + ".traineddata").isFile() ? a.langOrig : "en";
            TessBaseAPI ocr = new TessBaseAPI();
            ocr.init(folder, lang);
            ocr.setImage(a.bitmap);
            Camara_Activity.savedTextImg = ocr.getUTF8Text().trim();
            ocr.end();
        } catch (Exception e) {
            ErrorLogger.log("Error_Camara:HProceso->Ocr", Log.getStackTraceString(e));
        }
        try {
            ProcessState.setPhase(2);
            if (!ProcessState.isStopped() && translator != null && !Camara_Activity.savedTextImg.equals("")) {
                for (int i = 0; i < 100 && !translator.gfConfigured && !translator.yfConfigured && !translator.gfEnabled; i++) {
                    SystemClock.sleep(100L);
                }
                new TranslateThread(translator, Camara_Activity.savedTextImg, a.langOrig, a.langTrad, 0).run();
                if (translator.resultCode == 1) {
                    Camara_Activity.savedTextTrad = translator.translatedText.trim();
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_Camara:HProceso->Traduc", Log.getStackTraceString(e));
        }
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
                    a.langIndex = Tracker.getId();
                    closeDialog();
                    break;
                case 8: // ConfigSaveListener: the interface language, saved as the main screen's "Idioma"
                    closeDialog();
                    String code = a.configLangAdapter.languages.getCode(a.langIndex);
                    languages.LanguageList main = new languages.LanguageList(a);
                    main.setLanguages(InstantTraductor_Activity.langIds);
                    int row = code == null || code.equals("auto") ? 0 : Math.max(0, main.indexOf(code));
                    InstantTraductor_Activity.appSession.settings.putString("Idioma", String.valueOf(row));
                    InstantTraductor_Activity.appSession.saveConfig();
                    LanguageSetup.apply(a, a.langIndex, a.langHelperAux);
                    a.recreate();
                    break;
                case 10: // SuggestionSendListener: an e-mail, as the main screen's contact
                    Intent mail = new Intent(Intent.ACTION_SEND);
                    mail.setType("plain/text");
                    mail.setPackage("com.google.android.gm");
                    mail.putExtra(Intent.EXTRA_EMAIL, new String[]{a.getString(R.string._Contacto)});
                    mail.putExtra(Intent.EXTRA_SUBJECT, a.getString(R.string.IDInfo_Caption));
                    mail.putExtra(Intent.EXTRA_TEXT, a.etSuggestion.getText().toString());
                    closeDialog();
                    a.startActivity(Intent.createChooser(mail, a.getString(R.string.IndeActivityChooser_c)));
                    break;
                case 12: // ExitAcceptListener
                    closeDialog();
                    ProcessQueue.clear();
                    ProcessState.setActive(false);
                    ProcessState.stop();
                    a.finish();
                    break;
                case 17: // IdioOcrCancelListener
                    a.dialogLang.dismiss();
                    Camara_Activity.clearDialogLang(a);
                    break;
                case 18: // IdioOcrAcceptListener: downloads the languages ticked
                    a.dialogLang.dismiss();
                    Camara_Activity.clearDialogLang(a);
                    Camara_Activity.downloadOcrLanguages(a, a.ocrLangAdapter.getChecked());
                    break;
                case 23: // StartClickListener
                    start();
                    break;
                case 24: // CancelClickListener
                    ProcessState.stop();
                    Camara_Activity.stopRun(a);
                    break;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_Camara:Click->" + kind, Log.getStackTraceString(e));
        }
    }

    /** Runs OCR and translation of the picture; without the source language's OCR data, offers its download. */
    private void start() {
        if (ProcessState.isRunning()) {
            return;
        }
        if (a.bitmap == null) {
            Toast.makeText(a.getApplicationContext(), a.getString(R.string.TextToast_NoInsertImg), Toast.LENGTH_SHORT).show();
            return;
        }
        if (!Camara_Activity.hasOcrData(a)) {
            a.DialogIdioOcrDisponibles();
            return;
        }
        Camara_Activity.savedTextImg = "";
        Camara_Activity.savedTextTrad = "";
        a.logState(3);
        a.showOcrProgress();
        a.showTradProgress();
        a.showAds = true;
        ProcessState.setActive(true);
        // The run counts as started before its thread is: a Cancel tapped at once stops it.
        ProcessState.start();
        a.startWorker();
        new TradStartThread(a).start();
        Camara_Activity.showAd(a);
    }

    private void closeDialog() {
        if (a.dialog != null) {
            a.dialog.dismiss();
        }
        Camara_Activity.clearDialog(a);
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        try {
            switch (kind) {
                case 6: // ConfigLangSelectListener
                    a.langIndex = position;
                    break;
                case 21: // LangOrigSelectListener
                case 22: // LangTradSelectListener
                    String code = a.langHelper.getCode(position);
                    if (kind == 21) a.langOrig = code;
                    else a.langTrad = code;
                    Settings.setLastLanguages(a.langHelper.getIndex(a.langOrig), a.langHelper.getIndex(a.langTrad));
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
        closeDialog();
        menu(position);
    }

    /** PopupItemListener */
    @Override
    public boolean onMenuItemClick(MenuItem item) {
        int id = item.getItemId();
        menu(id == R.id.MOpInfo ? 0 : id == R.id.MOpAyuda ? 1 : id == R.id.MOpConfig ? 2 : id == R.id.MOpSugerencias ? 3 : 4);
        return true;
    }

    private void menu(int entry) {
        try {
            if (entry == 0) Camara_Activity.showInfoDialog(a);
            else if (entry == 1) a.startActivity(new Intent(a, GuiaApp_Activity.class));
            else if (entry == 2) Camara_Activity.showConfigDialog(a);
            else if (entry == 3) Camara_Activity.showSuggestionsDialog(a);
            else Camara_Activity.showExitDialog(a);
        } catch (Exception e) {
            ErrorLogger.log("Error_Camara:Menu->" + entry, Log.getStackTraceString(e));
        }
    }
}
