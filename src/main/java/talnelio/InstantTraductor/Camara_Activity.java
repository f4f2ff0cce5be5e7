/*
 * Runs a screen that gets an image from the camera or the gallery, lets the user rotate or flip
 * it, and runs text recognition and translation on it between a chosen source and target language.
 * The field currentView (1 to 4) picks which layout updateView shows; button handlers, the back
 * key, the result of the gallery pick and state restore change it. Worker threads block in the
 * static wait helpers, which poll the camera controller, the OcrTask or the shared ProcessState
 * and post runnables to Handlers created with the activity. The stop flags set by onPause, onStop,
 * onDestroy and stopRun end those loops. The camera is released in onPause, onStop and onDestroy,
 * and rebuilt in onResume when the camera view is current.
 */
package talnelio.InstantTraductor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.android.gms.ads.AdView;

import MyLib.camera.CameraController;
import MyLib.camera.CameraPreview;
import MyLib.lang.LanguageList;
import MyLib.lang.LanguageSetup;
import MyLib.media.BitmapUtils;
import MyLib.media.MediaFiles;
import MyLib.process.ProcessQueue;
import MyLib.process.ProcessState;
import app.adapter.LangListAdapter;
import app.adapter.LangSpinnerAdapter;
import app.adapter.MenuAdapter;
import app.task.DownloadDialogTask;
import app.task.DownloadFilesTask;
import app.task.OcrRunTask;
import app.task.OcrTask;
import support.AdsHelper;
import support.Prefs;
import support.Settings;
import ads.AppSession;
import app.init.InitArgs;
import texts.TextList;
import tracking.Tracker;

import java.io.File;

/**
 * Static helpers that take the activity as a parameter are called by the listener, runnable and
 * thread classes constructed here with this, so those classes reach the fields only through these
 * helpers and the package-visible fields.
 */
@SuppressLint("NewApi")
public class Camara_Activity extends Activity {
	
	static String LOG_TAG = "InstantTraductor_Camara_v5.6";
	public Activity context = null;
	AdsHelper ads = null;
	int langIndex = 0;
	CameraController cameraController;
	CameraPreview cameraPreview;
	FrameLayout previewFrame;
	/**
	 * Language ids offered by the configuration spinner and given to langHelperAux in onCreate;
	 * langIndex indexes this list.
	 */
	int[] ocrLangIds = {0, 3, 8, 10, 14, 18, 19, 20, 26, 27, 30, 31, 36, 38, 41, 43, 44, 49, 54, 56, 64, 66, 67, 70, 71, 78, 82, 86, 87, 88};
	/**
	 * Id list that downloadOcrLanguages hands to a LanguageList so it can turn each requested id
	 * into a language code.
	 */
	public int[] allLangIds = {1, 3, 5, 6, 7, 8, 10, 11, 14, 15, 16, 17, 18, 19, 20, 23, 24, 25, 26, 27, 28, 30, 31, 35, 36, 
		38, 39, 41, 43, 44, 46, 49, 52, 53, 54, 56, 58, 64, 66, 67, 70, 71, 72, 75, 76, 78, 81, 82, 84, 85, 86, 
		87, 88, 91};
	/**
	 * Current screen: 1 shows view1Layout, 2 shows the live camera preview, 3 shows the text
	 * results, 4 shows the picked or captured image with a confirm button. It is saved under
	 * "VistaAct" across recreation.
	 */
	private int currentView = 1;
	EditText etTextImg = null, etTextTrad = null;
	/**
	 * Static, so the recognized and translated texts outlive this activity instance and are put
	 * back by updateView and logState after it is recreated.
	 */
	static String savedTextImg = "", savedTextTrad = "";
	ProgressBar progressOcr, progressTrad;
	private Button btStart, btCancel;
	Dialog dialog = null, dialogLang = null;
	private LinearLayout view1Layout, view2Layout, view3Layout;
	FrameLayout contentFrame;
	private ImageButton btCapture, btRetakePreview;
	ImageButton btConfirmImg;
	private Spinner spinnerOrig, spinnerTrad;
	private LangSpinnerAdapter langAdapter;
	LangSpinnerAdapter configLangAdapter;
	LanguageList langHelper, langHelperAux;
	String langOrig = "en", langTrad = "es";
	/**
	 * Ids given to langHelper, whose positions back both language spinners, so spinner positions
	 * and the indexes stored by Settings refer to this list.
	 */
	private int[] defaultLangIds = {-1, 19, 70};
	ImageView imageView;
	Bitmap bitmap = null;
	boolean ocrPending = false;
	/**
	 * Saved under "VerPubli". When true, view 3 restores or waits for results instead of clearing
	 * them, and onDestroy leaves the shared process running.
	 */
	boolean showAds = false;
	LangListAdapter ocrLangAdapter;
	EditText etSuggestion;
	/**
	 * Upper bounds for picture sizes read from Prefs; a size outside (100, bound) falls back to
	 * half the bound, 600.
	 */
	int maxWidth = 1200, maxHeight = 1200;
	int targetWidth, targetHeight;
	OcrTask ocrTask = null;
	String imagePath = "";
	/**
	 * Each no-argument Handler binds to the looper of the thread that constructs the activity, so
	 * runnables posted to it from worker threads run on that thread and may touch views.
	 */
	final Handler ocrHandler = new Handler();
	/**
	 * Set to true to make waitOcr give up early; the three stop flags are read by loops on other
	 * threads without synchronization.
	 */
	boolean stopOcrWait = false;
	final Runnable ocrDoneRunnable = new OcrDoneRunnable(this);
	final Handler captureHandler = new Handler();
	boolean stopTradWait = false;
	final Runnable captureDoneRunnable = new CaptureDoneRunnable(this);
	final Handler progressHandler = new Handler();
	boolean stopRunWait = false;
	final Runnable progressRunnable = new ProgressRunnable(this);
	final Handler doneHandler = new Handler();
	final Runnable doneRunnable = new ProcessDoneRunnable(this);
	final Runnable cancelRunnable = new ProcessCancelledRunnable(this);
	
