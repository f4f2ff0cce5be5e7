/*
 * Handles clicks from the controls of the activity's dialogs, and the action code fixed at
 * construction picks one branch of onClick. Many branches close a dialog by dismissing the
 * activity's dialog field and setting it to null, so a repeat click finds null and does nothing.
 * The configuration branches change only the activity's in-memory fields and icons. Action 17 runs
 * saveConfig, which writes those fields into appSession.settings, persists them and may restart
 * the app, while actions 15 and 16 reload the saved values instead. Other branches open share or
 * email choosers, set the promo result, or expand and collapse sections of the config dialog.
 * Nearly every step has its own try/catch that logs through ErrorLogger, so one failing step does
 * not stop the ones after it.
 */
package ads;

import static talnelio.InstantTraductor.InstantTraductor_Activity.appSession;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import talnelio.InstantTraductor.InstantTraductor_Activity;
import talnelio.InstantTraductor.R;
import imaging.ImageBuilder;
import logging.ErrorLogger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Holds no state of its own beyond the two final fields; everything it changes lives on the
 * activity or the shared appSession.
 */
public final class DialogClickListener implements View.OnClickListener {
    /**
     * Selects the onClick branch: 0 to 28 have their own cases, and any other value falls through
     * to the default contact branch.
     */
    public final int action;
    /**
     * Activity whose views, dialog fields and config fields every branch reads or changes.
     */
    public final InstantTraductor_Activity activity;

    public DialogClickListener(InstantTraductor_Activity activity, int action) {
		this.action = action;
        this.activity = activity;
    }

