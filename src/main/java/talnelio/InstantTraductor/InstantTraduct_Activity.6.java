/*
 * Drives a translation screen. ObtDatConfig reads numeric settings and saved language positions
 * from appConfig.prefs into fields, and writes defaults back for missing or non-numeric values.
 * preConfigurarIdio turns the saved pair of positions into the two language codes and the spinner
 * selections. traducir sends the text of one edit box to audiosesion in the matching direction.
 * ObtDatConfig(true) must run before preConfigurarIdio so that RecorIdios is filled, and the
 * adapters and spinners must exist by then.
 */
package talnelio.InstantTraductor;

import android.app.Activity;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import b.b.c.g;

import app.adapters.LangHelper;
import app.runnables.ClickRunnable;
import common.util.text.numeric.NumberCheck;
import lib.ads.AdController;
import lib.extras.errors.ErrorLogger;
import lib.extras.network.NetworkHelper;
import lib.global.app.AppCore;
import lib.session.DismissCallback;

import talnelio.mylibaux.ReClassDroid.MyREditText_DetecCerrar;

public class InstantTraduct_Activity extends g {
    public Activity activity=null;

    /**
     * Static, so every instance shares it; ObtDatConfig returns at once while this or its prefs is
     * null, leaving all fields at their initial values.
     */
    public static AppCore appConfig;

    public LinearLayout layoutPrinc,layoutBarraInferior;
    public MyREditText_DetecCerrar EditText1,EditText2;
    public ImageView btnSpeak1,btnSpeak2,ivIcon;
    public TextView outputT;

    public AdController Gads1 =null;
    public Spinner spinnerIdiomas1,SpinnerFuentes;
    /**
     * Two adapter positions: index 0 selects in spinnerIdiomas1 and index 1 in SpinnerFuentes.
     * preConfigurarIdio uses it only when its length is exactly 2.
     */
    public int[] RecorIdios;
    public LangHelper adaptIdiomas1,adaptIdiomas2;

    public boolean primeraVez=true;

    public int contadorL =0;
    public int Ocultar_BarraDirecIdio =1;
    public int Fuente1 =6, Fuente2 =7;
    public int InterfazIzqDerech =28, PosSpeaker=0, PosPlayer=0, UltPosInterfazPubli=1;
    
    /**
     * Start as empty arrays rather than null, so a missing or unreadable saved record leaves a
     * zero-length array.
     */
    public int[] RecorIdiSpiner1=new int[0],RecorIdiSpiner2=new int[0];
    
    public final int[] RIdiomas=new int[]{
            0,4,11,12,15,16,18,19,20,21,22,26,27,31,32,37, 38,40,43,45,46,53,59,63,
            71,73,74,75,78,79,82,88,89,91,94,98,99,100,103  };//RIdiomas.length=39
  
    /**
     * Translation direction defaults, replaced by preConfigurarIdio; code 1 translates from
     * idiomaSpinner1 to idiomaSpinner2 and code 2 the reverse.
     */
    public String idiomaSpinner1="es", idiomaSpinner2="en";
    public String sourceText;
    public Thread hilofijador;
    public DismissCallback audiosesion=null;
    /**
     * When the flag for the requested side is true, traducir calls prep_audio for that side
     * instead of translating.
     */
    public boolean refrescar1=false, refrescar2=false;

    public final Runnable startdelayautotrad = new ClickRunnable(this);
    public int cont_intentos=0;
    /**
     * Tiempo1 is a millisecond timestamp; starting at 0 lets the first traducir call pass, and
     * avanceSegundo sets the window length in seconds.
     */
    public long avanceSegundo=3,Tiempo1=0;