	/**
	 * Each dialog helper dismisses whatever is held in the shared dialog field before replacing
	 * it, so at most one of the info, config, suggestion, exit and fallback menu dialogs is
	 * tracked at a time.
	 */
	static void showInfoDialog(Camara_Activity activity) {
		Tracker.trackEvent(28, "DialogInfo");
		LayoutInflater li = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE); 
		View dialogLayout = li.inflate(R.layout.dialog_info, (ViewGroup)activity.findViewById(R.id.DiaInfo));
		Button btClose = (Button)dialogLayout.findViewById(R.id.BtDia_Cerrar);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(dialogLayout);
		if (activity.dialog != null) {
			activity.dialog.dismiss();
			activity.dialog = null;
		}
		activity.dialog = builder.create();
		activity.dialog.show();
		btClose.setOnClickListener(new InfoCloseListener(activity));
	}
	
	static void showConfigDialog(Camara_Activity activity) {
		Tracker.trackEvent(30, "DialogConfig");
		LayoutInflater li = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE); 
		View dialogLayout = li.inflate(R.layout.dialog_config, (ViewGroup)activity.findViewById(R.id.DialogConfig));
		Button btSave = (Button)dialogLayout.findViewById(R.id.DialogConfig_BtGuardar);
		Button btCancelConfig = (Button)dialogLayout.findViewById(R.id.DialogConfig_BtCancelar);
		Spinner spinnerLang = (Spinner)dialogLayout.findViewById(R.id.DialogConfig_SelecIdioma);
		// A new adapter over ocrLangIds is built on every opening and stored on the activity so
		// the select and save listeners can read it.
		activity.configLangAdapter = new LangSpinnerAdapter(activity.context, activity.ocrLangIds);
		spinnerLang.setAdapter(activity.configLangAdapter);
		spinnerLang.setSelection(activity.langIndex);
		spinnerLang.setOnItemSelectedListener(new ConfigLangSelectListener(activity));
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(dialogLayout);
		if (activity.dialog != null) {
			activity.dialog.dismiss();
			activity.dialog = null;
		}
		activity.dialog = builder.create();
		activity.dialog.show();
		btCancelConfig.setOnClickListener(new ConfigCancelListener(activity));
		btSave.setOnClickListener(new ConfigSaveListener(activity));
	}
	
	static void showSuggestionsDialog(Camara_Activity activity) {
		Tracker.trackEvent(31, "DialogSugerencias");
		LayoutInflater li = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE); 
		View dialogLayout = li.inflate(R.layout.dialog_sugerencias, (ViewGroup)activity.findViewById(R.id.DiaInfo));
		activity.etSuggestion = (EditText)dialogLayout.findViewById(R.id.DiaSug__EtInsertTextEmail);
		Button btSend = (Button)dialogLayout.findViewById(R.id.DialogConfig_BtEnviar);
		Button btCancelSuggestion = (Button)dialogLayout.findViewById(R.id.DialogConfig_BtCancelar);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(dialogLayout);
		if (activity.dialog != null) {
			activity.dialog.dismiss();
			activity.dialog = null;
		}
		activity.dialog = builder.create();
		activity.dialog.show();
		btCancelSuggestion.setOnClickListener(new SuggestionCancelListener(activity));
		btSend.setOnClickListener(new SuggestionSendListener(activity));
	}
	
	static void showExitDialog(Camara_Activity activity) {
		LayoutInflater li = (LayoutInflater) activity.getSystemService(LAYOUT_INFLATER_SERVICE); 
		View dialogLayout = li.inflate(R.layout.dialog_salir, (ViewGroup)activity.findViewById(R.id.DiaSalir));
		Button btExitCancel = (Button)dialogLayout.findViewById(R.id.DialogSalir_BtCancel);
		Button btExitAccept = (Button)dialogLayout.findViewById(R.id.DialogSalir_BtAcept);
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setView(dialogLayout);
		if (activity.dialog != null) {
			activity.dialog.dismiss();
			activity.dialog = null;
		}
		activity.dialog = builder.create();
		activity.dialog.show();
		btExitCancel.setOnClickListener(new ExitCancelListener(activity));
		btExitAccept.setOnClickListener(new ExitAcceptListener(activity));
	}
	
	/**
	 * Only forgets the reference and does not dismiss; listeners call this once their dialog is
	 * closed so the next helper does not dismiss it again.
	 */
	static void clearDialog(Camara_Activity activity) {
		activity.dialog = null;
	}
	
	static void clearDialogLang(Camara_Activity activity) {
		activity.dialogLang = null;
	}
	
	/**
	 * Blocks the calling thread. The initial 250 ms sleep gives the OcrTask time to start, then it
	 * polls every 150 ms until the task is gone, not running, or stopOcrWait is set.
	 */
	static void waitOcr(Camara_Activity activity) {
		SystemClock.sleep(250L);
		// Resetting the flag here means a stop requested before this point is discarded; only one
		// set during the loop ends it early.
		activity.stopOcrWait = false;
		while (activity.ocrTask != null && activity.ocrTask.isRunning() && !activity.stopOcrWait) {
			SystemClock.sleep(150L);
		}
	}
	
	/**
	 * Blocks until the camera controller reports captured or stopTradWait is set, polling every 50
	 * ms.
	 */
	static void waitCapture(Camara_Activity activity) {
		activity.stopTradWait = false;
		SystemClock.sleep(100L);
		while (!activity.cameraController.captured && !activity.stopTradWait) {
			SystemClock.sleep(50L);
		}
	}
	
	// Posts a progress update each time the background process reaches a new phase
	static void waitProcess(Camara_Activity activity) {
		activity.stopRunWait = false;
		int shownPhase = 0;
		// Keeps the loop alive before ProcessState reports running; without it a wait started just
		// before the process begins would end at once.
		boolean waitingStart = true;
		while ((ProcessState.isRunning() || waitingStart) && !activity.stopRunWait) {
			// Each phase is posted only once while it holds, tracked by shownPhase, so a process
			// that moves 0, 1, 1, 2 posts progressRunnable twice, not on every 100 ms tick.
			if (shownPhase != 1 && ProcessState.getPhase() == 1) {
				activity.progressHandler.post(activity.progressRunnable);
				shownPhase = 1;
			} else if (shownPhase != 2 && ProcessState.getPhase() == 2) {
				activity.progressHandler.post(activity.progressRunnable);
				shownPhase = 2;
			}
			// The started flag is consumed here so a later wait does not see a stale start.
			if (ProcessState.isStarted()) {
				ProcessState.setStarted(false);
				waitingStart = false;
			}
			SystemClock.sleep(100L);
		}
		// After the loop one more progress update is posted for the final phase, unless the wait
		// was stopped, in which case the cancel runnable is posted instead.
		if (!activity.stopRunWait) {
			if (ProcessState.getPhase() == 1) {
				activity.progressHandler.post(activity.progressRunnable);
			} else if (ProcessState.getPhase() == 2) {
				activity.progressHandler.post(activity.progressRunnable);
			}
		} else {
			activity.progressHandler.post(activity.cancelRunnable);
		}
	}
	
	/**
	 * Waits for the shared process to stop running, then after a short pause posts either the done
	 * or the cancel runnable to the UI thread.
	 */
	static void waitProcessEnd(Camara_Activity activity) {
		while (ProcessState.isRunning() && !activity.stopRunWait) {
			SystemClock.sleep(100L);
		}
		SystemClock.sleep(100L);
		if (!activity.stopRunWait) {
			activity.doneHandler.post(activity.doneRunnable);
		} else {
			activity.doneHandler.post(activity.cancelRunnable);
		}
	}
	
	// Drops every entry that is not a downloadable type, then starts the download
	final void downloadFiles(TextList urls, String folder) {
		// Removes in place by shifting later items one slot left and shrinking size; i is stepped
		// back so the item moved into slot i is checked too. For types [1, 4, 2] the 4 is dropped,
		// leaving [1, 2] with size 2.
		for (int i = 0; i < urls.size; i++) {
			int type = MediaFiles.getType(urls.get(i));
			if (type != 1 && type != 2) {
				for (int k = i; k < urls.size - 1; k++) {
					urls.items[k] = urls.items[k + 1];
				}
				urls.size--;
				i--;
			}
		}
		if (urls.size > 0) {
			// From Honeycomb on, both tasks go to the thread pool so the dialog task and the
			// download run side by side instead of one after the other on the serial executor.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new DownloadDialogTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
				new DownloadFilesTask(urls, folder).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
			} else {
				new DownloadDialogTask(context).execute();
				new DownloadFilesTask(urls, folder).execute();
			}
			// Mode 3 is set only when a download actually starts; an empty list shows a load error
			// toast instead.
			ProcessState.setMode(3);
		} else {
			Toast.makeText(getApplicationContext(), context.getString(R.string.GErrorCargar), Toast.LENGTH_SHORT).show();
		}
	}
	
	/**
	 * Builds one download address per requested id from that id's code in allLangIds, then
	 * downloads them into the OCR folder through downloadFiles, which also drops entries of other
	 * types.
	 */
	static void downloadOcrLanguages(Camara_Activity activity, int[] ids) {
		LanguageList langList = new LanguageList(activity.context);
		langList.setIds(activity.allLangIds);
		TextList urls = new TextList(4, (byte) 0);
		for (int i = 0; i < ids.length; i++) {
			urls.add("https://files.example/tessdata/" + langList.getCode(ids[i]) + ".traineddata.gz");
		}
		activity.downloadFiles(urls, activity.context.getString(R.string.ITCarpOCR));
	}
	
	/**
	 * Creates the ads helper once; a failure leaves ads null, which every later ads call checks
	 * for.
	 */
	private void initAds() {
		if (ads == null) {
			try {
				ads = new AdsHelper(this);
				ads.setAdView((AdView)findViewById(R.id.AdPubli));
				ads.setAdUnit("ca-app-pub-0000000000000000/0000000000");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void rotateImage (int side) {
		if (side == 1) bitmap = BitmapUtils.rotate(bitmap, -90);
		else if (side == 2) bitmap = BitmapUtils.rotate(bitmap, 90);
		showBitmap();
	}
	
	final void loadAds() {
		try {
			initAds();
			if (ads != null) ads.load();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint("NewApi")
	@SuppressWarnings("deprecation")
	private void flipImage (int way) {
		// Only modes 0, 1 and 2 are passed to BitmapUtils.flip; other values only redisplay the
		// current bitmap.
		if (way == 0) bitmap = BitmapUtils.flip(bitmap, 0);
		else if (way == 1) bitmap = BitmapUtils.flip(bitmap, 1);
		else if (way == 2) bitmap = BitmapUtils.flip(bitmap, 2);
		showBitmap();
	}
	
	/**
	 * The image is shown as the ImageView background; setBackground exists only from API 16, so
	 * older versions use the deprecated setter.
	 */
	private void showBitmap () {
		Drawable d = BitmapUtils.toDrawable(context, bitmap);
		if (Build.VERSION.SDK_INT >= 16) imageView.setBackground(d);
		else imageView.setBackgroundDrawable(d);
	}
	

	/**
	 * The checks run in this order on purpose: view 4 reuses view2Layout, which the view 2 branch
	 * has just hidden, so the view 4 block must come last to show it again.
	 */
	private void updateView() {
		String message = "CamAct_GestioVistaActual:" + currentView;
		if (currentView == 1) {
			view1Layout.setVisibility(View.VISIBLE);
		} else {
			view1Layout.setVisibility(View.GONE);
		}
		if (currentView == 2) {
			view2Layout.setVisibility(View.VISIBLE);
			btCapture.setVisibility(View.VISIBLE);
			btRetakePreview.setVisibility(View.GONE);
			previewFrame.setVisibility(View.VISIBLE);
			contentFrame.setVisibility(View.GONE);
			btConfirmImg.setVisibility(View.INVISIBLE);
			// The preview is sized to the frame's current size, so it needs the frame already laid
			// out; every other view stops the preview so the camera is not left streaming.
			if (cameraController != null) cameraController.startPreview(previewFrame.getWidth(), previewFrame.getHeight());
		} else {
			view2Layout.setVisibility(View.GONE);
			if (cameraController != null) cameraController.stopPreview();
		}
		if (currentView == 3) {
			ocrPending = false;
			view3Layout.setVisibility(View.VISIBLE);
			// Without showAds the result fields are cleared. With it, finished results are
			// restored from the static saved texts, or, while the shared process still runs, the
			// fields are cleared, both progress bars shown and a thread started to wait for the
			// results.
			if (!showAds) {
				etTextImg.setText("");
				etTextTrad.setText("");
			} else {
				if( !ProcessState.isRunning()) {
					etTextImg.setText(savedTextImg);
					etTextTrad.setText(savedTextTrad);
				} else {
					etTextImg.setText("");
					etTextTrad.setText("");
					showOcrProgress();
					showTradProgress();
					new TradStartThread(this).start();
				}
			}
		} else {
			view3Layout.setVisibility(View.GONE);
		}
		if (currentView == 4) {
			view2Layout.setVisibility(View.VISIBLE);
			btCapture.setVisibility(View.INVISIBLE);
			btRetakePreview.setVisibility(View.GONE);
			previewFrame.setVisibility(View.GONE);
			contentFrame.setVisibility(View.VISIBLE);
			btConfirmImg.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Returns true when the id of langOrig, looked up in a new LanguageList without an id list, is
	 * not among readyIds. hasOcrData uses this as its answer when only English data is present.
	 */
	final boolean isOcrLangMissing () {
		int[] readyIds = {1, 3, 5, 6, 7, 8, 10, 11, 13, 14, 15, 16, 17, 18, 19, 24, 25, 26, 28, 29, 22, 23, 33, 34, 36, 37,
				39, 41, 42, 44, 46, 49, 50, 51, 52, 53, 58, 60, 61, 64, 65, 66, 67, 68, 70, 72, 73, 74, 75, 76, 77, 78,
				79, 81};
		boolean isMissing = true;
		LanguageList langHelper = new LanguageList(context);
		int currentLang = langHelper.getId(langOrig);
		for (int i = 0; i < readyIds.length; i++) {
			if (currentLang == readyIds[i]) {
				isMissing = false;
				break;
			}
		}
		return isMissing;
	}
	
	final void showOcrProgress () {
		progressOcr.setVisibility(View.VISIBLE);
	}
	
	final void showTradProgress () {
		progressTrad.setVisibility(View.VISIBLE);
	}
	
	static void clearShowAds(Camara_Activity activity) {
		activity.showAds = false;
	}
	
	static void hideOcrProgress(Camara_Activity activity) {
		activity.progressOcr.setVisibility(View.INVISIBLE);
	}
	
	static void hideTradProgress(Camara_Activity activity) {
		activity.progressTrad.setVisibility(View.INVISIBLE);
	}
	
	static void initTrackerAndFolders(Camara_Activity activity) {
		try {
			Tracker.startSession(activity.context, LOG_TAG);
		} catch (Exception e) {
			e.printStackTrace();
		}
		File appDir = new File(activity.context.getString(R.string.ITCarp));
		if (!appDir.isDirectory()) {
			appDir.mkdir();
		}
		appDir.exists();
		File ocrDir = new File(activity.context.getString(R.string.ITCarpOCR));
		if (!ocrDir.isDirectory()) {
			ocrDir.mkdir();
		}
		ocrDir.exists();
		File ocrDirAgain = new File(activity.context.getString(R.string.ITCarpOCR));
		if (!ocrDirAgain.isDirectory()) {
			ocrDirAgain.mkdir();
		}
		ocrDirAgain.exists();
		File ocrDataDir = new File(activity.context.getString(R.string.ITCarpOCRData));
		if (!ocrDataDir.isDirectory()) {
			ocrDataDir.mkdir();
		}
		ocrDataDir.exists();
	}
	
	// True if the OCR data of the source language is present, or only English data is present and the language needs none
	static boolean hasOcrData(Camara_Activity activity) {
		// Scans the OCR data folder. A file named "fr.traineddata" gives the name "fr", the part
		// before the first dot, which is compared with langOrig.
		boolean hasEnglish = false;
		File[] files = new File(activity.context.getString(R.string.ITCarpOCRData)).listFiles();
		boolean found;
		if (files != null) {
			hasEnglish = false;
			found = false;
			for (int i = 0; i < files.length; i++) {
				if (files[i].isFile()) {
					// indexOf returns -1 for a name without a dot, and substring then throws, so
					// every file in the folder is expected to have a dot.
					String langName = files[i].getName().substring(0, files[i].getName().indexOf('.'));
					found = activity.langOrig.equals(langName);
					if (found) {
						break;
					}
					// The scan stops at the first match, so English seen only after the match is
					// not noted; that case returns found anyway.
					if (langName.equals("en")) {
						hasEnglish = true;
					}
				}
			}
		} else {
			found = false;
		}
		// With files null, hasEnglish stays false, so the files.length check is never reached.
		// Example: langOrig "de" with only "en.traineddata" present returns isOcrLangMissing();
		// with "de.traineddata" present it returns true.
		return !found && hasEnglish && files.length > 0 ? activity.isOcrLangMissing() : found;
	}
	
	/**
	 * Loads ads on demand if the helper does not exist, retries load when nothing is loaded, and
	 * then calls show even if that retry failed.
	 */
	static void showAd(Camara_Activity activity) {
		if (activity.ads == null) {
			activity.loadAds();
		}
		if (activity.ads != null) {
			if (!activity.ads.isLoaded()) {
				try {
					activity.ads.load();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			activity.ads.show();
		}
	}
	
	/**
	 * Ends both waitProcess and waitProcessEnd loops, which then post cancelRunnable instead of
	 * the progress or done runnable.
	 */
	static void stopRun(Camara_Activity activity) {
		activity.stopRunWait = true;
	}
	
	
	@SuppressWarnings("deprecation")
	public void BtCaptImgCam(View v){
		try {
			if (cameraController != null) {
				if (cameraController.getCamera() != null) {
					if (cameraController.previewing == true) {
						if (cameraController.getState() == 1) {
							btCapture.setVisibility(View.GONE);
							btRetakePreview.setVisibility(View.VISIBLE);
							new CaptureThread(this).start();
						} else {
							cameraController.stopPreview();
							cameraController.startPreview(previewFrame.getWidth(), previewFrame.getHeight());
						}
					} else {
						cameraController.stopPreview();
						cameraController.startPreview(previewFrame.getWidth(), previewFrame.getHeight());
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public void BtCaptImgCamOk(View v){
		currentView = 3;
		updateView();
	}
	
	/**
	 * From API 11 a PopupMenu is used; older versions get a dialog with a list of the same five
	 * actions.
	 */
	public void BtMenuOp(View v){
		Tracker.trackEvent(6, "BtMenuOp");
		if (Build.VERSION.SDK_INT >= 11) {
			PopupMenu popup = new PopupMenu(context, v);
	        MenuInflater inflater = popup.getMenuInflater();
	        inflater.inflate(R.menu.popup_menuop, popup.getMenu());
			popup.setOnMenuItemClickListener(new PopupItemListener(this));
			popup.show();
		} else {
			LayoutInflater li = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE); 
			View dialogLayout = li.inflate(R.layout.dialog_menuop, (ViewGroup)findViewById(R.id.DialogMenuOp_LL));
			// The five labels and the five icons added below are matched by position, so adding or
			// reordering one means doing the same in the other and in the item listener.
			TextList menu_items = new TextList(5, (byte) 0);
			menu_items.add(context.getString (R.string.GMenu_Info));
			menu_items.add(context.getString (R.string.GMenu_Ayuda));
			menu_items.add(context.getString (R.string.GMenu_Conf));			
			menu_items.add(context.getString (R.string.GMenu_Sugerencias));
			menu_items.add(context.getString (R.string.GSalir));
			
			MenuAdapter menuAdapter = new MenuAdapter(this, menu_items);
			menuAdapter.addIcon(R.drawable.ico_info);
			menuAdapter.addIcon(R.drawable.ico_ayuda);
			menuAdapter.addIcon(R.drawable.ico_confi);
			menuAdapter.addIcon(R.drawable.ico_suge);
			menuAdapter.addIcon(R.drawable.ico_salida);
			
			ListView mODList = (ListView) dialogLayout.findViewById(R.id.DialogMenuOp_LvOpciones);
			mODList.setAdapter(menuAdapter);
			AlertDialog.Builder builder;
			if (Build.VERSION.SDK_INT >= 11) {
			    builder = new AlertDialog.Builder(this, R.style.PersoAlertDialog);
			} else {
			    builder = new AlertDialog.Builder(this);
			}
			builder.setView(dialogLayout);
			if(dialog != null) {
				dialog.dismiss();
				dialog = null;
			}
			dialog = builder.create();
			dialog.setTitle(context.getString (R.string.GMenu_SelecOp));
			dialog.show();
			mODList.setOnItemClickListener(new MenuListItemListener(this));
		    mODList.setCacheColorHint(0);
		
		}
	}
	
	public void BtObtImgCam (View v) {
		currentView = 2;
		updateView();
	}
	
	/**
	 * The camera is released before leaving for the gallery, and the stop flags end any thread
	 * waiting on the OCR task or capture.
	 */
	public void BtObtImgGalery (View v) {
		try {
			if (cameraController != null) {
	    		cameraController.release();
	    		cameraController = null;
	    	}
			stopOcrWait = true;
			stopTradWait = true;
		} catch (Exception e) {e.printStackTrace();}
		try {
			// Request code 1 is the only one onActivityResult handles.
			startActivityForResult(new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
		}
        catch (Exception e) {
			Toast toast = Toast.makeText(getApplicationContext(), context.getString(R.string.TextToast_ErrorCargarGaleImg), Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	/**
	 * Returns from the captured still to the live preview on the same layout, without changing
	 * currentView.
	 */
	public void BtReVistaPreCam (View v) {
		try {
			if (cameraController != null) {
				if (cameraController.getCamera() != null) {
					btCapture.setVisibility(View.VISIBLE);
					btRetakePreview.setVisibility(View.GONE);
					previewFrame.setVisibility(View.VISIBLE);
					contentFrame.setVisibility(View.GONE);
					btConfirmImg.setVisibility(View.INVISIBLE);
					cameraController.startPreview(previewFrame.getWidth(), previewFrame.getHeight());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	public void BtRotarImgDer (View v) {
		rotateImage(2);
	}
	
	public void BtRotarImgIzq (View v) {
		rotateImage(1);
	}
	
	public void BtVoltearImgX (View v) {
		flipImage(0);
	}
	
	public void BtVoltearImgY (View v) {
		flipImage(1);
	}	
	
	
	
	
	/**
	 * Uses its own dialogLang field, separate from dialog, so this list can sit above the config
	 * dialog without dismissing it.
	 */
	public void DialogIdioOcrDisponibles () {
		LayoutInflater li = (LayoutInflater)context.getSystemService(LAYOUT_INFLATER_SERVICE); 
		View dialogLayout = li.inflate(R.layout.dialog_idioocrdisp, (ViewGroup)context.findViewById(R.id.DialogIdioOcrDisp));
		ListView lista = (ListView)dialogLayout.findViewById(R.id.DialogIOcrD_ListaIdio);
		ocrLangAdapter = new LangListAdapter(context);
		lista.setAdapter(ocrLangAdapter);
		Button btAcept = (Button)dialogLayout.findViewById(R.id.DialogIOcrD_BtAceptar);
		Button btCancel = (Button)dialogLayout.findViewById(R.id.DialogIOcrD_BtCancelar);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setView(dialogLayout);
		if (dialogLang != null) {
			dialogLang.dismiss();
			dialogLang = null;
		}
		dialogLang = builder.create();
		dialogLang.show();
		btCancel.setOnClickListener(new IdioOcrCancelListener(this));
		btAcept.setOnClickListener(new IdioOcrAcceptListener(this));
	}
	
	public void DialogIdioOcrDisponibles (View v) {
		DialogIdioOcrDisponibles();
	}
	
	protected final void startWorker() {
		new WorkerThread(this).start();
	}
	
	/**
	 * Position 1 restores the recognized text, 2 the translation and 3 clears both; each needs the
	 * matching fields to exist.
	 */
	public final void logState(int pos) {
		String message = "CamAct_ImpriPant->" + pos;
		if (pos == 1 && etTextImg != null)
			etTextImg.setText(savedTextImg);
		if (pos == 2 && etTextTrad != null)
			etTextTrad.setText(savedTextTrad);
		if (pos == 3 && etTextImg != null && etTextTrad != null) {
			etTextImg.setText("");
			etTextTrad.setText("");
		}
	}
	
	@Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        try { 
        	if (data != null) {
		        if (requestCode == 1) {
		            Uri selectedImageUri = data.getData();
		            String selectedImagePath = "";
		            // For a content URI the file path is read from the media store's data column
		            // of the first row.
		            if (selectedImageUri.toString().startsWith("content://")) {
		                String[] projection = { MediaStore.Images.Media.DATA };
		                try (Cursor cursor = context.getContentResolver().query(selectedImageUri, projection, null, null, null)) {
		                    int column_index = cursor.getColumnIndex(projection[0]);
		                    cursor.moveToFirst();
		                    selectedImagePath = cursor.getString(column_index);
		                }
		            } else if (selectedImageUri.toString().startsWith("file://")) {
		            	selectedImagePath = selectedImageUri.toString().substring(7, selectedImageUri.toString().length());
		            	int index = selectedImagePath.indexOf("%20");
		            	while (index != -1) {
		            		selectedImagePath = selectedImagePath.substring(0, index) + " " + selectedImagePath.substring(index+3);
		            		index += 3;
		            		index = selectedImagePath.indexOf("%20");
		            	}
		            } else {
		            	selectedImagePath = selectedImageUri.toString();
		            }
		            // The path's media type picks the branch: types 3, 4 and 5 are loaded and
		            // shown as a bitmap; types 1 and 2 go to the OCR tasks; others show a load
		            // error.
		            int type = MediaFiles.getType(selectedImagePath);
		            if (type == 3 || type == 4 || type == 5) {
		            	// The old bitmap is recycled before the new one is loaded so two decoded
		            	// images are not held at once.
		            	if (bitmap!=null) {
		    				bitmap.recycle();
		    				bitmap = null;
		    			}
    					try {
                            // Pref 2 sets width and pref 3 height when the value parses to a
                            // number strictly between 100 and the bound. For "800" the width is
                            // 800, for "1500" or "50" it is 600, and a value that will not parse
                            // sets both sides to 600.
                            if (Prefs.get(2) != null  && Prefs.get(2) != "" && 
                                    Integer.parseInt(Prefs.get(2)) < maxWidth && Integer.parseInt(Prefs.get(2)) > 100) targetWidth = Integer.parseInt(Prefs.get(2));
                        else targetWidth = maxWidth / 2;
                            if (Prefs.get(3) != null  && Prefs.get(3) != "" && 
                                    Integer.parseInt(Prefs.get(3)) < maxHeight && Integer.parseInt(Prefs.get(3)) > 100) targetHeight = Integer.parseInt(Prefs.get(3));
                        else targetHeight = maxHeight / 2;
					} catch (Exception e) {
                            targetWidth  = (int)(maxWidth / 2);
                            targetHeight = (int)(maxHeight / 2);
					}
		            	bitmap = BitmapUtils.loadScaled(selectedImagePath, targetWidth, targetHeight);
		            	Drawable d = BitmapUtils.toDrawable(context, bitmap);
		            	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) imageView.setBackground(d);
			            else imageView.setBackgroundDrawable(d);
		            	imagePath = selectedImagePath;
		            } else if (type == 1 || type == 2) {
			             // The work path is the OCR folder plus the picked file's name; for
			             // "/a/b/scan.pdf" it is that folder followed by "scan.pdf".
			             String basePath = getString(R.string.ITCarpOCR) + selectedImagePath.substring(selectedImagePath.lastIndexOf('/') + 1, selectedImagePath.length());
			            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			            	// The OcrTask is kept in ocrTask so waitOcr and onStop can watch or
			            	// cancel it; the run task gets the source and work paths.
			            	ocrTask = (OcrTask)new OcrTask(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (Void[]) null);
			            	new OcrRunTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, selectedImagePath, basePath);
			            } else {
			            	ocrTask = (OcrTask)new OcrTask(context).execute();
			            	new OcrRunTask().execute(selectedImagePath, basePath);
			            }
			            imagePath = basePath;
			            // Mode 1 is set before the waiting thread starts, so that thread sees the
			            // mode for this pick.
			            ProcessState.setMode(1);
			            new PickImageThread(this).start();
		            } else {
		            	Toast.makeText(getApplicationContext(), context.getString(R.string.GErrorCargar), Toast.LENGTH_SHORT).show();
		            }
		            // Every handled pick ends on view 4, including the load error branch, so the
		            // user lands on the review screen either way.
		            currentView = 4;
		            updateView();
		        } 
        	}
        } catch(Exception e) {
        	Toast.makeText(getApplicationContext(), context.getString(R.string.TextToast_NoInsertImg), Toast.LENGTH_SHORT).show();
        }
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activi_camara);
        initAds();
        context = this;
        try {
        	// Started directly, the screen loads the app's session (settings) as the main screen does.
        	if (InstantTraductor_Activity.appSession == null || !InstantTraductor_Activity.appSession.initialized) {
        		InstantTraductor_Activity.appSession = new AppSession(null, this, new InitArgs(23));
        		InstantTraductor_Activity.appSession.loadConfig();
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        }
        try {
        	langHelperAux = new LanguageList(context);
        	langHelperAux.setIds(ocrLangIds);
        	// langIndex comes from Tracker.getId and is used as the selection in the config
        	// spinner over ocrLangIds.
        	langIndex = Tracker.getId();
			LanguageSetup.apply(context, langIndex, langHelperAux);
        } catch (Exception e) {
			e.printStackTrace();
		}
        
        view1Layout = (LinearLayout)findViewById(R.id.CamAct_Vent1);
        view2Layout = (LinearLayout)findViewById(R.id.CamAct_Vent2);
        view3Layout = (LinearLayout)findViewById(R.id.CamAct_Vent3);
        btCapture = (ImageButton)findViewById(R.id.IB_CaptImg);
        btRetakePreview = (ImageButton)findViewById(R.id.IB_ReVistaPreCam);
        btConfirmImg = (ImageButton)findViewById(R.id.IB_CaptImgOk);
        contentFrame = (FrameLayout)findViewById(R.id.FLCont);
        imageView = (ImageView)findViewById(R.id.ImgViewAux);
        try {
    		previewFrame = (FrameLayout)findViewById(R.id.FLCam_VistaPrevia);
        	// A camera failure is only logged; cameraController may stay null, and every later use
        	// checks for that.
        	cameraController = new CameraController(this);
            cameraPreview = cameraController.getPreview();
    		previewFrame.addView(cameraPreview);
        } catch (Exception e) {
        	e.printStackTrace();
        }
    	etTextImg = (EditText)findViewById(R.id.DialogHiloTICam_EtTextImgCam);
		etTextTrad = (EditText)findViewById(R.id.DialogHiloTICam_EtTextTraduc);
		spinnerOrig = (Spinner)findViewById(R.id.DialogHiloTICam_SpIdioOrig);
		spinnerTrad = (Spinner)findViewById(R.id.DialogHiloTICam_SpIdioTraduc);
		langHelper = new LanguageList(context);
		langHelper.setIds(defaultLangIds);
		langAdapter = new LangSpinnerAdapter(context, langHelper);
		spinnerOrig.setAdapter(langAdapter);
		spinnerTrad.setAdapter(langAdapter);
		// The stored pair holds spinner positions for source and target. Anything but a
		// two-element array falls back to English to Spanish.
		int[] lastLang = Settings.getLastLanguages();
		if (lastLang == null || lastLang.length != 2) {
			langOrig = langHelper.getCode(langHelper.getIndex("en"));
			spinnerOrig.setSelection(langHelper.getIndex("en"));
			langTrad = langHelper.getCode(langHelper.getIndex("es"));
			spinnerTrad.setSelection(langHelper.getIndex("es"));
		} else {
			try {
				// A position with no code falls back to English for the source or Spanish for the
				// target alone; an exception, such as a position out of range, resets both.
				langOrig = langHelper.getCode(lastLang[0]);
				langTrad = langHelper.getCode(lastLang[1]);
				if (langOrig != null) spinnerOrig.setSelection(lastLang[0]);
				else {
					langOrig = langHelper.getCode(langHelper.getIndex("en"));
					spinnerOrig.setSelection(langHelper.getIndex("en"));
				}
				if (langTrad != null) spinnerTrad.setSelection(lastLang[1]);
				else {
					langTrad = langHelper.getCode(langHelper.getIndex("es"));
					spinnerTrad.setSelection(langHelper.getIndex("es"));
				}
			} catch (Exception e) {
				langOrig = langHelper.getCode(langHelper.getIndex("en"));
				spinnerOrig.setSelection(langHelper.getIndex("en"));
				langTrad = langHelper.getCode(langHelper.getIndex("es"));
				spinnerTrad.setSelection(langHelper.getIndex("es"));
			}
		}
		spinnerOrig.setOnItemSelectedListener(new LangOrigSelectListener(this));
		spinnerTrad.setOnItemSelectedListener(new LangTradSelectListener(this));
    	progressOcr = (ProgressBar)findViewById(R.id.DialogHiloTICam_BPOCR);
    	progressTrad = (ProgressBar)findViewById(R.id.DialogHiloTICam_BPTraduc);
    	btStart = (Button)findViewById(R.id.DialogHiloTICam_BtIniciar);
		// The start and cancel listeners are set last, after the language codes and progress bars
		// they use are in place.
		btStart.setOnClickListener(new StartClickListener(this));
		btCancel = (Button)findViewById(R.id.DialogHiloTICam_BtCancelar);
		btCancel.setOnClickListener(new CancelClickListener(this));
    }
    
    @Override
    public void onDestroy(){
        super.onDestroy();
        try {
        	if (ads != null) ads.destroy();
        } catch (Exception e) {
        	e.printStackTrace();
        }
        try {
        	// A session this screen loaded is saved and let go, as the main screen does with its own.
        	if (InstantTraductor_Activity.appSession != null && InstantTraductor_Activity.appSession.context == this) {
        		InstantTraductor_Activity.appSession.releaseResources();
        		InstantTraductor_Activity.appSession = null;
        	}
        } catch (Exception e) {
        	e.printStackTrace();
        }
        try {
	        if (cameraController != null) {
	    		cameraController.release();
	    		cameraController = null;
	    	}
	        stopOcrWait = true;
	        stopTradWait = true;
        } catch (Exception e) {e.printStackTrace();}
        try {
        	if (bitmap!=null) {
				bitmap.recycle();
				bitmap = null;
			}
        } catch (Exception e) {e.printStackTrace();}
        try {
	        // The shared process is stopped only when showAds is false; otherwise it keeps running
	        // after this instance is gone.
	        if (!showAds) {
	        	ProcessState.stop();
	        	stopRunWait = true;
			}
        } catch (Exception e) {
        	e.printStackTrace();
        }
    }
    
    @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean devolver = true;
		switch (keyCode) {
			case KeyEvent.KEYCODE_BACK:
				// On view 1 back clears the process queue, marks the shared state inactive, stops
				// it and closes the screen; on other views it returns to view 1. Back is always
				// reported as handled.
				if (currentView == 1) {
					ProcessQueue.clear();
					ProcessState.setActive(false);
					ProcessState.stop();
					finish();
				} else {
					currentView = 1;
					updateView();
				}
				break;
			default:
		        devolver = super.onKeyDown(keyCode, event);
		        break;
			}
		return devolver;
	}
    
    @Override
	protected void onPause() {
		super.onPause();
		try {
			if (ads != null) ads.pause();
		} catch (Exception e) {e.printStackTrace();}
		try {
	        if (cameraController != null) {
	    		cameraController.release();
	    		cameraController = null;
	    	}
	        stopOcrWait = true;
	        stopTradWait = true;
        } catch (Exception e) {e.printStackTrace();}
	}
    
    @Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		currentView = savedInstanceState.getInt("VistaAct");
		showAds = savedInstanceState.getBoolean("VerPubli");
	}
    
    @Override
	public void onResume(){
		super.onResume();
		try {
			if (ads != null) ads.resume();
		} catch (Exception e) {e.printStackTrace();}
		
			// On the camera view the controller is rebuilt if onPause released it, its preview is
			// added to the frame again, and the picture size is set from prefs using the same
			// rules as the gallery load.
			if (currentView == 2) {
	            if (cameraController != null) {
	            	try {
                        if (Prefs.get(2) != null  && Prefs.get(2) != "" && 
                                Integer.parseInt(Prefs.get(2)) < maxWidth && Integer.parseInt(Prefs.get(2)) > 100) targetWidth = Integer.parseInt(Prefs.get(2));
                    else targetWidth = maxWidth / 2;
                        if (Prefs.get(3) != null  && Prefs.get(3) != "" && 
                                Integer.parseInt(Prefs.get(3)) < maxHeight && Integer.parseInt(Prefs.get(3)) > 100) targetHeight = Integer.parseInt(Prefs.get(3));
                    else targetHeight = maxHeight / 2;
					} catch (Exception e) {
                        targetWidth =  (int)(maxWidth / 2);
                        targetHeight = (int)(maxHeight / 2);
					}
	            	cameraController.setPictureSize(targetWidth, targetHeight);
	            } else {
	        		try {
	        			cameraController = new CameraController(context);
	    	        	cameraPreview = cameraController.getPreview();
	    	        	previewFrame = (FrameLayout)findViewById(R.id.FLCam_VistaPrevia);
	    	        	previewFrame.addView(cameraPreview);
	    	        	try {
                            if (Prefs.get(2) != null  && Prefs.get(2) != "" && 
                                    Integer.parseInt(Prefs.get(2)) < maxWidth && Integer.parseInt(Prefs.get(2)) > 100) targetWidth = Integer.parseInt(Prefs.get(2));
                        else targetWidth = maxWidth / 2;
                            if (Prefs.get(3) != null  && Prefs.get(3) != "" && 
                                    Integer.parseInt(Prefs.get(3)) < maxHeight && Integer.parseInt(Prefs.get(3)) > 100) targetHeight = Integer.parseInt(Prefs.get(3));
                        else targetHeight = maxHeight / 2;
						} catch (Exception e) {
                            targetWidth =  (int)(maxWidth / 2);
                            targetHeight = (int)(maxHeight / 2);
						}
	    	        	cameraController.setPictureSize(targetWidth, targetHeight);
	    			} catch (Exception e) {
	    				e.printStackTrace();
	    			}
	            }  
	        } else {
	        	// Other views hand work to a runnable posted 250 ms later on a new Handler.
	        	new Handler().postDelayed(new DelayedViewRunnable(this), 250);
	    	}
		// Runs for every view, so on view 2 the preview starts right after the camera is ready.
		updateView();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	    super.onSaveInstanceState(outState);
	    outState.putInt("VistaAct", currentView);
	    outState.putBoolean("VerPubli", showAds);
	}
	
	@Override
	public void onStart() { 
	    super.onStart();
	    // A new StartupTask runs on each start, not only on the first creation.
	    new StartupTask(this, (byte) 0).execute();
	}
	
	@Override
	public void onStop() {
		super.onStop();
		try {
			Tracker.endSession(context);
		} catch (Exception e) {e.printStackTrace();}
		try {
	        if (cameraController != null) {
	    		cameraController.release();
	    		cameraController = null;
	    	}
	        stopOcrWait = true;
	        stopTradWait = true;
        } catch (Exception e) {e.printStackTrace();}
        try {
	        // A running OCR task is cancelled and the shared process stopped, since the screen is
	        // no longer visible to show its result.
	        if (ocrTask != null) {
	        	if (ocrTask.isRunning()) {
		        	ocrTask.cancelTask();
		        	ProcessState.stop();
		        	stopOcrWait = true;
	        	}
	        }
        } catch (Exception e) {e.printStackTrace();}
        
	}
}
