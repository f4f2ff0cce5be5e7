/*
 * Runs a two-box translation screen on Android, with clipboard paste, voice input, text-to-speech
 * playback, clearing and font setup for both boxes. fromInput2 records which box holds the user's
 * source text, and so decides the recognition language and which stored string, sourceText or
 * lastTranslation, each box and each audio button gets. autoDetect1 and autoDetect2 mark a box
 * that shows placeholder text; clearResults sets them, while paste and result writing reset them
 * and switch the text to black. Voice input is started with request code 1, and onActivityResult
 * puts the first match into the active box and refreshes the translation. Most methods wrap their
 * work in try/catch and send the stack trace to ErrorLogger under a fixed tag.
 */
package talnelio.InstantTraductor;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.speech.RecognizerIntent;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import b.b.c.g;

import ui.adapter.LangHelper;
import ui.adapter.TranslationRequest;
import ui.handler.ClickRunnable;
import lib.media.tts.AudioPlayer;
import lib.util.log.ErrorLogger;
import lib.util.permission.PermissionManager;
import lib.core.config.AppCore;
import lib.ads.AdController;

import talnelio.mylibaux.ReClassDroid.MyREditText_DetecCerrar;
import java.util.ArrayList;

public class InstantTraduct_Activity extends g {
	
	/**
	 * Used for getTheme and getString in many methods, so it must be set before they run; a null
	 * value throws inside their try blocks.
	 */
	public Activity activity = null;
	public PermissionManager permissionManager = null;
	public AdController adManager = null;
	
	/**
	 * Set back to false by onRestart.
	 */
	public boolean destroyed = false;
	public int counterL = 1;
	
	public static AppCore appConfig;
	public static int launchCount;
	public static long lastTime;
	
	//Estado de la interfaz
	public int fontIndex = 6;
	/**
	 * fontIndex and bodyFontIndex pick entries of getFontPaths(); 0 means Typeface.DEFAULT and is
	 * never looked up in the array.
	 */
	public int bodyFontIndex = 7;
	public int textSize = 28;
	/**
	 * playAudio speaks only when this is 0 or 1, and generateTranslationAudio plays automatically
	 * only when it is 0.
	 */
	public int audioMode = 0;
	/**
	 * Passed with buttonColors to the LangHelper constructors in refreshLanguageLists.
	 */
	public int[] recentSpinner1Indexes = new int[0];
	public int[] recentSpinner2Indexes = new int[0];
	public int[] buttonColors = new int[]{0xFFFFFFFF , 0x16 , 0x5B}; 
	
	//Codigos idiomas
	public String lang1Code = "es";
	/**
	 * startVoiceRecognition sends lang1Code when fromInput2 is false and lang2Code otherwise; both
	 * are restored from saved state.
	 */
	public String lang2Code = "en";
	
	//Idiomas de audio
	public String audioLanguage1 = "es";
	/**
	 * Passed to speak; a null value makes playAudio skip that side.
	 */
	public String audioLanguage2 = "en";
	
	//OTROS
	public boolean fromInput2 = false;
	/**
	 * True while the box shows placeholder text in semi-transparent color.
	 */
	public boolean autoDetect1 = true;
	public boolean autoDetect2 = true;
	public boolean refreshing1 = false;
	public boolean refreshing2 = false;

	public TranslationRequest languageAdapter;
	public LangHelper languageAdapter1;
	public LangHelper languageAdapter2;

	public Thread workerThread;
	public Thread audioThread;

	public String sourceText;
	public String lastTranslation;

	public ImageView iconImage;
	public ImageView micButton1;
	public ImageView micButton2;
	public Spinner languageSpinner1;
	public Spinner fontSpinner;
	public MyREditText_DetecCerrar inputText1;
	public MyREditText_DetecCerrar inputText2;
	public TextView appTestText;
	public TextView bodyText;
	public LinearLayout fontSizeLayout;
	public LinearLayout layoutInput2;
	public LinearLayout audioPlaybackButton;

	
	//Reproductores de audio
    public AudioPlayer audioPlayer1 = null;
    public AudioPlayer audioPlayer2 = null;

    public final Runnable clickRunnable = new ClickRunnable(this);
    public boolean firstLaunch = true;
	