    public final void ObtDatConfig(boolean Todos){
        try{ if(appConfig ==null){ return;} if(appConfig.prefs==null){ return;}
            

            try{
            // solo comprueba que el valor guardado sea numérico
            if(appConfig.prefs.getString("TemaApp")!=null && NumberCheck.find(appConfig.prefs.getString("TemaApp"))!=-1) Integer.parseInt(appConfig.prefs.getString("TemaApp"));
            else appConfig.prefs.putString("TemaApp", "0");
            }catch(Exception f1){ ErrorLogger.log("Error_InstantTraductor:ObtDatConfig 1",android.util.Log.getStackTraceString(f1)); }
            
            try{
            // Saved as a string, so NumberCheck.find screens it before parseInt; if parsing still
            // throws, the catch resets contadorL to 0.
            if(appConfig.prefs.getString("Idioma")!=null && NumberCheck.find(appConfig.prefs.getString("Idioma"))!=-1) contadorL=Integer.parseInt(appConfig.prefs.getString("Idioma"));
            else{ contadorL=0; appConfig.prefs.putString("Idioma", "0");}
            }catch(Exception f1){ ErrorLogger.log("Error_InstantTraductor:ObtDatConfig 2",android.util.Log.getStackTraceString(f1)); contadorL=0; }
            
            try{
            if(appConfig.prefs.getString("OcultarBarraNavega")!=null && NumberCheck.find(appConfig.prefs.getString("OcultarBarraNavega"))!=-1) 
                Ocultar_BarraDirecIdio=Integer.parseInt(appConfig.prefs.getString("OcultarBarraNavega"));
            else{ Ocultar_BarraDirecIdio=1; appConfig.prefs.putString("OcultarBarraNavega", "1");}
            }catch(Exception f1){ ErrorLogger.log("Error_InstantTraductor:ObtDatConfig 3",android.util.Log.getStackTraceString(f1)); Ocultar_BarraDirecIdio=1; }

            try{
            // A missing or rejected value sets Fuente1 to 0, not its initial 6, and stores "0".
            if(appConfig.prefs.getString("TipografiaApp")!=null && NumberCheck.find(appConfig.prefs.getString("TipografiaApp"))!=-1) Fuente1=Integer.parseInt(appConfig.prefs.getString("TipografiaApp"));
            else{Fuente1=0; appConfig.prefs.putString("TipografiaApp", "0");}}
            catch(Exception f1){ ErrorLogger.log("Error_InstantTraductor:ObtDatConfig 4",android.util.Log.getStackTraceString(f1)); Fuente1=0; }
            
            try{
            // Same pattern as Fuente1: the fallback is 0, replacing the initial 7.
            if(appConfig.prefs.getString("TipografiaTexto")!=null && NumberCheck.find(appConfig.prefs.getString("TipografiaTexto"))!=-1) Fuente2=Integer.parseInt(appConfig.prefs.getString("TipografiaTexto"));
            else{ Fuente2=0; appConfig.prefs.putString("TipografiaTexto", "0");}}
            catch(Exception f1){ ErrorLogger.log("Error_InstantTraductor:ObtDatConfig 5",android.util.Log.getStackTraceString(f1)); Fuente2=0; }
            
            try{
            // The "TamText" key fills InterfazIzqDerech, defaulting to 28 in every failure path.
            if(appConfig.prefs.getString("TamText")!=null && NumberCheck.find(appConfig.prefs.getString("TamText"))!=-1) InterfazIzqDerech=Integer.parseInt(appConfig.prefs.getString("TamText"));
            else{ InterfazIzqDerech=28; appConfig.prefs.putString("TamText", "28");}}
            catch(Exception f1){ ErrorLogger.log("Error_InstantTraductor:ObtDatConfig 6",android.util.Log.getStackTraceString(f1)); InterfazIzqDerech=28; }

            try{
            if(appConfig.prefs.getString("UltPosInterfazPubli")!=null && NumberCheck.find(appConfig.prefs.getString("UltPosInterfazPubli"))!=-1) UltPosInterfazPubli=Integer.parseInt(appConfig.prefs.getString("UltPosInterfazPubli"));
            else{ UltPosInterfazPubli=1; appConfig.prefs.putString("UltPosInterfazPubli", "1");}}
            catch(Exception f1){ ErrorLogger.log("Error_InstantTraductor:ObtDatConfig 7",android.util.Log.getStackTraceString(f1)); UltPosInterfazPubli=1; }

            try{
            if(appConfig.prefs.getString("CaptAudio")!=null && NumberCheck.find(appConfig.prefs.getString("CaptAudio"))!=-1) PosSpeaker=Integer.parseInt(appConfig.prefs.getString("CaptAudio"));
            else{ PosSpeaker=0; appConfig.prefs.putString("CaptAudio", "0");}}
            catch(Exception f1){ ErrorLogger.log("Error_InstantTraductor:ObtDatConfig 8",android.util.Log.getStackTraceString(f1)); PosSpeaker=0; }
      
            try{
            // Unlike PosSpeaker, the fallback here is 1, both in the field and in the stored
            // string.
            if(appConfig.prefs.getString("ReprodCaptAudio")!=null && NumberCheck.find(appConfig.prefs.getString("ReprodCaptAudio"))!=-1) PosPlayer=Integer.parseInt(appConfig.prefs.getString("ReprodCaptAudio"));
            else{ PosPlayer=1; appConfig.prefs.putString("ReprodCaptAudio", "1");}}
            catch(Exception f1){ ErrorLogger.log("Error_InstantTraductor:ObtDatConfig 9",android.util.Log.getStackTraceString(f1)); PosPlayer=1; }        
  
        if(Todos){
            try{
            if (appConfig.prefs.getString("RecordUltIdioTraducSelecUsu")!=null){ RecorIdios=appConfig.prefs.getIntArray("RecordUltIdioTraducSelecUsu", ","); } 
            else {
                RecorIdios=new int[2]; //No existe registro: pareja de idiomas por defecto
                RecorIdios[0]=22;
                RecorIdios[1]=91;
                // The default pair is saved only on this branch; the catch below sets it in memory
                // without saving.
                appConfig.prefs.putIntArray("RecordUltIdioTraducSelecUsu",RecorIdios, ",");// guardar los datos
            }
            }catch(Exception f2){ 
                ErrorLogger.log("Error_InstantTraductor:ObtDatConfig 10",android.util.Log.getStackTraceString(f2));
                RecorIdios=new int[2];//pareja de idiomas por defecto
                RecorIdios[0]=22;
                RecorIdios[1]=91;
            }
        }


            try{
            //RECUPERAR RECORD ÚLTIMOS IDIOMAS SELECCIONADOS POR EL USUARIO
            if (appConfig.prefs.getString("Record5UltIdioSpinner1")!=null){//aca debo ver que si no tiene el formato deseado solo no haga nada
                // Only a non-null result replaces the field, so an unparsable record keeps the
                // previous array.
                int[] RespALIS1=appConfig.prefs.getIntArray("Record5UltIdioSpinner1", ",");    
                if(RespALIS1!=null) RecorIdiSpiner1=RespALIS1;
            }                

            if (appConfig.prefs.getString("Record5UltIdioSpinner2")!=null){//aca debo ver que si no tiene el formato deseado solo no haga nada
                int[] RespALIS2=appConfig.prefs.getIntArray("Record5UltIdioSpinner2", ",");    
                if(RespALIS2!=null) RecorIdiSpiner2=RespALIS2;
            }

            }catch(Exception f3){ ErrorLogger.log("Error_InstantTraductor:ObtDatConfig 11",android.util.Log.getStackTraceString(f3)); }
           
        }catch(Exception d){ ErrorLogger.log("Error_InstantTraductor:ObtDatConfig",android.util.Log.getStackTraceString(d));}
    }      

