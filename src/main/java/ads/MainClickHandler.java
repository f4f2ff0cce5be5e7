/*
 * onClickEvent overrides DoubleClickGuard and receives a view tag and a click count; the action
 * number fixed at construction picks what those mean. Action 0 calls openStorePage(3) on fewer
 * than three clicks. On three or more clicks it shows the about dialog, or, for the "DatFJ" tag
 * with "Mitos" typed in the dialog field, a diagnostic report of the session. Action 1 reveals the
 * device Id, and actions 2 and 3 drive the two microphone buttons and the two playback buttons.
 * Any other number handles leaving the app.
 */
package ads;

import android.util.Log;
import android.view.View;

import clicks.DoubleClickGuard;
import talnelio.InstantTraductor.InstantTraductor_Activity;
import logging.ErrorLogger;
import routing.ClickRouter;

public final class MainClickHandler extends DoubleClickGuard
{
    public final InstantTraductor_Activity activity;
    /**
     * Values 0 to 3 have their own branch, and every other value takes the exit branch.
     */
    public final int _action;
    public MainClickHandler(InstantTraductor_Activity activity,int actionId)
    {
        this._action = actionId;
        this.activity = activity;
        // lastView and clickRouter are inherited fields. lastView starts null and is cast to a
        // View to anchor the popup menus in actions 2 and 3.
        this.lastView = null;
        // Each handler gets its own router bound to itself.
        this.clickRouter = new ClickRouter(this, 2);
    }

