/*
 * Shows a modal dialog that offers ways to remove ads: rating the app, inviting a friend, paying,
 * or entering a code. Which rows appear depends on flags in the static appConfig and, for rating
 * and inviting, on promoManager. Only one dialog is tracked at a time: every open path first
 * dismisses whatever currentDialog holds before storing its own. Rating and inviting branch on
 * appConfig.appName, matched against seven fixed names. After a successful rate or invite launch,
 * the handler records which action ran and when in two static fields. Every handler catches its
 * own exceptions and either logs them through ErrorLogger or shows a toast.
 */
package talnelio.InstantTraductor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import app.handlers.ActivityTask;
import app.handlers.CloseDialogListener;
import app.handlers.VerifyCodeListener;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * An activity whose shown code builds the ad-removal dialog; its helper objects and static fields
 * are shared with the listener classes it passes itself to.
 */
public class InstantTraduct_Activity extends AppCompatActivity {

    /**
     * Context used by the invite handler to load drawables and strings and to build the logo
     * bitmap; it is separate from this and must be set before that handler runs.
     */
    public Activity activity = null;
    public boolean destroyed = false;

    public ImageView iconImage;
    public LinearLayout contentLayout;
    /**
     * Static, so it is shared by every instance: 1 after a rate click and 2 after an invite has
     * been launched.
     */
    public static int languageIndex;
    /**
     * Wall-clock time in milliseconds of the last write to languageIndex; the two fields are
     * always written together.
     */
    public static long lastTranslateTimeMillis;

    public static common.config.core.AppCore appConfig;
    /**
     * Single slot for the dialog currently on screen; every opener dismisses and replaces it, and
     * every closer nulls it.
     */
    public Dialog currentDialog = null;
    public common.promo.PromoManager promoManager = null;

    public common.tools.helpers.EventTracker dialogTracker;

    /**
     * Points at the device-info text view only while the ad-removal dialog is open; the close, pay
     * and code handlers reset it to null.
     */
    public TextView infoIdText = null;

    public int initialCount = 1;
    public int shortPeriod = 6;
    public int weekPeriod = 7;
    public int monthPeriod = 28;
    public int countStep = 1;

    /**
     * Built once with this activity as its argument, so it keeps a reference to the instance that
     * created it.
     */
    public final Runnable scheduledTask = new ActivityTask(this);
    public int counter = 0;

    public boolean firstRun = true;