    /**
     * Fills idiomaSpinner1/2 and selects both spinners, using the adapters' recognizer to map
     * positions to codes and codes back to positions.
     */
    public final void preConfigurarIdio(){  
        
        //RECUPERAR ÚLTIMA PAREJA DE TRADUCCIÓN USADA POR EL USUARIO Y CARGAR ÉSTA
        if(RecorIdios!=null && RecorIdios.length==2){
            try{                         
            // The saved positions are used directly both as adapter positions here and as spinner
            // selections below.
            idiomaSpinner1= adaptIdiomas1.recognizer.codeAt(RecorIdios[0]);
            idiomaSpinner2= adaptIdiomas2.recognizer.codeAt(RecorIdios[1]);
            
                // A null code means the saved position gives no language, so that side falls back
                // to "en" looked up by indexOf.
                if(idiomaSpinner1 !=null) spinnerIdiomas1.setSelection(RecorIdios[0]);
                else{ idiomaSpinner1= adaptIdiomas1.recognizer.codeAt(adaptIdiomas1.recognizer.indexOf("en")); spinnerIdiomas1.setSelection(adaptIdiomas1.recognizer.indexOf("en")); }//inglés por defecto
                
                if(idiomaSpinner2 !=null) SpinnerFuentes.setSelection(RecorIdios[1]);
                else{ idiomaSpinner2= adaptIdiomas2.recognizer.codeAt(adaptIdiomas2.recognizer.indexOf("es")); SpinnerFuentes.setSelection(adaptIdiomas2.recognizer.indexOf("es")); }//español por defecto
            
            }catch(Exception e){
            // Any exception in the block resets both sides together to "en" and "es", discarding a
            // side that did resolve.
            ErrorLogger.log("Error_InstantTraductor:PreConfigurarIdio 1", Log.getStackTraceString(e));
            idiomaSpinner1= adaptIdiomas1.recognizer.codeAt(adaptIdiomas1.recognizer.indexOf("en")); spinnerIdiomas1.setSelection(adaptIdiomas1.recognizer.indexOf("en")); 
            idiomaSpinner2= adaptIdiomas2.recognizer.codeAt(adaptIdiomas2.recognizer.indexOf("es")); SpinnerFuentes.setSelection(adaptIdiomas2.recognizer.indexOf("es"));
            }
        } else{ 
            // Same defaults when RecorIdios is null or not exactly two long; a failure here is
            // only logged, leaving the field defaults.
            try{
            idiomaSpinner1= adaptIdiomas1.recognizer.codeAt(adaptIdiomas1.recognizer.indexOf("en")); spinnerIdiomas1.setSelection(adaptIdiomas1.recognizer.indexOf("en")); 
            idiomaSpinner2= adaptIdiomas2.recognizer.codeAt(adaptIdiomas2.recognizer.indexOf("es")); SpinnerFuentes.setSelection(adaptIdiomas2.recognizer.indexOf("es"));
            }catch(Exception e){ ErrorLogger.log("Error_InstantTraductor:PreConfigurarIdio 2", Log.getStackTraceString(e));}
        }   
    }
 