	//////////////////////////////////////////////////////////////////////PULSACIONES/////////////////////////////////////////////////////////////////////  

	//Pegar desde portapapeles
    public final void pasteFromClipboard(int targetInput){
    	// The analytics event is sent first, so it is recorded even when the paste then fails.
    	sendAnalyticsEventWithInt("PegardelPortapapeles", "PulsoPegardelPortapapeles", targetInput);
		clearState();
		try {
			refreshing1 = false;
			refreshing2 = false;

			// A box still in placeholder state is emptied and set black, so it leaves that state
			// before any pasted text arrives.
			if(targetInput == 1 && autoDetect1){
				autoDetect1 = false;
				inputText1.setText("");
				inputText1.setTextColor(getResources().getColor(R.color.Negro, activity.getTheme()));
			}
			if(targetInput == 2 && autoDetect2)
			{
				autoDetect2 = false;
				inputText2.setText("");
				inputText2.setTextColor(getResources().getColor(R.color.Negro, activity.getTheme()));
			}

			ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
			// Only item 0 is read; a missing clip or empty text gives the empty toast, a null item
			// the error toast.
			if(clipboard.getPrimaryClip() != null){
				ClipData clipData = clipboard.getPrimaryClip();
				ClipData.Item item = clipData.getItemAt(0);
				if(item != null){
					if(item.getText() != null && item.getText().toString() != null && item.getText().toString().compareTo("") != 0) {
						if (targetInput == 1) {
							inputText1.setText(item.getText());
							// The box number given to refreshTranslation matches the side now
							// marked as source.
							fromInput2 = false;
							refreshTranslation(1);
						} else if (targetInput == 2) {
							inputText2.setText(item.getText());
							fromInput2 = true;
							refreshTranslation(2);
						}
						Toast.makeText(getBaseContext(), R.string.GTextToast_PgPortaPapeles ,Toast.LENGTH_SHORT).show();
					}else{
						Toast.makeText(getBaseContext(), R.string.GTextToast_VacioPgPortaPapeles ,Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(getBaseContext(), R.string.GTextToast_ErrorPgPortaPapeles ,Toast.LENGTH_SHORT).show();
				}
			}else{
				Toast.makeText(getBaseContext(), R.string.GTextToast_VacioPgPortaPapeles ,Toast.LENGTH_SHORT).show();
			}
        } catch (Exception e) {
			Toast.makeText(getBaseContext(), R.string.GTextToast_ErrorPgPortaPapeles ,Toast.LENGTH_SHORT).show();
			ErrorLogger.report("Error_InstantTraductor:PegardelPortapapeles", Log.getStackTraceString(e));
		}
    }



	/**
	 * Rebuilds both adapters from the current recent-index arrays, so call it after changing
	 * recentSpinner1Indexes or recentSpinner2Indexes; the second adapter goes on fontSpinner.
	 */
	public final void refreshLanguageLists(){
		try{
			languageAdapter1 = new LangHelper(this, buttonColors, recentSpinner1Indexes, 5);
			languageAdapter2 = new LangHelper(this, buttonColors, recentSpinner2Indexes, 5);
			languageSpinner1.setAdapter(languageAdapter1);
			fontSpinner.setAdapter(languageAdapter2);
			preConfigureLanguages();
		} catch (Exception e) {
			ErrorLogger.report("Error_InstantTraductor:RefresListIdio", Log.getStackTraceString(e));
		}
	}

	/**
	 * Fills the box opposite targetInput and then speaks it. Example: fromInput2 false, target 1
	 * puts lastTranslation in box 2, then playAudio(2) speaks lastTranslation in audioLanguage2;
	 * target 2 puts sourceText in box 1. With fromInput2 true, target 1 puts sourceText in box 2
	 * instead.
	 */
	public final void generateTranslationAudio(int targetInput){
		try{
			if(!fromInput2){
				if(targetInput == 1){
					autoDetect2 = false;
					inputText2.setText(lastTranslation);
					inputText2.setTextColor(getResources().getColor(R.color.Negro, activity.getTheme()));
					// Only the audio is skipped here; the text has already been written.
					if(audioMode != 0) return;
					playAudio(2);
				}else{
					autoDetect1 = false;
					inputText1.setText(sourceText);
					inputText1.setTextColor(getResources().getColor(R.color.Negro, activity.getTheme()));
					if(audioMode != 0) return;
					playAudio(1);
				}
			}else{
				if(targetInput == 1){
					autoDetect2 = false;
					inputText2.setText(sourceText);
					inputText2.setTextColor(getResources().getColor(R.color.Negro, activity.getTheme()));
					if(audioMode == 0){
						playAudio(2);
					}
				}else{
					autoDetect1 = false;
					inputText1.setText(lastTranslation);
					inputText1.setTextColor(getResources().getColor(R.color.Negro, activity.getTheme()));
					if(audioMode == 0){
						playAudio(1);
					}
				}
			}
        } catch (Exception e) {
			ErrorLogger.report("Error_InstantTraductor:GenerarAudioTraduc", Log.getStackTraceString(e));
        }
    }

	/**
	 * The button number is the box on screen, and fromInput2 decides which string it speaks.
	 * Example: fromInput2 true, button 1 speaks lastTranslation with audioLanguage2.
	 */
	public final void playAudio(int targetButton){
		sendAnalyticsEventWithInt("IT_ReproducAudio", "PulsoReproducAudio", targetButton);
		try{
			// Other modes return silently, after the analytics event has already been sent.
			if(audioMode != 0 && audioMode != 1) return;
			if(targetButton == 1){
				if(!fromInput2){
					// A null or empty text, or a null language, ends playback without a message.
					if(sourceText == null || sourceText.length() <= 0) return;
					if(audioLanguage1 == null) return;
					audioPlayer1.speak(sourceText, audioLanguage1);
				}else{
					if(lastTranslation == null || lastTranslation.length() <= 0) return;
					if(audioLanguage2 == null) return;
					audioPlayer2.speak(lastTranslation, audioLanguage2);
				}
			}else if(targetButton == 2){
				if(!fromInput2){
					if(lastTranslation == null || lastTranslation.length() <= 0) return;
					if(audioLanguage2 == null) return;
					audioPlayer2.speak(lastTranslation, audioLanguage2);
				}else{
					if(sourceText == null || sourceText.length() <= 0) return;
					if(audioLanguage1 == null) return;
					audioPlayer1.speak(sourceText, audioLanguage1);
				}
			}
        } catch (Exception e) {
			ErrorLogger.report("Error_InstantTraductor:ReproducAudio", Log.getStackTraceString(e));
        }
    }
    
    /**
     * Takes both boxes out of placeholder state; a box already holding user text is left as it is.
     */
    public final void clearPlaceholders(){
		try {
			if(autoDetect1){
				autoDetect1 = false;
				inputText1.setText("");
				inputText1.setTextColor(getResources().getColor(R.color.Negro, activity.getTheme()));
			}
			if(autoDetect2){
				autoDetect2 = false;
				inputText2.setText("");
				inputText2.setTextColor(getResources().getColor(R.color.Negro, activity.getTheme()));
			}
        } catch (Exception e) {
			ErrorLogger.report("Error_InstantTraductor:VerifActVistaEscAqui", Log.getStackTraceString(e));
        }
	}
    
    
    /**
     * Only the space character counts as blank, so a tab or newline gives false. An empty string
     * gives true, and a null text throws inside the try, is logged and also gives true.
     */
    public final boolean isBlank(String text) {
    	boolean result = true;
        try {
            int len = text.length();
            for(int i = 0; i < len; i++) {
                if(text.charAt(i) != ' ') return false;
            }
        } catch (Exception e) {
        	ErrorLogger.report("Error_InstantTraductor:VerifTextNulo", Log.getStackTraceString(e));
        }
        return result;
    }


	/**
	 * Both players see every result before the request code is checked, and super is called last
	 * for all codes.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		try{
			audioPlayer1.handleActivityResult(requestCode, resultCode);
			audioPlayer2.handleActivityResult(requestCode, resultCode);
        } catch (Exception e) {
			ErrorLogger.report("Error_InstantTraductor:onActivityResult->myTTS", Log.getStackTraceString(e));
        }

		//Resultado del reconocimiento de voz
		if (requestCode == 1 && resultCode == RESULT_OK) {
			try {
				// Only the first match is used, written to the box whose language
				// startVoiceRecognition chose. Null data or an empty list throws and shows the
				// microphone error toast.
				ArrayList<String> matches = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS);
				if(!fromInput2){
					inputText1.setText(matches.get(0));
					refreshTranslation(1);
				}else if(fromInput2){
					inputText2.setText(matches.get(0));
					refreshTranslation(2);
				}

				hideNavigationBar(false);
            } catch (Exception e) {
            	Toast.makeText(activity.getApplicationContext(),activity.getString(R.string.GTextToast_ErrorMicrofono),Toast.LENGTH_SHORT).show();
    			ErrorLogger.report("Error_InstantTraductor:onActivityResult->ReconocimientoVozGoogle", Log.getStackTraceString(e));
            }
		}

		//Info archivo requerida
		if(requestCode == 4){
			try {
				Bundle extras = data.getExtras();
				if (extras != null) {
					extras.getString("direc");
				}
            } catch (Exception e) {
            	Toast.makeText(activity.getApplicationContext(),activity.getString(R.string.TextToast_NoFile),Toast.LENGTH_SHORT).show();
    			ErrorLogger.report("Error_InstantTraductor:onActivityResult->EnvFile", Log.getStackTraceString(e));
            }
		}

		super.onActivityResult(requestCode, resultCode, data);
	}
    
  
    
    //Destroy
    @Override
    public void onDestroy() 
    {
    	// super runs first; an exception from destroyInterface is logged and does not stop
    	// destruction.
    	super.onDestroy();
    	try {
			destroyInterface();
		}catch(Exception e){
			ErrorLogger.report("Error_InstantTraductor:onDestroy",Log.getStackTraceString(e));
		}
    }
    
    
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        try {
            // Only the request code and grant results are forwarded; with no permissionManager the
            // result is dropped.
            if (permissionManager != null) permissionManager.onPermissionsResult(requestCode, grantResults);
        }catch(Exception e){
			ErrorLogger.report("Error_InstantTraductor:onRequestPermissionsResult",Log.getStackTraceString(e));
		}
    }

	@Override
	public void onRestart() 
    {
    	super.onRestart();
    	// The ad reactivation and logEvent(2) sit in separate try blocks, so a failure in one does
    	// not skip the other.
    	destroyed = false;

        try {
			if(adManager != null) adManager.setActive(true);
        } catch (Exception e) {
        	ErrorLogger.report("Error_InstantTraductor:onRestart",Log.getStackTraceString(e));
        }
        //Eventos Analytics
        try {
        	logEvent(2);
        } catch (Exception e) {
        	ErrorLogger.report("Error_InstantTraductor:onRestart->MyAnalyticsApp 2",Log.getStackTraceString(e));
        }
    }
    
    
	@Override
    public void onRestoreInstanceState(Bundle savedInstanceState) 
    {
    	super.onRestoreInstanceState(savedInstanceState);
    	// Bundle gives false or null for a missing key, so a missing language key leaves lang1Code
    	// or lang2Code null.
    	try {	//Restaura el estado guardado
    		fromInput2 = savedInstanceState.getBoolean("SelecVentTraduc");
    		lang1Code = savedInstanceState.getString("IdioVent1");
    		lang2Code = savedInstanceState.getString("IdioVent2");
    		autoDetect1 = savedInstanceState.getBoolean("escAquiV1");
    		autoDetect2 = savedInstanceState.getBoolean("escAquiV2");
		}catch(Exception e){
			ErrorLogger.report("Error_InstantTraductor:onRestoreInstanceState",Log.getStackTraceString(e));
		}
    }
	
	/**
	 * fontIndex 0 sets the default typeface; otherwise the asset at fontPaths[fontIndex] is
	 * loaded. An out-of-range index or missing asset throws, is logged, and leaves the typeface
	 * unchanged.
	 */
	public final void applyTitleTypeface(){
		try{
			String[] fontPaths = getFontPaths();
			if(fontIndex == 0){
				appTestText.setTypeface(Typeface.DEFAULT);
			} else{
				Typeface currentTypeface = Typeface.createFromAsset(getAssets(), fontPaths[fontIndex]);
				appTestText.setTypeface(currentTypeface);
			}
        } catch (Exception e) {
        	ErrorLogger.report("Error_InstantTraductor:ActTest_TipografiaApp",Log.getStackTraceString(e));
        }
	}

	/**
	 * Same steps as applyTitleTypeface, for bodyText with bodyFontIndex.
	 */
	public final void applyBodyTypeface(){
		try{
			String fontPaths[] = getFontPaths();
			if(bodyFontIndex == 0){
				bodyText.setTypeface(Typeface.DEFAULT);
			} else {
				Typeface currentTypeface = Typeface.createFromAsset(getAssets(), fontPaths[bodyFontIndex]);
				bodyText.setTypeface(currentTypeface);
			}
        } catch (Exception e) {
        	ErrorLogger.report("Error_InstantTraductor:ActTest_TipografiaTexto",Log.getStackTraceString(e));
        }
	}
	
	/**
	 * Both input boxes use bodyFontIndex, not a separate index. Since the size is set in the same
	 * try, a typeface failure also skips setTextSize, which takes textSize in sp.
	 */
	public final void applyInputTypeface(){
		String[] fontPaths = getFontPaths();
		try{
			if(bodyFontIndex == 0){
				inputText1.setTypeface(Typeface.DEFAULT);
				inputText2.setTypeface(Typeface.DEFAULT);
			} else{
				Typeface currentTypeface = Typeface.createFromAsset(getAssets(), fontPaths[bodyFontIndex]);
				inputText1.setTypeface(currentTypeface);
				inputText2.setTypeface(currentTypeface);
			}
			inputText1.setTextSize(textSize);
			inputText2.setTextSize(textSize);
        } catch (Exception e) {
        	ErrorLogger.report("Error_MultiLanguage:ActTipografiaTexto", Log.getStackTraceString(e));
        }
	}
    
    
	
    /////////////////////////////////////////////////////////////////////BOTONES //////////////////////////////////////////////////////////////////
  
	public final void startVoiceRecognition(){
    	//LANZAR ACTIVIDAD/SUBACTIVIDAD DE RECONOCIMIENTO DE VOZ A TEXTO
		try {
			// onActivityResult handles the reply through request code 1; the language follows
			// fromInput2, as in the result handling.
			Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, !fromInput2 ? lang1Code : lang2Code);
			intent.putExtra(RecognizerIntent.EXTRA_PROMPT, activity.getString(R.string.GTextToast_HableAhora));
			//Excepciones al llamar a la subactividad que procesa la voz
			try {
			    // The inner catch turns a failed launch, such as no recognizer installed, into the
			    // microphone error toast.
			    startActivityForResult(intent, 1);
			} catch (Exception e){
				Toast.makeText(getBaseContext(), activity.getString(R.string.GTextToast_ErrorMicrofono), Toast.LENGTH_SHORT).show();
				ErrorLogger.report("Error_InstantTraductor:startVoiceRecognitionActivity 1",Log.getStackTraceString(e));
			}
			
		}catch(Exception e){
			ErrorLogger.report("Error_InstantTraductor:startVoiceRecognitionActivity",Log.getStackTraceString(e));
		}
	}

	/**
	 * Box 1 checks fontSizeLayout and box 2 checks layoutInput2. When that layout is GONE the box
	 * is just emptied and autoDetect is unchanged; otherwise the placeholder returns in
	 * semi-transparent color and autoDetect becomes true, so the next paste or clearPlaceholders
	 * empties it again.
	 */
	public final void clearResults(int targetInput){
		sendAnalyticsEventWithInt("BtLimpPant","PulsoLimpPant",targetInput);
		try {
			if(targetInput == 1){
				if(fontSizeLayout.getVisibility() == View.GONE){
					inputText1.setText("");
				}else{
					autoDetect1 = true;
					inputText1.setText(getPlaceholder(1));
					inputText1.setTextColor(getResources().getColor(R.color.Negro_SemiTrans2, activity.getTheme()));
				}
			}else if(targetInput == 2){
				if(layoutInput2.getVisibility() == View.GONE){
					inputText2.setText("");
				}else{
					autoDetect2 = true;
					inputText2.setText(getPlaceholder(2));
					inputText2.setTextColor(getResources().getColor(R.color.Negro_SemiTrans2, activity.getTheme()));
				}
			}
		} catch (Exception e) {
			ErrorLogger.report("Error_InstantTraductor:Borrar",Log.getStackTraceString(e));
		}
	}
}
