/*
 * Holds helper logic for a translation activity with two selected language slots: it picks a
 * localized input-hint string for either slot, lists font asset paths, trims text at a blank line,
 * and hides the system bars. The language-code fields feed the hint lookup, while the counter and
 * flag fields decide and record when the bars are hidden. ObtEscribeAqui, ReducirTexto and
 * ocultarBarraSuperior each catch any exception, log its stack trace text under a fixed tag, and
 * return whatever they had built so far.
 */
package talnelio.InstantTraductor;

import android.util.Log;
import android.view.View;

import b.b.c.g;

import common.util.log.ErrorLogger;
import translate.model.LangHelper;
import translate.model.TranslationRequest;
import translate.ui.ClickRunnable;

/**
 * All state fields are public and mutable, so assigning lang1Code or lang2Code from outside
 * changes which hint ObtEscribeAqui returns for that slot on its next call, with no other update
 * needed.
 */
public class InstantTraduct_Activity extends g {

    // ARRAYS

    public int[] buttonColors = new int[] {-1, 22, 91};

    public LangHelper languageAdapter1;
    public LangHelper languageAdapter2;
    public TranslationRequest languageAdapter;

    /**
     * Default pair: slot 1 is "es" and slot 2 is "en", so ObtEscribeAqui(1) yields the es hint
     * resource and ObtEscribeAqui(2) the en one until these fields are reassigned.
     */
    public String lang1Code = "es", lang2Code = "en";
    /**
     * When this equals 1, ocultarBarraSuperior hides the bars even if its argument is false; any
     * other value leaves the decision to the argument alone. It starts at 1, so the first call
     * always hides.
     */
    public int counterL = 1;
    /**
     * Set to false each time the bars are hidden; no code here sets it back to true.
     */
    public boolean barsShown = false;