    /**
     * Builds, shows and wires the dialog in one pass, and registers every click handler after
     * show(). Any exception during setup is logged and leaves whatever state was reached so far.
     */
    public final void showRemoveAdsDialog() {
        try
        {
            LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The root passed here is looked up in the activity's own current layout. When it is
            // null, inflate returns the dialog layout itself without attaching it anywhere.
            View dialogViewDecorator = inflater.inflate(R.layout.dialog_quitarpublic,(ViewGroup) findViewById(R.id.DialogQuitarPublic));

            ImageView Bt_DialogCerrar = dialogViewDecorator.findViewById(R.id.BtIV_DialogCerrar);

            TextView TvDialogQuitarPubli_InfoIdDisp = dialogViewDecorator.findViewById(R.id.TvDialogQuitarPubli_InfoIdDisp);
            this.infoIdText = dialogViewDecorator.findViewById(R.id.TvDialogQuitarPubli_MostrarInfoIdDisp);

            LinearLayout LLValorar = dialogViewDecorator.findViewById(R.id.LLValorar);
            LinearLayout LLInvita = dialogViewDecorator.findViewById(R.id.LLInvita);
            LinearLayout LLPago = dialogViewDecorator.findViewById(R.id.LLPago);
            LinearLayout LLCodigo = dialogViewDecorator.findViewById(R.id.LLCodigo);

            TextView BtLLValorar = dialogViewDecorator.findViewById(R.id.BtLLValorar);
            TextView BtLLInvitarAmigo = dialogViewDecorator.findViewById(R.id.BtLLInvitarAmigo);
            TextView BtLLPago = dialogViewDecorator.findViewById(R.id.BtLLPago);
            TextView BtLLCodigo = dialogViewDecorator.findViewById(R.id.BtLLCodigo);
            LinearLayout BtGestionarSuscripGooglePlay = dialogViewDecorator.findViewById(R.id.BtGestionarSuscripGooglePlay);

            final AlertDialog.Builder builderDialogQuitarPubli = new AlertDialog.Builder(this);
            builderDialogQuitarPubli.setView(dialogViewDecorator);

            // Dismisses a dialog that is already open so that two overlapping dialogs never
            // compete for the single currentDialog slot.
            if (currentDialog != null) {
                currentDialog.dismiss();
                currentDialog = null;
            }

            currentDialog = builderDialogQuitarPubli.create();

            // A transparent window background lets the inflated layout's own edges show instead of
            // the default dialog frame.
            currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

            currentDialog.show();

            // Rating and inviting each need both their config flag and an available promo. For
            // example, showRateOption true with isPromoAvailable() false hides the rate row.
            if (appConfig.showRateOption && promoManager.isPromoAvailable()) {
                LLValorar.setVisibility(View.VISIBLE);
            } else {
                LLValorar.setVisibility(View.GONE);
            }

            if (appConfig.showInviteOption && promoManager.isPromoAvailable()) {
                LLInvita.setVisibility(View.VISIBLE);
            } else {
                LLInvita.setVisibility(View.GONE);
            }

            // Only showPaymentOption decides this row: true shows the payment row and false hides
            // it.
            boolean showPayment = appConfig.showPaymentOption;
            if (showPayment) {
                LLPago.setVisibility(View.VISIBLE);
            } else if (!showPayment) {
                LLPago.setVisibility(View.GONE);
            } else {
                LLPago.setVisibility(View.VISIBLE);
                BtLLPago.setVisibility(View.GONE);
                BtGestionarSuscripGooglePlay.setVisibility(View.VISIBLE);
            }

            // The code row depends only on its config flag and not on the promo manager.
            if (appConfig.showCodeOption) {
                LLCodigo.setVisibility(View.VISIBLE);
            } else {
                LLCodigo.setVisibility(View.GONE);
            }

            // Closing clears both the slot and infoIdText. A second tap after the dialog has
            // already closed finds null and does nothing.
            Bt_DialogCerrar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (currentDialog != null) {
                        currentDialog.dismiss();
                        currentDialog = null;

                        infoIdText = null;
                    }
                }
            });

            // Opens the visit action that matches appConfig.appName and passes null as its
            // argument. When no name matches, nothing is opened, but the rate marker below is
            // still recorded.
            BtLLValorar.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {

                    try{

                        if (appConfig.appName.equals("CryptApp")) {
                            VisitCryptApp(null);
                        }
                        else if (appConfig.appName.equals("XplorApp")) {
                            VisitXplorApp(null);
                        }
                        else if (appConfig.appName.equals("InstantTraductor")) {
                            VisitInstantTraductor(null);
                        }
                        else if (appConfig.appName.equals("LanguageTranslatorFast")) {
                            VisitLanguageTranslatorFast(null);
                        }
                        else if (appConfig.appName.equals("CalendarNotes")) {
                            VisitCalendarNotes(null);
                        }
                        else if (appConfig.appName.equals("FlashLight")) {
                            VisitFlashLight(null);
                        }
                        else if (appConfig.appName.equals("NoteApp")) {
                            VisitNoteApp(null);
                        }

                        // Recorded only if the visit call above did not throw, because an
                        // exception skips both assignments and goes straight to the log.
                        languageIndex = 1;
                        lastTranslateTimeMillis = System.currentTimeMillis();
                    } catch (Exception e) {
                        common.tools.log.ErrorLogger.log("Error_InstantTraductor:DialogQuitarPubli->BtIvValorar", Log.getStackTraceString(e));
                    }
                }
            });

            // Saves the matching app logo as a PNG file, then sends it with an invitation text and
            // store link through a share chooser aimed at a fixed messaging package. Any failure
            // shows the same error toast.
            BtLLInvitarAmigo.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {

                    try{
                        common.tools.helpers.DrawableBitmap logoApp = new common.tools.helpers.DrawableBitmap(activity);

                        // Picks the logo drawable by appConfig.appName. When no name matches,
                        // setDrawable is never called and the bitmap keeps whatever DrawableBitmap
                        // built from the activity alone.
                        if (appConfig.appName.equals("CryptApp")) {
                            final Drawable AIcon = activity.getDrawable(R.drawable.talnelio_logo_cryptapp);
                            logoApp.setDrawable(AIcon);
                        }
                        else if (appConfig.appName.equals("XplorApp")) {
                            final Drawable AIcon = activity.getDrawable(R.drawable.talnelio_logo_xplorapp);
                            logoApp.setDrawable(AIcon);
                        }
                        else if (appConfig.appName.equals("InstantTraductor")) {
                            final Drawable AIcon = activity.getDrawable(R.drawable.talnelio_logo_instant_traductor);
                            logoApp.setDrawable(AIcon);
                        }
                        else if (appConfig.appName.equals("LanguageTranslatorFast")) {
                            final Drawable AIcon = activity.getDrawable(R.drawable.talnelio_logo_language_translator_fast);
                            logoApp.setDrawable(AIcon);
                        }
                        else if (appConfig.appName.equals("CalendarNotes")) {
                            final Drawable AIcon = activity.getDrawable(R.drawable.talnelio_logo_calendar_notes);
                            logoApp.setDrawable(AIcon);
                        }
                        else if (appConfig.appName.equals("FlashLight")) {
                            final Drawable AIcon = activity.getDrawable(R.drawable.talnelio_logo_flashlight);
                            logoApp.setDrawable(AIcon);
                        }
                        else if (appConfig.appName.equals("NoteApp")) {
                            final Drawable AIcon = activity.getDrawable(R.drawable.talnelio_logo_notes);
                            logoApp.setDrawable(AIcon);
                        }

                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            // PNG is lossless, so the quality value 100 has no effect on the
                            // output. The whole image is held in memory before it is written.
                            logoApp.bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);

                        File drawableFile = null;
                        // The file sits at a fixed path under appConfig.workingDir, so each invite
                        // overwrites the previous logo.png.
                        drawableFile = new File(appConfig.workingDir + "/logo.png");

                            boolean saved = false;

                            // If createNewFile throws, for example because workingDir does not
                            // exist, control jumps to the outer catch, which shows the toast and
                            // logs the error.
                            if (!drawableFile.exists()) {
                                // Intentamos crear el fichero
                                drawableFile.createNewFile();
                            }

                            // saved becomes true only after the write has finished and the stream
                            // has closed. A write error shows the toast and skips the share step.
                            if (drawableFile.exists()) {

                                try {

                                    try (FileOutputStream fo = new FileOutputStream(drawableFile)) {
                                        fo.write(bytes.toByteArray());
                                    }

                                    saved = true;
                                } catch (IOException e) {
                                    Toast.makeText(getBaseContext(), activity.getString(R.string.GToast_TvEnviarInvitacion_Error), Toast.LENGTH_SHORT).show();
                                }
                            }

                            if (saved) {

                                try {
                                    Intent whatsappIntent = new Intent();

                                    whatsappIntent.setAction(Intent.ACTION_SEND);
                                whatsappIntent.setType("image/*");
                                    whatsappIntent.setPackage("com.whatsapp");

                                    // Appends a store link to the shared invitation string for
                                    // each known app name. With no match, the intent carries the
                                    // image but no text.
                                    if (appConfig.appName.equals("CryptApp")) {
                                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.GTvInvitacion) + "\nhttps://play.google.com/store/apps/details?id=com.example.CryptApp");
                                    }
                                    else if (appConfig.appName.equals("XplorApp")) {
                                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.GTvInvitacion) + "\nhttps://play.google.com/store/apps/details?id=com.example.XplorApp");
                                    }
                                    else if (appConfig.appName.equals("InstantTraductor")) {
                                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.GTvInvitacion) + "\nhttps://play.google.com/store/apps/details?id=com.example.InstantTraductor");
                                    }
                                    else if (appConfig.appName.equals("LanguageTranslatorFast")) {
                                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.GTvInvitacion) + "\nhttps://play.google.com/store/apps/details?id=com.example.InstantTraductorLight");
                                    }
                                    else if (appConfig.appName.equals("CalendarNotes")) {
                                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.GTvInvitacion) + "\nhttps://play.google.com/store/apps/details?id=com.example.CalendarNotes");
                                    }
                                    else if (appConfig.appName.equals("FlashLight")) {
                                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.GTvInvitacion) + "\nhttps://play.google.com/store/apps/details?id=com.example.FlashLight");
                                    }
                                    else if (appConfig.appName.equals("NoteApp")) {
                                        whatsappIntent.putExtra(Intent.EXTRA_TEXT, activity.getString(R.string.GTvInvitacion) + "\nhttps://play.google.com/store/apps/details?id=com.example.NoteApp");
                                    }

                                    // The file is exposed through a content URI from the given
                                    // FileProvider authority rather than a file path. That
                                    // authority must match the provider declared for this package,
                                    // or getUriForFile throws and the inner catch shows the toast.
                                    whatsappIntent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getApplicationContext(), "talnelio.InstantTraductor.fileprovider", drawableFile));

                                    // Replaces the process-wide VM policy with one that has no
                                    // detections enabled, so from here on any earlier VM checks
                                    // stop applying for the whole app, not just this intent.
                                    final StrictMode.VmPolicy policy = new StrictMode.VmPolicy.Builder().build();
                                    StrictMode.setVmPolicy(policy);

                                    // Wrapping the intent in a chooser always shows a picker. The
                                    // invite marker below is recorded once startActivity returns
                                    // without throwing, whether or not the user sends anything.
                                    startActivity(Intent.createChooser(whatsappIntent, activity.getString(R.string.GTvEnviarInvitacion)));

                                    languageIndex = 2;
                                    lastTranslateTimeMillis = System.currentTimeMillis();

                                } catch (Exception eWhats) {
                                    Toast.makeText(getBaseContext(), activity.getString(R.string.GToast_TvEnviarInvitacion_Error), Toast.LENGTH_SHORT).show();
                                }
                            }

                    } catch (Exception e) {
                            Toast.makeText(getBaseContext(), activity.getString(R.string.GToast_TvEnviarInvitacion_Error), Toast.LENGTH_SHORT).show();
                            common.tools.log.ErrorLogger.log("Error_InstantTraductor:DialogQuitarPubli->BtIvInvitarAmigo", Log.getStackTraceString(e));
                    }
                }
            });

            // Only closes the ad-removal dialog and clears its references; this handler starts
            // nothing else.
            BtLLPago.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    if (currentDialog != null) {
                        currentDialog.dismiss();
                        currentDialog = null;

                        infoIdText = null;
                    }

                }
            });

            // Swaps the ad-removal dialog for a code-entry dialog. It reports the
            // DialogVerifActCodigo event first, then builds the new dialog in the same
            // currentDialog slot.
            BtLLCodigo.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    if (currentDialog != null) {
                        currentDialog.dismiss();
                        currentDialog = null;

                        infoIdText = null;
                    }

                    sendAnalyticsEvent("DialogVerifActCodigo");
                    try {
                        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        View dialogViewDecorator = inflater.inflate(R.layout.dialog_verifactcodigo,(ViewGroup) findViewById(R.id.DialogVerifActCodigo));

                        ImageView Bt_DialogCerrar = dialogViewDecorator.findViewById(R.id.BtIV_DialogCerrar);
                        EditText DialogVerifActCodigo_EtVerifActCodigo = dialogViewDecorator.findViewById(R.id.DialogVerifActCodigo_EtVerifActCodigo);
                        Button DialogVerifActCodigo_BtVerifActCodigo = dialogViewDecorator.findViewById(R.id.DialogVerifActCodigo_BtVerifActCodigo);

                        final AlertDialog.Builder builderDialogVerifActCodigo = new AlertDialog.Builder(InstantTraduct_Activity.this);
                        builderDialogVerifActCodigo.setView(dialogViewDecorator);

                        if (currentDialog != null) {
                            currentDialog.dismiss();
                            currentDialog = null;
                        }

                        currentDialog = builderDialogVerifActCodigo.create();

                        currentDialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

                        currentDialog.show();

                        // The close and verify buttons are handled by separate listener classes,
                        // each holding this activity. The verify listener also receives the
                        // EditText so it can read the code the user typed.
                        Bt_DialogCerrar.setOnClickListener(new CloseDialogListener(InstantTraduct_Activity.this));

                        DialogVerifActCodigo_BtVerifActCodigo.setOnClickListener(new VerifyCodeListener(InstantTraduct_Activity.this, DialogVerifActCodigo_EtVerifActCodigo));

                    } catch (Exception e) {
                        common.tools.log.ErrorLogger.log("Error_InstantTraductor:DialogVerifActCodigo", Log.getStackTraceString(e));
                    }

                }
            });

            // Tapping the device-info label only reports an event named DialogInfoIdDisp with -1
            // and null as its other arguments; it does not change the dialog.
            TvDialogQuitarPubli_InfoIdDisp.setOnClickListener(new View.OnClickListener() {

                public void onClick(View v) {
                    dialogTracker.trackEvent("DialogInfoIdDisp", -1, null);
                }
            });

        } catch (Exception e) {
            // Catches failures anywhere in setup, including a failure before show(). In that case
            // no dialog appears, though currentDialog may already hold the new, unshown dialog.
            common.tools.log.ErrorLogger.log("Error_InstantTraductor:DialogQuitarPubli", Log.getStackTraceString(e));
        }

    }

}