    /**
     * Codigo 1 takes EditText1 and Codigo 2 takes EditText2. Any other value returns once the
     * connection and ad checks have passed.
     */
    public final void traducir(final int Codigo){
        try{
            limpiadp();            

            if(Codigo ==1 && refrescar1==true){ prep_audio(1); }
            else if(Codigo ==2 && refrescar2==true){ prep_audio(2); }
            else{
            //dejar avanceSegundo segundos entre cálculo y cálculo      
            boolean proceder=false;
            try{
                // The window restarts on every call, even a rejected one. At t=0 it passes and
                // sets Tiempo1=3000; at t=2000 it is rejected and pushes Tiempo1 to 5000. So only
                // a call made after 3 s without calls goes through.
                if (System.currentTimeMillis() > Tiempo1){
                    Tiempo1 = System.currentTimeMillis() + (avanceSegundo * 1000);
                     proceder=true;
                } else{
                    Tiempo1 = System.currentTimeMillis() + (avanceSegundo * 1000);
                    proceder=false;
                }
            }catch(Exception e){ ErrorLogger.log("Error_InstantTraductor:Traducir_Time", Log.getStackTraceString(e)); }  
            if(proceder==true) {  
                // init must run before isConnected reads the connection state.
                NetworkHelper.init(getBaseContext());//VERIFICA SI SE DISPONE CONEXIÓN A INTERNET
                if(NetworkHelper.isConnected()){

                //con el anuncio visible no se traduce
                if(Gads1!=null && AdController.visible) return; 
                
                // Called before the text checks, so an empty-text return happens after it.
                cargardlg();

                if(Codigo ==1){
                    // Text_Limpio runs before the length check, so the check applies to the
                    // processed text.
                    sourceText = Text_Limpio(EditText1.getText().toString());
                    if(sourceText.length() == 0){ Toast.makeText(getBaseContext(),activity.getString(talnelio.InstantTraductor.R.string.GTextToast_InsertText),Toast.LENGTH_SHORT).show(); return; }
                }else if(Codigo ==2){
                    sourceText = Text_Limpio(EditText2.getText().toString());
                    if(sourceText.length() == 0){ Toast.makeText(getBaseContext(),activity.getString(talnelio.InstantTraductor.R.string.GTextToast_InsertText),Toast.LENGTH_SHORT).show(); return; }
                }else return;
                //VERIFICAR QUE NO SOLO HAYA ESPACIOS
                if(isStringBlank(sourceText)){  Toast.makeText(getBaseContext(),activity.getString(talnelio.InstantTraductor.R.string.GTextToast_InsertText),Toast.LENGTH_SHORT).show(); return; }

                limpiartxt();

                // Codigo 1 passes the languages in spinner order and Codigo 2 swaps them; Codigo
                // is passed through.
                if(Codigo ==1) audiosesion.translate(sourceText,idiomaSpinner1,idiomaSpinner2,Codigo);
                else audiosesion.translate(sourceText,idiomaSpinner2,idiomaSpinner1,Codigo);

                    // Ads are considered only after the request is sent, and only when an ad
                    // controller exists.
                    if(Gads1==null) return;
                    // Only adcargado values 4 and 6 allow an ad here.
                    if( AdController.adcargado !=4 &&  AdController.adcargado !=6 ) return;
                    
                    int TamTexto = sourceText.length();
                    // Length tiers: 300 or fewer shows nothing, 301–600 shows 1, 601–900 shows 2,
                    // above 900 shows 3. For example, 750 characters gives mostrarAnuncio(2).
                    if(TamTexto > 300){
                        if(TamTexto > 600 && TamTexto <= 900) Gads1.mostrarAnuncio(2);
                        else if(TamTexto > 900) Gads1.mostrarAnuncio(3);
                        else Gads1.mostrarAnuncio(1);
                    }
                    
                }else Toast.makeText(getBaseContext(), R.string.GTextToast_ErrorConecInternet, Toast.LENGTH_LONG).show();
            }
            }
        }catch(Exception e){  ErrorLogger.log("Error_InstantTraductor:Traducir",android.util.Log.getStackTraceString(e)); }
    }  
}