    /**
     * Works in two steps: slot number i selects a language code from the fields, then the code
     * selects a string resource. An i other than 1 or 2 leaves tS empty, which matches no code and
     * so reaches the English default rather than failing.
     */
    public final String ObtEscribeAqui(int i) {
        String res = "";
        try {
            String tS = "";
            if (i == 1) {
                tS = lang1Code;
            } else if (i == 2) {
                tS = lang2Code;
            }
            // Matching is exact and case-sensitive and the first equal branch wins, so "EN" or
            // "zh-cn" get the English default. "kn" and "kk" share one resource, and "iw" maps to
            // the resource whose name ends in he.
            if (tS.equals("af")) {res = this.getString(R.string.EscribeAqui_af);}
            else if (tS.equals("sq")) {res = this.getString(R.string.EscribeAqui_sq);}
            else if (tS.equals("am")) {res = this.getString(R.string.EscribeAqui_am);}
            else if (tS.equals("ar")) {res = this.getString(R.string.EscribeAqui_ar);}
            else if (tS.equals("hy")) {res = this.getString(R.string.EscribeAqui_hy);}
            else if (tS.equals("az")) {res = this.getString(R.string.EscribeAqui_az);}
            else if (tS.equals("eu")) {res = this.getString(R.string.EscribeAqui_eu);}
            else if (tS.equals("be")) {res = this.getString(R.string.EscribeAqui_be);}
            else if (tS.equals("bn")) {res = this.getString(R.string.EscribeAqui_bn);}
            else if (tS.equals("bs")) {res = this.getString(R.string.EscribeAqui_bs);}
            else if (tS.equals("bg")) {res = this.getString(R.string.EscribeAqui_bg);}
            else if (tS.equals("ca")) {res = this.getString(R.string.EscribeAqui_ca);}
            else if (tS.equals("ceb")) {res = this.getString(R.string.EscribeAqui_ceb);}
            else if (tS.equals("ny")) {res = this.getString(R.string.EscribeAqui_ny);}
            else if (tS.equals("zh-CN")) {res = this.getString(R.string.EscribeAqui_zhCN);}
            else if (tS.equals("zh-TW")) {res = this.getString(R.string.EscribeAqui_zhTW);}
            else if (tS.equals("co")) {res = this.getString(R.string.EscribeAqui_co);}
            else if (tS.equals("hr")) {res = this.getString(R.string.EscribeAqui_hr);}
            else if (tS.equals("cs")) {res = this.getString(R.string.EscribeAqui_cs);}
            else if (tS.equals("da")) {res = this.getString(R.string.EscribeAqui_da);}
            else if (tS.equals("nl")) {res = this.getString(R.string.EscribeAqui_nl);}
            else if (tS.equals("en")) {res = this.getString(R.string.EscribeAqui_en);}
            else if (tS.equals("eo")) {res = this.getString(R.string.EscribeAqui_eo);}
            else if (tS.equals("et")) {res = this.getString(R.string.EscribeAqui_et);}
            else if (tS.equals("tl")) {res = this.getString(R.string.EscribeAqui_tl);}
            else if (tS.equals("fi")) {res = this.getString(R.string.EscribeAqui_fi);}
            else if (tS.equals("fr")) {res = this.getString(R.string.EscribeAqui_fr);}
            else if (tS.equals("fy")) {res = this.getString(R.string.EscribeAqui_fy);}
            else if (tS.equals("gl")) {res = this.getString(R.string.EscribeAqui_gl);}
            else if (tS.equals("ka")) {res = this.getString(R.string.EscribeAqui_ka);}
            else if (tS.equals("de")) {res = this.getString(R.string.EscribeAqui_de);}
            else if (tS.equals("el")) {res = this.getString(R.string.EscribeAqui_el);}
            else if (tS.equals("gu")) {res = this.getString(R.string.EscribeAqui_gu);}
            else if (tS.equals("ht")) {res = this.getString(R.string.EscribeAqui_ht);}
            else if (tS.equals("ha")) {res = this.getString(R.string.EscribeAqui_ha);}
            else if (tS.equals("haw")) {res = this.getString(R.string.EscribeAqui_haw);}
            else if (tS.equals("iw")) {res = this.getString(R.string.EscribeAqui_he);}
            else if (tS.equals("hi")) {res = this.getString(R.string.EscribeAqui_hi);}
            else if (tS.equals("hmn")) {res = this.getString(R.string.EscribeAqui_hmn);}
            else if (tS.equals("hu")) {res = this.getString(R.string.EscribeAqui_hu);}
            else if (tS.equals("is")) {res = this.getString(R.string.EscribeAqui_is);}
            else if (tS.equals("ig")) {res = this.getString(R.string.EscribeAqui_ig);}
            else if (tS.equals("in")) {res = this.getString(R.string.EscribeAqui_in);}
            else if (tS.equals("ga")) {res = this.getString(R.string.EscribeAqui_ga);}
            else if (tS.equals("it")) {res = this.getString(R.string.EscribeAqui_it);}
            else if (tS.equals("ja")) {res = this.getString(R.string.EscribeAqui_ja);}
            else if (tS.equals("jw")) {res = this.getString(R.string.EscribeAqui_jw);}
            else if (tS.equals("kn") || tS.equals("kk")) {res = this.getString(R.string.EscribeAqui_kn);}
            else if (tS.equals("km")) {res = this.getString(R.string.EscribeAqui_km);}
            else if (tS.equals("ko")) {res = this.getString(R.string.EscribeAqui_ko);}
            else if (tS.equals("ku")) {res = this.getString(R.string.EscribeAqui_ku);}
            else if (tS.equals("ky")) {res = this.getString(R.string.EscribeAqui_ky);}
            else if (tS.equals("lo")) {res = this.getString(R.string.EscribeAqui_lo);}
            else if (tS.equals("la")) {res = this.getString(R.string.EscribeAqui_la);}
            else if (tS.equals("lv")) {res = this.getString(R.string.EscribeAqui_lv);}
            else if (tS.equals("lt")) {res = this.getString(R.string.EscribeAqui_lt);}
            else if (tS.equals("lb")) {res = this.getString(R.string.EscribeAqui_lb);}
            else if (tS.equals("mk")) {res = this.getString(R.string.EscribeAqui_mk);}
            else if (tS.equals("mg")) {res = this.getString(R.string.EscribeAqui_mg);}
            else if (tS.equals("ms")) {res = this.getString(R.string.EscribeAqui_ms);}
            else if (tS.equals("ml")) {res = this.getString(R.string.EscribeAqui_ml);}
            else if (tS.equals("mt")) {res = this.getString(R.string.EscribeAqui_mt);}
            else if (tS.equals("mi")) {res = this.getString(R.string.EscribeAqui_mi);}
            else if (tS.equals("mr")) {res = this.getString(R.string.EscribeAqui_mr);}
            else if (tS.equals("mn")) {res = this.getString(R.string.EscribeAqui_mn);}
            else if (tS.equals("my")) {res = this.getString(R.string.EscribeAqui_my);}
            else if (tS.equals("ne")) {res = this.getString(R.string.EscribeAqui_ne);}
            else if (tS.equals("no")) {res = this.getString(R.string.EscribeAqui_no);}
            else if (tS.equals("ps")) {res = this.getString(R.string.EscribeAqui_ps);}
            else if (tS.equals("fa")) {res = this.getString(R.string.EscribeAqui_fa);}
            else if (tS.equals("pl")) {res = this.getString(R.string.EscribeAqui_pl);}
            else if (tS.equals("pt")) {res = this.getString(R.string.EscribeAqui_pt);}
            else if (tS.equals("pa")) {res = this.getString(R.string.EscribeAqui_pa);}
            else if (tS.equals("otq")) {res = this.getString(R.string.EscribeAqui_otq);}
            else if (tS.equals("ro")) {res = this.getString(R.string.EscribeAqui_ro);}
            else if (tS.equals("ru")) {res = this.getString(R.string.EscribeAqui_ru);}
            else if (tS.equals("sm")) {res = this.getString(R.string.EscribeAqui_sm);}
            else if (tS.equals("gd")) {res = this.getString(R.string.EscribeAqui_gd);}
            else if (tS.equals("sr")) {res = this.getString(R.string.EscribeAqui_sr);}
            else if (tS.equals("sr-Cyrl")) {res = this.getString(R.string.EscribeAqui_srCyrl);}
            else if (tS.equals("st")) {res = this.getString(R.string.EscribeAqui_st);}
            else if (tS.equals("sn")) {res = this.getString(R.string.EscribeAqui_sn);}
            else if (tS.equals("sd")) {res = this.getString(R.string.EscribeAqui_sd);}
            else if (tS.equals("si")) {res = this.getString(R.string.EscribeAqui_si);}
            else if (tS.equals("sk")) {res = this.getString(R.string.EscribeAqui_sk);}
            else if (tS.equals("sl")) {res = this.getString(R.string.EscribeAqui_sl);}
            else if (tS.equals("so")) {res = this.getString(R.string.EscribeAqui_so);}
            else if (tS.equals("es")) {res = this.getString(R.string.EscribeAqui_es);}
            else if (tS.equals("su")) {res = this.getString(R.string.EscribeAqui_su);}
            else if (tS.equals("sw")) {res = this.getString(R.string.EscribeAqui_sw);}
            else if (tS.equals("sv")) {res = this.getString(R.string.EscribeAqui_sv);}
            else if (tS.equals("tg")) {res = this.getString(R.string.EscribeAqui_tg);}
            else if (tS.equals("ta")) {res = this.getString(R.string.EscribeAqui_ta);}
            else if (tS.equals("te")) {res = this.getString(R.string.EscribeAqui_te);}
            else if (tS.equals("th")) {res = this.getString(R.string.EscribeAqui_th);}
            else if (tS.equals("tr")) {res = this.getString(R.string.EscribeAqui_tr);}
            else if (tS.equals("uk")) {res = this.getString(R.string.EscribeAqui_uk);}
            else if (tS.equals("ur")) {res = this.getString(R.string.EscribeAqui_ur);}
            else if (tS.equals("uz")) {res = this.getString(R.string.EscribeAqui_uz);}
            else if (tS.equals("vi")) {res = this.getString(R.string.EscribeAqui_vi);}
            else if (tS.equals("cy")) {res = this.getString(R.string.EscribeAqui_cy);}
            else if (tS.equals("xh")) {res = this.getString(R.string.EscribeAqui_xh);}
            else if (tS.equals("yi")) {res = this.getString(R.string.EscribeAqui_yi);}
            else if (tS.equals("yo")) {res = this.getString(R.string.EscribeAqui_yo);}
            else if (tS.equals("yua")) {res = this.getString(R.string.EscribeAqui_yua);}
            else if (tS.equals("zu")) {res = this.getString(R.string.EscribeAqui_zu);}
            // Unknown language codes fall back to English
            else {res = this.getString(R.string.EscribeAqui_en);}
        } catch (Exception exception_E_Error) {
            // getStackTraceString turns the whole exception into trace text, so the log entry
            // carries the full call chain under the tag rather than only the message.
            String xLineNumber = Log.getStackTraceString(exception_E_Error);
            ErrorLogger.logError("Error_InstantTraductor:ObtIdioEscribeAqui", xLineNumber);
        }
        // Still the empty string if getString threw before any assignment, so callers get ""
        // instead of an exception.
        return res;
    }