    @Override
    public final void onClickEvent(String tag, int clickCount)
    {
        switch (_action)
        {
            case 0:
                //0: Click En El Logo
                String strMensajeInfo = "";

                try
                {
                    // Compared with >=, so four or more clicks act like three. Fewer than three
                    // clicks reach the else branch and open the store page whatever the tag is.
                    if (clickCount >= 3)
                    {
                        if (tag.equals("DialogFJ"))
                        {
                            InstantTraductor_Activity.showAboutDialog(activity);
                        }

                        // The two tag checks are separate ifs, but they compare different strings,
                        // so a tag matches at most one of them. A null tag throws at the first
                        // equals and is only logged.
                        if (tag.equals("DatFJ"))
                        {
                            // Only the exact, case-sensitive text "Mitos" produces the report; any
                            // other text leaves both the field and dialogTextView unchanged.
                            if (activity.dialogEditText.getText().toString().equals("Mitos"))
                            {
                                // The field is cleared before the report is built, so it is empty
                                // even if building the report later throws.
                                activity.dialogEditText.setText("");

                                // The static session is read once into a local, so the null checks
                                // below all test the same reference.
                                AppSession session = InstantTraductor_Activity.appSession;
                                // Without a session, only the ad configuration is shown. If the
                                // session's settings, deviceInfo or analytics is null, the message
                                // stays empty and dialogTextView is cleared.
                                if (session == null)
                                {
                                    strMensajeInfo = "Error_GA\n\n";

                                    strMensajeInfo += "Publi:\n" + AutoPublicityAdapter.toConfigString();
                                }
                                else if (!(session.settings == null || session.deviceInfo == null || session.analytics == null))
                                {

                                    String descripcionDisp = InstantTraductor_Activity.appSession.deviceInfo.describe();

                                    // settings.ready is printed as the sync flag, separately from
                                    // the text that settings.describe() returns.
                                    boolean conecSincro = InstantTraductor_Activity.appSession.settings.ready;

                                    String datConfAppLocal = InstantTraductor_Activity.appSession.settings.describe();

                                    String datPubli = AutoPublicityAdapter.toConfigString();

                                    // fase1 to fase6 take the session flags initialized, dbReady,
                                    // fileReady, servicesReady, configLoaded and serverSynced in
                                    // that order; the legend written below labels them F1 to F6.
                                    boolean fase1 = InstantTraductor_Activity.appSession.initialized,fase2,fase3,fase4,fase5, fase6;

                                    fase2=InstantTraductor_Activity.appSession.dbReady;
                                    fase3=InstantTraductor_Activity.appSession.fileReady;
                                    fase4=InstantTraductor_Activity.appSession.servicesReady;
                                    fase5=InstantTraductor_Activity.appSession.configLoaded;
                                    fase6=InstantTraductor_Activity.appSession.serverSynced;

                                    // Strings are joined as stored, so a null name, version or
                                    // date appears in the report as the text null.
                                    String nombApp = InstantTraductor_Activity.appSession.appName;
                                    String nVApp = InstantTraductor_Activity.appSession.appVersion;
                                    int nVAppRef = InstantTraductor_Activity.appSession.refVersion;
                                    int vBaseDatos = InstantTraductor_Activity.appSession.dbVersion;

                                    String fechMaxIniApp = InstantTraductor_Activity.appSession.installDate;
                                    String fechMinIniAct = InstantTraductor_Activity.appSession.releaseDate;
                                    String actUltVersApp = InstantTraductor_Activity.appSession.latestVersion;

                                    // Printed as a plain number; the legend appended after it
                                    // gives the meanings of 0 to 3.
                                    int mostrarActUltVersApp = InstantTraductor_Activity.appSession.verifyStatus;

                                    boolean estPromoValorar = InstantTraductor_Activity.appSession.promoFirstFlag,
                                            estPromoInvita = InstantTraductor_Activity.appSession.promoSecondFlag,
                                            estPromoPaga =InstantTraductor_Activity.appSession.promoThirdFlag,
                                            estPromoCodigo =InstantTraductor_Activity.appSession.promoFourthFlag,
                                            estVisualPromo =InstantTraductor_Activity.appSession.visualPromoEnabled;
                                    // Printed as a number next to its legend for 0, 1 and 2.
                                    int visualPromo =InstantTraductor_Activity.appSession.visualPromoMode;
                                    boolean estPromoSinPubliIni =InstantTraductor_Activity.appSession.promoNoPubli;

                                    // Unlike the values around it, this one comes from a call on
                                    // the activity's promoAdManager rather than from a stored
                                    // session field.
                                    boolean estAppMisPromos = activity.promoAdManager.checkVersion(),
                                            estAppLibPubliXCodigo =InstantTraductor_Activity.appSession.libPubliValid;

                                    boolean estPubliEnApp = false;

                                    boolean estRealVisualPubliEnApp = false;

                                    //Mostrar Datos Obtenidos
                                    strMensajeInfo =
                                            "DatDisp:\n" + descripcionDisp +
                                                    "\n\n" + "ConecSincro: \n" + conecSincro +
                                                    "\n\n" + "ConfApp:\n" + datConfAppLocal +
                                                    "\n\n" + "Publi:\n" + datPubli +
                                                    "\n\nFases GA: \nF1->" + fase1 + " F2->" + fase2 + " F3->" + fase3 + " F4->" + fase4 + " F5->" + fase5 + " F6->" + fase6 +
                                                    "\n\nLeyenda:" +
                                                    "\n F1-> Config x Defecto Obtenida. " +
                                                    "\n F2-> BaseDatos Inicializada. " +
                                                    "\n F3-> Alternativa a BaseDatos, mediante File. " +
                                                    "\n F4-> Inicializados: seguiAnalyticsApp,datDisp,confUsuApp. " +
                                                    "\n F5-> Config Guardada Cargada. " +
                                                    "\n F6-> SincroServUltVersApp." +
                                                    "\n\nDatos App:" +
                                                    "\n NombApp: " + nombApp +
                                                    "\n VApp: " + nVApp +
                                                    "\n VRefApp: " + nVAppRef +
                                                    "\n VBD: " + vBaseDatos +
                                                    "\n FechaInstalApp: " + fechMaxIniApp +
                                                    "\n FechaUltVesion: " + fechMinIniAct +
                                                    "\n ActUltVersApp: " + actUltVersApp;

                                    // The sections are appended in turn, so the report reads:
                                    // device, sync flag, settings, ads, phases, app data, update
                                    // status, promos and promo state.
                                    strMensajeInfo +=
                                            "\n\nUltVersApp: " +
                                                    "\n MostrarActUltVersApp: " + mostrarActUltVersApp +
                                                    "\n Leyenda: " +
                                                    "\n  0->NoHayActu " +
                                                    "\n  1->HayActu MostrarIniApp " +
                                                    "\n  2->MostrarActu MostrarSesion " +
                                                    "\n  3->ForzarActu";


                                    strMensajeInfo +=
                                            "\n\nMostrar Promos Usu: " +
                                                    "\n estPromoValorar: " + estPromoValorar +
                                                    "\n estPromoInvita: " + estPromoInvita +
                                                    "\n estPromoPaga: " + estPromoPaga +
                                                    "\n estPromoCodigo: " + estPromoCodigo +
                                                    "\n VisualPromo: " + estVisualPromo + " -> " + visualPromo + " (0-> Todos los dias  1-> Dias Impares  2-> Dias Pares)";

                                    strMensajeInfo += "\n\nEstado Promo:" +
                                            "\n estPromoSinPubliIni: " + estPromoSinPubliIni +
                                            "\n estMyPromos: " + estAppMisPromos +
                                            "\n estAppLibPubliXCodigo: " + estAppLibPubliXCodigo +
                                            "\n EstPubliMyInApp:" + estPubliEnApp +
                                            "\n EstRealVisualPubliEnApp: " + estRealVisualPubliEnApp + " " +
                                            "\n EstRealVisualPubliEnApp(False->La Publi esta Activa, True->La Publi No esta Activa)";
                                }

                                //Mostrar Datos Obtenidos
                                activity.dialogTextView.setText(strMensajeInfo);
                            }
                        }
                    }
                    else
                    {
                        activity.openStorePage(3);
                    }
                }
                catch (Exception ex)
                {
                    // A failure anywhere in this branch, such as a null tag, null session data or
                    // a missing dialog view, ends here. The dialog text is written only as the
                    // branch's last step, so after a failure it keeps its old content.
                    ErrorLogger.log("Error_InstantTraductor:onCreate->clickNimbora", Log.getStackTraceString(ex));
                }

                break;

            case 1:
                //1: ClickInfoIdDisp

                try
                {
                    if (clickCount >= 3)
                    {
                        if (tag.equals("DialogInfoIdDisp"))
                        {

                            // A null rateTextView skips the branch. A null session or deviceInfo
                            // throws at the getString call and is only logged, after the view has
                            // already been made visible.
                            if (activity.rateTextView != null)
                            {

                                activity.rateTextView.setVisibility(View.VISIBLE);

                                activity.rateTextView.setText(InstantTraductor_Activity.appSession.deviceInfo.getString("Id"));
                            }
                        }
                    }
                } catch (Exception ex)
                {
                    ErrorLogger.log("Error_InstantTraductor:onCreate->clickInfoIdDisp", Log.getStackTraceString(ex));
                }
                break;

            case 2:
                //2: Click + 2Click En El Micrófono

                try
                {
                    // The tag picks the side: BtMicro1 is side 1 and BtMicro2 is side 2, passed to
                    // showDefaultPanels and handleVoiceCapture. Any other tag skips both branches
                    // and reaches only hideNavBar.
                    if (tag.equals("BtMicro1"))
                    {
                        activity.showDefaultPanels(1);

                        // Two or more clicks stop any playing audio and then open the popup at
                        // lastView. Example: a double tap on BtMicro1 logs "DobleClick_BtMicro1",
                        // stops audio and opens the microphone menu, and no voice capture starts.
                        if (clickCount >= 2)
                        {
                            InstantTraductor_Activity.logAnalyticsName("DobleClick_BtMicro1");
                            activity.stopAudio();
                            InstantTraductor_Activity.showMicPopupMenu(activity, (View) lastView);
                        }
                        else
                        {
                            InstantTraductor_Activity.logAnalyticsName("ClickSimple_BtMicro1");

                            // The pending-audio flag is cleared before capture begins, as a touch
                            // on the first input field also does.
                            activity.pendingAudio1 = false;

                            InstantTraductor_Activity.handleVoiceCapture(activity, 1);
                        }
                    }
                    else if (tag.equals("BtMicro2"))
                    {
                        activity.showDefaultPanels(2);

                        if (clickCount >= 2)
                        {
                            InstantTraductor_Activity.logAnalyticsName("DobleClick_BtMicro2");
                            activity.stopAudio();
                            InstantTraductor_Activity.showMicPopupMenu(activity, (View) lastView);
                        }
                        else
                        {
                            InstantTraductor_Activity.logAnalyticsName("Click_BtMicro2");

                            activity.pendingAudio2 = false;

                            InstantTraductor_Activity.handleVoiceCapture(activity, 2);
                        }
                    }
                    // Runs after either button branch, and also for an unmatched tag, as long as
                    // nothing above threw.
                    activity.hideNavBar(false);
                }
                catch (Exception ex)
                {
                    ErrorLogger.log("Error_InstantTraductor:onCreate->clickBtMicro", Log.getStackTraceString(ex));
                }
                break;

            case 3:
                //3: Click + 2Click En La ReprodVozTxt

                try
                {
                    // Same structure as action 2 but for the playback buttons; the tag's digit
                    // chooses the side passed to showDefaultPanels and playAudio.
                    if (tag.equals("BtReproduAudio1"))
                    {
                        activity.showDefaultPanels(1);

                        // A double tap stops audio and opens the voice menu instead of playing. A
                        // single tap calls playAudio without calling stopAudio here first.
                        if (clickCount >= 2)
                        {
                            InstantTraductor_Activity.logAnalyticsName("DobleClick_BtReproduAudio1");
                            activity.stopAudio();
                            InstantTraductor_Activity.showVoicePopupMenu(activity, (View) lastView);
                        }
                        else
                        {
                            InstantTraductor_Activity.logAnalyticsName("ClickSimple_BtReproduAudio1");

                            activity.playAudio(1);
                        }
                    }
                    else if (tag.equals("BtReproduAudio2"))
                    {
                        activity.showDefaultPanels(2);

                        if (clickCount >= 2)
                        {
                            InstantTraductor_Activity.logAnalyticsName("DobleClick_BtReproduAudio2");
                            activity.stopAudio();
                            InstantTraductor_Activity.showVoicePopupMenu(activity, (View) lastView);
                        }
                        else
                        {
                            InstantTraductor_Activity.logAnalyticsName("ClickSimple_BtReproduAudio2");

                            // Receives side 2, the same numbering that showDefaultPanels uses.
                            activity.playAudio(2);
                        }
                    }
                    activity.hideNavBar(false);
                }
                catch (Exception ex)
                {
                    ErrorLogger.log("Error_InstantTraductor:onCreate->clickBtReproduAudio", Log.getStackTraceString(ex));
                }
                break;
            default:
                //ClickSalirApp

                try
                {
                    // The tag is ignored here. Two or more clicks close the main dialog, if one is
                    // open, and exit at once; a single click only shows the exit dialog.
                    if (clickCount >= 2)
                    {
                        InstantTraductor_Activity.logAnalyticsName("DobleClick_ClickSalirApp");
                        if (activity.mainDialog != null)
                        {
                            activity.mainDialog.dismiss();
                            activity.mainDialog = null;
                        }
                        // Reached only on the double-click path; the single-click path leaves
                        // mainDialog as it is.
                        activity.exitApp();
                    }
                    else
                    {
                        InstantTraductor_Activity.logAnalyticsName("SimpleClick_ClickSalirApp");
                        activity.showExitDialog();
                    }
                }
                catch (Exception ex)
                {
                    ErrorLogger.log("Error_InstantTraductor:onCreate->clickSalirApp", Log.getStackTraceString(ex));
                }
                break;
        }

    }

}