    // Código para btGuardar
    private void saveConfig(View view) {

        // Applies and stores the values picked in the config dialog. Each setting has its own
        // try/catch, so one bad setting is logged and the rest are still saved. needRestart
        // becomes true only when a new language index is stored or the app font index differs from
        // the saved one; the restart runs only after the settings are persisted.
        boolean needRestart = false;


        /* GUARDAR: Actualizar configuración global */
        try {
            // With no session or settings nothing is stored and a toast is shown, but the dialog
            // is still closed by the block after the outer try.
            if (appSession != null && appSession.settings != null) {
                /* Guardar idioma traducción */
                /* -Guardar idioma-> solo si ha cambiado */
                int langIndex = activity.languageIndex;
                // The language is written only when the picked index differs from the one last
                // applied. For example, languageIndex 3 against configLangIndex 1 stores "3", or
                // "0" when the code at index 3 is "auto".
                if (langIndex != activity.configLangIndex) {
                    // Records the raw picked index, before the "auto" adjustment below.
                    activity.configLangIndex = langIndex;

                    try {

                        if (activity.langAdapterData != null) {
                            try {
                                String dat = activity.langAdapterData.codeAt(langIndex);
                                // A null code or "auto" is saved as index 0, as is any exception
                                // from codeAt.
                                if (dat == null || dat.equals("auto")) {
                                    langIndex = 0;
                                }
                            } catch (Exception Exc) {
                                ErrorLogger.log("Error_ML:Idiomas_Idiomas:GuardarIdioma", Log.getStackTraceString(Exc));

                                langIndex = 0;
                            }

                            // The value goes in as a string, like every other setting here.
                            appSession.settings.putString("Idioma", String.valueOf(langIndex));
                            // A stored language change always asks for a restart, even when the
                            // index was mapped to 0.
                            needRestart = true;
                        } else {
                            // Without adapter data nothing is stored for the language and no
                            // restart is requested.
                            Toast.makeText(activity.getBaseContext(), activity.context.getString(R.string.Err_NoSePuedeHablarConServidor_), Toast.LENGTH_SHORT).show();
                        }

                    } catch (Exception ex) {
                        ErrorLogger.log("Error_InstantTraductor:DialogConfig->btGuardar.setOnClickListener 1", Log.getStackTraceString(ex));
                    }
                }


                /* Restablecer rotación de vista */
                try {
                    // Every save resets the stored view rotation to 0, whatever it was before.
                    appSession.settings.putString("RotarVista", String.valueOf(0));
                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:DialogConfig->btGuardar.setOnClickListener 2", Log.getStackTraceString(ex));
                }


                /* Tamaño de texto de editores => Guardar valor + aplicar */
                try {
                    // Applies the size to both editors and the label before storing it. For
                    // example, textSize 18 sets both editors to 18, the label to "18", and stores
                    // "18".
                    activity.inputText1.setTextSize(activity.textSize);
                    activity.inputText2.setTextSize(activity.textSize);
                    activity.sizeLabel.setText(String.valueOf(activity.textSize));

                    appSession.settings.putString("TamText", String.valueOf(activity.textSize));
                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:DialogConfig->btGuardar.setOnClickListener 3", Log.getStackTraceString(ex));
                }


                /* Tipografia texto => Guardar valor + aplicar*/
                try {
                    // The font is applied before its index is stored, so a throw in applyTextFont
                    // skips the store.
                    activity.applyTextFont();
                    appSession.settings.putString("TipografiaTexto", String.valueOf(activity.fontTextIndex));
                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:DialogConfig->btGuardar.setOnClickListener 4", Log.getStackTraceString(ex));
                }


                /* Tipo de captura de micrófono => Guardar valor + aplicar*/
                try {
                    // Mode 0 shows the plain microphone icon on both buttons, and any other value
                    // shows the hand icon.
                    appSession.settings.putString("CaptAudio", String.valueOf(activity.audioCaptureMode));
                    // Aplicar
                    if (activity.audioCaptureMode == 0) {
                        activity.audioIcon1.setImageResource(R.drawable.ic_microphone_24);
                        activity.audioIcon2.setImageResource(R.drawable.ic_microphone_24);
                    } else {
                        activity.audioIcon1.setImageResource(R.drawable.ic_microphone_hand_24);
                        activity.audioIcon2.setImageResource(R.drawable.ic_microphone_hand_24);
                    }

                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:DialogConfig->btGuardar.setOnClickListener 5", Log.getStackTraceString(ex));
                }


                /* Reproducción de audio => Establecer valor + aplicar*/
                try {
                    // Stored for every value, but only 0, 1 and 2 change the icons. Any other
                    // value leaves the icons as they were.
                    appSession.settings.putString("ReprodCaptAudio", String.valueOf(activity.audioPlayMode));
                    // Aplicar
                    if (activity.audioPlayMode == 0) {
                        activity.defaultIcon1.setImageResource(R.drawable.ic_default_24);
                        activity.defaultIcon2.setImageResource(R.drawable.ic_default_24);
                    } else if (activity.audioPlayMode == 1) {
                        activity.defaultIcon1.setImageResource(R.drawable.ic_cancel_24);
                        activity.defaultIcon2.setImageResource(R.drawable.ic_cancel_24);
                    } else if (activity.audioPlayMode == 2) {
                        activity.defaultIcon1.setImageResource(R.drawable.ic_automatic_24);
                        activity.defaultIcon2.setImageResource(R.drawable.ic_automatic_24);
                    }

                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:DialogConfig->btGuardar.setOnClickListener 6", Log.getStackTraceString(ex));
                }


                /* Ocultar barra de navegación => Guardar valor + aplicar*/
                try {
                    // Reads the saved value and parses it. A missing or non-numeric stored value
                    // throws here, is logged below, and this setting is not saved or applied.
                    if (activity.navBarMode != Integer.parseInt(appSession.settings.getString("OcultarBarraNavega"))) {
                        appSession.settings.putString("OcultarBarraNavega", String.valueOf(activity.navBarMode));

                        // Mode 0 sets hideBarFlag and applies immersive-sticky, low-profile and
                        // layout flags. The set has no SYSTEM_UI_FLAG_HIDE_NAVIGATION, so the
                        // navigation bar stays visible while the layout extends behind it.
                        if (activity.navBarMode == 0) {
                            try {
                                // Mostrar barra de navegación
                                activity.hideBarFlag = true;
                                View decorView = activity.getWindow().getDecorView();
                                int uiOptions = View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LOW_PROFILE;
                                decorView.setSystemUiVisibility(uiOptions);

                            } catch (Exception ex) {
                                ErrorLogger.log("Error_InstantTraductor:MostrarBarraNavega", Log.getStackTraceString(ex));
                            }
                        } else {
                            // Any nonzero mode hides the bar through the activity's own helper.
                            activity.hideNavBar(true);
                        }
                    }
                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:DialogConfig->btGuardar.setOnClickListener 7", Log.getStackTraceString(ex));
                }
                /* Tipografia App => Guardar valor */
                try {
                    // Same parse-and-compare as above. A change to the app font index is stored
                    // and requests a restart, while an equal index does nothing.
                    if (activity.fontAppIndex != Integer.parseInt(appSession.settings.getString("TipografiaApp"))) {
                        appSession.settings.putString("TipografiaApp", String.valueOf(activity.fontAppIndex));

                        needRestart = true;
                    }
                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:DialogConfig->btGuardar.setOnClickListener 8", Log.getStackTraceString(ex));
                }


                /* Guardar configuración */
                appSession.saveConfig();

                /* Reiniciar app si idioma o tipografía han cambiado */
                if (needRestart) {
                    // Runs only after appSession.saveConfig, so the restart follows the persisted
                    // write.
                    activity.restartApp();
                }
            } else Toast.makeText(activity.getBaseContext(), activity.context.getString(R.string.Err_NoSePuedeHablarConServidor_), Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            // Any exception escaping the inner blocks lands here. Settings already put before the
            // failure stay in settings, but saveConfig and the restart are skipped.
            Toast.makeText(activity.getBaseContext(), activity.context.getString(R.string.Err_NoSePuedeHablarConServidor_), Toast.LENGTH_SHORT).show();
            ErrorLogger.log("Error_InstantTraductor:DialogConfig->btGuardar", Log.getStackTraceString(ex));
        }


        /* Desactivar controlador de eventos del dialog y destruir objetos */
        try {
            // Runs whether or not saving succeeded, so the config dialog closes on every save
            // attempt.
            if (activity.mainDialog != null) {
                activity.mainDialog.dismiss();
                activity.mainDialog = null;
            }
        } catch (Exception ex) {
            ErrorLogger.log("Error_InstantTraductor:DialogConfig-> btGuardar 2", Log.getStackTraceString(ex));
        }
    }

	/**
	 * Dispatches on the action code. Each case is wrapped in try/catch and logs failures instead
	 * of throwing, so a click never propagates an exception to the view.
	 */
	@Override
    public final void onClick(View v) {
        // Copies the final fields into locals. The behaviour is the same as reading the fields
        // directly.
        int action = this.action;

        InstantTraductor_Activity activity = this.activity;

        switch (action) {
            case 0: { // código para et_Idio2
                /* Ocultar menú indicadores de idiomas */
                try {
                    // Only hides the layout. Nothing is dismissed or stored.
                    activity.layoutDefault1.setVisibility(View.GONE);
                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:EtIdio2.setOnClickListener", Log.getStackTraceString(ex));
                }
                break;
            }
            case 1: { // código para btCancelar
                // Desactivar controlador de eventos del dialog y destruir objetos
                try {
                    // Null after dismissal marks the dialog as closed, so a second click on the
                    // same button is a no-op.
                    if (activity.mainDialog != null) {
                        activity.mainDialog.dismiss();
                        activity.mainDialog = null;

                    }
                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:DialogVerifPromo->btCancelar", Log.getStackTraceString(ex));
                }
                break;
            }
            case 2: { // código para btCancelar del Dialog InstanTraductor
                // Desactivar controlador de eventos del dialog y destruir objetos
                try {
                    /* Detener reproducción de audio */
                    activity.stopAudio();

                    /* Cancelar solicitud de traducción */
                    InstantTranslator request = activity.translationRequest;
                    try {
                        // Marks the pending translation as cancelled with code -10 and clears the
                        // waiting flag. This step has its own try so that a failure here still
                        // lets the dialog below be dismissed.
                        request.resultCode = -10;
                        request.waitingForReply = false;
                    } catch (Exception ex) {
                        ErrorLogger.log("Error_MLTraduc_InstTraduc:CancelarSoliTraduc", Log.getStackTraceString(ex));
                    }

                    // Audio is stopped and the request cancelled before the dialog closes, so both
                    // happen even though the dialog field may already be null.
                    if (activity.instanDialog != null) {
                        activity.instanDialog.dismiss();
                        activity.instanDialog = null;
                    }
                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:DialogInstanTraductor->btCancelar", Log.getStackTraceString(ex));
                }
                break;
            }
            case 3: { // código para btIVCancelar del dialog "DialogInfoCpPirata"
                // Cerrar dialog
                try {
                    // The shown flag is cleared only together with a non-null dialog. If the
                    // dialog is already null, the flag keeps its value.
                    if (activity.pirateInfoDialog != null) {
                        activity.pirateInfoDialog.dismiss();
                        activity.pirateInfoDialog = null;
                        activity.pirateInfoShown = false;
                    }
                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:DialogInfoCpPirata->btIVCancelar", Log.getStackTraceString(ex));
                }
                break;
            }
            case 4: { // código para btIVCancelar del dialog actualización "DialogInfoUltAct"
                // Cerrar dialog
                try {
                    // Same pattern as the previous dialog: the flag is reset only when a dialog
                    // was actually dismissed.
                    if (activity.ultActDialog != null) {
                        activity.ultActDialog.dismiss();
                        activity.ultActDialog = null;
                        activity.ultActShown = false;
                    }
                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:DialogInfoUltAct->btIVCancelar", Log.getStackTraceString(ex));
                }
                break;
            }
            case 5: { // código para btCancelar del Dialog Salir
                // Desactivar controlador de eventos del dialog y destruir objetos
                try {
                    // Closes the dialog and leaves the app running, unlike the accept branch
                    // below.
                    if (activity.mainDialog != null) {
                        activity.mainDialog.dismiss();
                        activity.mainDialog = null;
                    }
                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:DialogSalir->btCancelar", Log.getStackTraceString(ex));
                }
                break;
            }
            case 6: { // código para btAceptar del Dialog Salir
                // Desactivar controlador de eventos del dialog y destruir objetos
                try {
                    // Dismisses first, then exits. exitApp is called even when mainDialog was
                    // already null.
                    if (activity.mainDialog != null) {
                        activity.mainDialog.dismiss();
                        activity.mainDialog = null;
                    }
                    // Called inside the same try, so an exception from dismiss skips the exit.
                    activity.exitApp();
                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:DialogSalir->btAceptar", Log.getStackTraceString(ex));
                }
                break;
            }
            case 7: { // código para btAyudaCancelar
                // Desactivar controlador de eventos del dialog y destruir objetos
                try {
                    // Same close-and-null pattern for the help dialog.
                    if (activity.mainDialog != null) {
                        activity.mainDialog.dismiss();
                        activity.mainDialog = null;
                    }
                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:DialogAyuda->btCancelar", Log.getStackTraceString(ex));
                }
                break;
            }
            case 8: { // código para btCancelar
                try {
                    // Also drops the rate text view reference, but only when a dialog was open.
                    if (activity.mainDialog != null) {
                        activity.mainDialog.dismiss();
                        activity.mainDialog = null;
                        activity.rateTextView = null;
                    }
                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:DialogQuitarPubli->btCancelar", Log.getStackTraceString(ex));
                }
                break;
            }
            case 9: { // código para el campo BtIvValorar_1
                try {
                    // Opens the store page for the app named in the session. A name matching none
                    // of the seven opens nothing, but the promo result below is still set.
                    if (appSession.appName.equals("CryptApp")) {
                        activity.VisitCryptApp(null);
                    } else if (appSession.appName.equals("XplorApp")) {
                        activity.VisitXplorApp(null);
                    } else if (appSession.appName.equals("InstantTraductor")) {
                        activity.VisitInstantTraductor(null);
                    } else if (appSession.appName.equals("LanguageTranslatorFast")) {
                        activity.VisitLanguageTranslatorFast(null);
                    } else if (appSession.appName.equals("CalendarNotes")) {
                        activity.VisitCalendarNotes(null);
                    } else if (appSession.appName.equals("FlashLight")) {
                        activity.VisitFlashLight(null);
                    } else if (appSession.appName.equals("NoteApp")) {
                        activity.VisitNoteApp(null);
                    }

                    // Set to 1 after the visit call returns. If appName is null, equals throws
                    // first, so the value stays unchanged and the error is logged.
                    InstantTraductor_Activity.promoVerifyResult = 1;
                    // The returned time is not stored.
                    System.currentTimeMillis();

                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:DialogQuitarPubli->BtIvValorar", Log.getStackTraceString(ex));
                }
                break;
            }
            case 10: { // código para el campo BtIvInvitarAmigo_1
                try {
                    File mFile = null;
                    try {
                        /* Capturar logo */
                        ImageBuilder mBitmap = new ImageBuilder(activity.context);
                        if (appSession.appName.equals("CryptApp")) {
                            mBitmap.setDrawable(activity.context.getDrawable(R.drawable.logo_cryptapp_));
                        } else if (appSession.appName.equals("XplorApp")) {
                            mBitmap.setDrawable(activity.context.getDrawable(R.drawable.logo_xplorapp_));
                        } else if (appSession.appName.equals("InstantTraductor")) {
                            mBitmap.setDrawable(activity.context.getDrawable(R.drawable.logo_instantraductor_));
                        } else if (appSession.appName.equals("LanguageTranslatorFast")) {
                            mBitmap.setDrawable(activity.context.getDrawable(R.drawable.logo_instantraductorlight_));
                        } else if (appSession.appName.equals("CalendarNotes")) {
                            mBitmap.setDrawable(activity.context.getDrawable(R.drawable.logo_calendarnotes_));
                        } else if (appSession.appName.equals("FlashLight")) {
                            mBitmap.setDrawable(activity.context.getDrawable(R.drawable.logo_flashlight_));
                        } else if (appSession.appName.equals("NoteApp")) {
                            mBitmap.setDrawable(activity.context.getDrawable(R.drawable.logo_noteapp_));
                        }

                        // Encodes the bitmap as PNG into memory. PNG is lossless, so the quality
                        // argument 100 has no effect on the output.
                        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                        ((Bitmap) mBitmap.bitmap).compress(Bitmap.CompressFormat.PNG, 100, bytes);

                        // Crear archivo del logo
                        mFile = new File(appSession.externalDir + "/logo.png");
                        // Creates the parent folders and an empty file when missing. If creation
                        // fails, the exists check below is false and nothing is shared, with no
                        // toast.
                        if (!mFile.exists()) {
                            mFile.getParentFile().mkdirs();
                            mFile.createNewFile();
                        }

                        // Guardar logo en archivo
                        if (mFile.exists()) {
                            // Opening the stream truncates any earlier logo file, so each invite
                            // writes the current logo fresh. try-with-resources closes the stream
                            // even when write throws.
                            try (FileOutputStream fo = new FileOutputStream(mFile)) {
                                fo.write(bytes.toByteArray());
                            } catch (IOException e) {
                                Toast.makeText(activity.getBaseContext(), activity.context.getString(R.string.Err_InvitarAmigo_), Toast.LENGTH_SHORT).show();
                                // Returns from onClick entirely, so no share is attempted after a
                                // failed write.
                                return;
                            }

                            // Compartir logo y texto
                            try {
                                // Builds a send intent with an image type and a text extra naming
                                // the app and its store page, limited to a single fixed target
                                // package.
                                Intent mIntent = new Intent();
                                mIntent.setAction(Intent.ACTION_SEND);
                                mIntent.setType("image/*");
                                mIntent.setPackage("com.whatsapp");

                                // Picks the store listing matching appSession.appName. An unknown
                                // name leaves the text extra unset and still shares the image.
                                if (appSession.appName.equals("CryptApp")) {
                                    mIntent.putExtra(Intent.EXTRA_TEXT, activity.context.getString(R.string.IvUsaCryptApp_) + "\nhttps://play.google.com/store/apps/details?id=exampledev.CryptApp");
                                } else if (appSession.appName.equals("XplorApp")) {
                                    mIntent.putExtra(Intent.EXTRA_TEXT, activity.context.getString(R.string.IvUsaCryptApp_) + "\nhttps://play.google.com/store/apps/details?id=exampledev.XplorApp");
                                } else if (appSession.appName.equals("InstantTraductor")) {
                                    mIntent.putExtra(Intent.EXTRA_TEXT, activity.context.getString(R.string.IvUsaCryptApp_) + "\nhttps://play.google.com/store/apps/details?id=exampledev.InstantTraductor");
                                } else if (appSession.appName.equals("LanguageTranslatorFast")) {
                                    mIntent.putExtra(Intent.EXTRA_TEXT, activity.context.getString(R.string.IvUsaCryptApp_) + "\nhttps://play.google.com/store/apps/details?id=exampledev.InstantTraductorLight");
                                } else if (appSession.appName.equals("CalendarNotes")) {
                                    mIntent.putExtra(Intent.EXTRA_TEXT, activity.context.getString(R.string.IvUsaCryptApp_) + "\nhttps://play.google.com/store/apps/details?id=exampledev.CalendarNotes");
                                } else if (appSession.appName.equals("FlashLight")) {
                                    mIntent.putExtra(Intent.EXTRA_TEXT, activity.context.getString(R.string.IvUsaCryptApp_) + "\nhttps://play.google.com/store/apps/details?id=exampledev.FlashLight");
                                } else if (appSession.appName.equals("NoteApp")) {
                                    mIntent.putExtra(Intent.EXTRA_TEXT, activity.context.getString(R.string.IvUsaCryptApp_) + "\nhttps://play.google.com/store/apps/details?id=exampledev.NoteApp");
                                }
                                // The authority is the package name plus ".fileprovider".
                                // FileProvider only grants a URI when this authority matches a
                                // provider declared for the app and the file lies under one of its
                                // configured paths, otherwise it throws and the toast below
                                // appears.
                                Uri mUri = FileProvider.getUriForFile(activity.getApplicationContext(), activity.getApplicationContext().getPackageName() + ".fileprovider", mFile);
                                mIntent.putExtra(Intent.EXTRA_STREAM, mUri);

                                // Replaces the process-wide VM policy with one built with no
                                // detections, before the chooser is started.
                                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                                // Wraps the intent in a chooser with a localized title. Any
                                // failure here is caught below and shown as a toast.
                                activity.startActivity(Intent.createChooser(mIntent, activity.context.getString(R.string.IndeActivityChooser_)));

                                // Set only after startActivity returns, so a share that throws
                                // before the chooser opens leaves promoVerifyResult unchanged.
                                InstantTraductor_Activity.promoVerifyResult = 2;
                                // The returned time is not stored.
                                System.currentTimeMillis();

                            } catch (Exception Exc) {
                                Toast.makeText(activity.getBaseContext(), activity.context.getString(R.string.Err_InvitarAmigo_), Toast.LENGTH_SHORT).show();
                            }
                        }

                    } catch (Exception Exc) {
                        // Catches failures in building the image, the file, or the share that are
                        // not handled by the inner catches, and both toasts and logs them.
                        Toast.makeText(activity.getBaseContext(), activity.context.getString(R.string.Err_InvitarAmigo_), Toast.LENGTH_SHORT).show();
                        ErrorLogger.log("Error_InstantTraductor:DialogQuitarPubli->BtIvInvitarAmigo", Log.getStackTraceString(Exc));
                    }

                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:DialogQuitarPubli->BtIvInvitarAmigo", Log.getStackTraceString(ex));
                }
                break;
            }
            case 11: { // código para el campo BtIvPago
                try {
                    // Same close as the cancel branch of this dialog, including clearing the rate
                    // text view.
                    if (activity.mainDialog != null) {
                        activity.mainDialog.dismiss();
                        activity.mainDialog = null;
                        activity.rateTextView = null;
                    }
                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:DialogQuitarPubli->BtIvPago", Log.getStackTraceString(ex));
                }
                break;
            }
            case 12: { // código para el campo BtIvCodigo
                try {
                    // Closes this dialog before asking the activity to show the code verification
                    // dialog.
                    if (activity.mainDialog != null) {
                        activity.mainDialog.dismiss();
                        activity.mainDialog = null;
                        activity.rateTextView = null;
                    }

                    // Runs even when mainDialog was already null, since it is outside the null
                    // check.
                    activity.showVerifyCodeDialog();
                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:DialogQuitarPubli->BtIvCodigo", Log.getStackTraceString(ex));
                }
                break;
            }
            case 13: { // código para el campo tvDialogQuitarPubli_InfoIdDisp
                try {
                    // Passes no view, only the dialog tag, to the activity's helper.
                    activity.backHelper.handle(null, "DialogInfoIdDisp");

                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:DialogQuitarPubli->tvDialogQuitarPubli_InfoIdDisp", Log.getStackTraceString(ex));
                }
                break;
            }
            case 14: { // código para Config: Seleccionar idioma
                try {
                    // The flag tracks whether the language section is open. When false, the
                    // section is shown with the unchecked icon and the flag set, and a second
                    // click hides it again with the checked icon.
                    if (!activity.firstRun) {
                        activity.configLayout1.setVisibility(View.VISIBLE);
                        activity.configIcon1.setImageResource(R.drawable.ic_circle_uncheck_24);
                        activity.firstRun = true;
                    } else {
                        activity.configLayout1.setVisibility(View.GONE);
                        activity.configIcon1.setImageResource(R.drawable.ic_circle_check_24);
                        activity.firstRun = false;
                    }

                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:DialogConfig:btLLDesplConfigSelecIdio", Log.getStackTraceString(ex));
                }
                break;
            }
            case 15: { // código para Config: btIVCancelar
                try {
                    /* Cargar config. segun config. guardada */
                    activity.loadSavedConfig(false);

                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:DialogConfig->btIVCancelar", Log.getStackTraceString(ex));
                }

                // Desactivar controlador de eventos del dialog y destruir objetos
                try {
                    // Dismissal has its own try, so it still runs when reloading the config
                    // throws.
                    if (activity.mainDialog != null) {
                        activity.mainDialog.dismiss();
                        activity.mainDialog = null;
                    }
                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:DialogConfig->btIVCancelar 2", Log.getStackTraceString(ex));
                }
                break;
            }
            case 16: { // Cancelar
                // Same reload-then-close sequence as the cancel icon branch above.
                try {
                    /* Cargar config. segun config. guardada */
                    activity.loadSavedConfig(false);

                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:DialogConfig->btCancelar", Log.getStackTraceString(ex));
                }

                // Desactivar controlador de eventos del dialog y destruir objetos
                try {
                    if (activity.mainDialog != null) {
                        activity.mainDialog.dismiss();
                        activity.mainDialog = null;
                    }
                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:DialogConfig->btCancelar 2", Log.getStackTraceString(ex));
                }
                break;
            }
            case 17: // Guardar
                // All saving, applying and closing for the config dialog happens in saveConfig,
                // which never throws to here.
                saveConfig(v);
                break;
            case 18: { // código para Config: Personalizar Idio
                try {
                    // Toggle for the second config section, with the same show/unchecked and
                    // hide/checked pattern as case 14.
                    if (!activity.dialogInit) {
                        activity.configLayout2.setVisibility(View.VISIBLE);
                        activity.configIcon2.setImageResource(R.drawable.ic_circle_uncheck_24);
                        activity.dialogInit = true;
                    } else {
                        activity.configLayout2.setVisibility(View.GONE);
                        activity.configIcon2.setImageResource(R.drawable.ic_circle_check_24);
                        activity.dialogInit = false;
                    }

                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:DialogConfig:btLLDesplConfigPropi", Log.getStackTraceString(ex));
                }
                break;
            }
            case 19: { // código para Config: Capt Micro
                try {
                    // Toggle for the third config section. The flag is used here only to remember
                    // whether the section is open.
                    if (!activity.pendingRestart) {
                        activity.configLayout3.setVisibility(View.VISIBLE);
                        activity.configIcon3.setImageResource(R.drawable.ic_circle_uncheck_24);
                        activity.pendingRestart = true;
                    } else {
                        activity.configLayout3.setVisibility(View.GONE);
                        activity.configIcon3.setImageResource(R.drawable.ic_circle_check_24);
                        activity.pendingRestart = false;
                    }

                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:DialogConfig:btLLDesplConfigCaptMicro", Log.getStackTraceString(ex));
                }
                break;
            }
            case 20: { // código para Config: Rep. Audio
                try {
                    // Toggle for the fourth config section, same pattern as the ones above.
                    if (!activity.pendingExit) {
                        activity.configLayout4.setVisibility(View.VISIBLE);
                        activity.configIcon4.setImageResource(R.drawable.ic_circle_uncheck_24);
                        activity.pendingExit = true;
                    } else {
                        activity.configLayout4.setVisibility(View.GONE);
                        activity.configIcon4.setImageResource(R.drawable.ic_circle_check_24);
                        activity.pendingExit = false;
                    }

                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:DialogConfig:btLLDesplConfigReproducAudio", Log.getStackTraceString(ex));
                }
                break;
            }
            case 21: { // código para Config(btSwitch_OcultarBarraNavega)
                try {
                    // Reads the switch state at click time: checked gives mode 1 and unchecked
                    // gives 0. The value is applied and stored only when saveConfig runs.
                    if (activity.autoSwitch.isChecked()) {
                        activity.navBarMode = 1;
                    } else {
                        activity.navBarMode = 0;
                    }
                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:DialogConfig->btSwitch_OcultarBarraNavega", Log.getStackTraceString(ex));
                }
                break;
            }
            case 22: { // código para Config(Seleccionar Micro 2)
                try {
                    // Sets capture mode 0 and highlights the first icon with NoIva while the other
                    // gets IvaMar. Nothing is stored until saved.
                    activity.audioCaptureMode = 0;
                    activity.themeIcon1.setBackgroundResource(R.color.NoIva);
                    activity.themeIcon2.setBackgroundResource(R.color.IvaMar);
                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:DialogConfig->imgMicroManu", Log.getStackTraceString(ex));
                }
                break;
            }
            case 23: { // código para Config(Seleccio al micro 1)
                try {
                    // Mode 1, with the highlight colours swapped relative to mode 0.
                    activity.audioCaptureMode = 1;
                    activity.themeIcon1.setBackgroundResource(R.color.IvaMar);
                    activity.themeIcon2.setBackgroundResource(R.color.NoIva);

                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:DialogConfig->imgMicroAuto", Log.getStackTraceString(ex));
                }
                break;
            }
            case 24: { // código paraConfig(Reproducción Audio Auto)
                try {
                    // Each of the three play modes gives its own icon NoIva and the other two
                    // IvaMar. Here mode 0 highlights the first icon.
                    activity.audioPlayMode = 0;
                    activity.bgIcon1.setBackgroundResource(R.color.NoIva);
                    activity.bgIcon2.setBackgroundResource(R.color.IvaMar);
                    activity.bgIcon3.setBackgroundResource(R.color.IvaMar);

                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:DialogConfig:imgReprodAudioAuto", Log.getStackTraceString(ex));
                }
                break;
            }
            case 25: { // Código para Config(Reproducción Audio Manual)
                try {
                    // Mode 1 highlights the second icon.
                    activity.audioPlayMode = 1;
                    activity.bgIcon1.setBackgroundResource(R.color.IvaMar);
                    activity.bgIcon2.setBackgroundResource(R.color.NoIva);
                    activity.bgIcon3.setBackgroundResource(R.color.IvaMar);

                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:DialogConfig:imgReprodAudioManu", Log.getStackTraceString(ex));
                }
                break;
            }
            case 26: { // código para Config (Reproducción Audio Anulado)
                try {
                    // Mode 2 highlights the third icon. These three values are the only ones
                    // saveConfig maps to icons.
                    activity.audioPlayMode = 2;
                    activity.bgIcon1.setBackgroundResource(R.color.IvaMar);
                    activity.bgIcon2.setBackgroundResource(R.color.IvaMar);
                    activity.bgIcon3.setBackgroundResource(R.color.NoIva);

                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:DialogConfig:imgReprodAudioAnulado", Log.getStackTraceString(ex));
                }
                break;
            }
            case 27: { // código para el texto del desarrollador
                try {
                    // Passes no view, only the dialog tag, to the activity's click helper.
                    activity.clickHelper.handle(null, "DialogFJ");
                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:tvexampledev.setOnClickListener", Log.getStackTraceString(ex));
                }
                break;
            }
            case 28: { // código para btCancelar del dialog del desarrollador
                // Desactivar controlador de eventos del dialog y destruir objetos
                try {
                    // Same close-and-null pattern for the developer info dialog.
                    if (activity.mainDialog != null) {
                        activity.mainDialog.dismiss();
                        activity.mainDialog = null;
                    }
                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:btCancelar(tvexampledev).setOnClickListener", Log.getStackTraceString(ex));
                }
                break;
            }
            default: { // código para el campo LLContact
                // Desactivar controlador de eventos del dialog y destruir objetos
                try {
                    // Reached for every action outside 0 to 28. It closes mainDialog and then
                    // opens an email chooser.
                    if (activity.mainDialog != null) {
                        activity.mainDialog.dismiss();
                        activity.mainDialog = null;
                    }

                    // Enviar feedback (Email)
                    Intent mIntent = new Intent(Intent.ACTION_SEND);
                    mIntent.setType("plain/text");
                    mIntent.setPackage("com.google.android.gm"); // Activar Email GMail
                    mIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{activity.context.getString(R.string._Contacto)});
                    mIntent.putExtra(Intent.EXTRA_SUBJECT, activity.context.getString(R.string.IDInfo_Caption));
                    // The chooser title comes from a different resource than the one used for the
                    // invite share.
                    activity.startActivity(Intent.createChooser(mIntent, activity.context.getString(R.string.IndeActivityChooser_c)));

                } catch (Exception ex) {
                    ErrorLogger.log("Error_InstantTraductor:DialogInfoApp->LLContact", Log.getStackTraceString(ex));
                }
                break;
            }
        }
    }
}