    /**
     * Builds a new 11-element array on each call. Position 0 holds an empty string and carries no
     * font file, while positions 1 to 10 are paths relative to the app's assets folder.
     */
    public final String[] ObtenerFuentesRutas() {
        String fontRoute1 = "";
        String fontRoute2 = "fonts/Caveat-Bold.ttf"; //caveat
        String fontRoute3 = "fonts/DancingScript-Bold.ttf"; //dancing script
        String fontRoute4 = "fonts/HennyPenny-Regular.ttf"; //henny penny
        String fontRoute5 = "fonts/IndieFlower.ttf"; //indie flower
        String fontRoute6 = "fonts/Italianno-Regular.ttf"; //italianno
        String fontRoute7 = "fonts/Kalam-Bold.ttf"; //kalam
        String fontRoute8 = "fonts/KaushanScript-Regular.ttf"; //kaushan script
        String fontRoute9 = "fonts/MarckScript-Regular.ttf"; //marck script
        String fontRoute10 = "fonts/Pacifico-Regular.ttf"; //pacifico
        String fontRoute11 = "fonts/Parisienne-Regular.ttf"; //parisienne
        // The order here fixes the index of each font, so inserting or reordering entries shifts
        // every index a caller relies on; adding a font at the end keeps existing indexes stable.
        String[] fontElements = new String[] {fontRoute1, fontRoute2, fontRoute3, fontRoute4, fontRoute5, fontRoute6, fontRoute7, fontRoute8, fontRoute9, fontRoute10, fontRoute11};
        return fontElements;
    }

    // REDUCIR TEXTO

    public final String ReducirTexto(String textoQEntra) {
        // Trims only when the text contains the marker colon, space, parenthesis, quote; then
        // everything from the first blank line onward is dropped. Example: for a:␠("b") followed
        // by two newlines and "more", the marker sits at index 1 and the blank line at 8, so the
        // result is the first 8 characters.
        String textoQSale = textoQEntra;
        try {
            String escribeAqui = ": (\"";
            String textDe_Buscar = textoQSale;
            int indexA_ = textDe_Buscar.indexOf(escribeAqui);
            if (indexA_ != -1) {
                String textoDe_DobleSalto = "\n\n";
                int indexA_doSalt = textDe_Buscar.indexOf(textoDe_DobleSalto);
                // Requires a positive index: a blank line at position 0 would leave nothing, so
                // the text stays whole then, as it does when no blank line exists and indexOf
                // gives -1.
                if (indexA_doSalt > 0) {
                    textoQSale = textoQSale.substring(0, indexA_doSalt);
                }
            }
        } catch (Exception exception_E_Error) {
            // A null argument makes indexOf throw NullPointerException, which lands here; since
            // textoQSale was set from the argument, the method then returns null.
            String xLineNumber = Log.getStackTraceString(exception_E_Error);
            ErrorLogger.logError("Error_InstantTraductor:ObtTextRedu", xLineNumber);
        }
        return textoQSale;
    }

    // OCULTAR BARRAS DEL SISTEMA
    public void ocultarBarraSuperior(boolean isFunction) {
        try {
            // Hides when either the caller forces it or the counter equals 1. Example: counterL is
            // 2 and isFunction is false, so nothing changes, barsShown included.
            if (isFunction || (counterL == 1)) {
                // OCULTAR LA BARRA DE NAVEGACION
                barsShown = false;
                // The flags are combined with bitwise OR into one visibility value. The two LAYOUT
                // flags let the content lay out as if the bars were absent, so it does not jump
                // when they go; the sticky immersive flag brings the bars back only briefly after
                // an edge swipe and then hides them again.
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                        | View.SYSTEM_UI_FLAG_IMMERSIVE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_FULLSCREEN
                        | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
        } catch (Exception exception_E_Error) {
            // barsShown was already set to false before the call, so if setting the flags throws,
            // the flag still says hidden even though the bars may not be.
            String xLineNumber = Log.getStackTraceString(exception_E_Error);
            ErrorLogger.logError("Error_NoteApp:OcultarBarraNavega", xLineNumber);
        }
    }

    /**
     * Field initializers run while the activity object is being constructed, so ClickRunnable
     * receives this activity before any lifecycle method has run, and the same instance is kept
     * for the activity's life.
     */
    public final Runnable autoRunnable = new ClickRunnable(this);

}
