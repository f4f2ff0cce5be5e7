/*
 * Keeps an ordered list of languages as three maps keyed by row. languageIds holds each row's
 * table id, and languageNames and referenceNames hold that row's text copied from TABLE.
 * setLanguage writes all three together, so they stay in step. addLanguages appends at row
 * languageIds.size(), setLanguages clears first and then appends, and copyPosition swaps two rows.
 * codeAt and indexOf read back through the stored id, and indexOf scans rows 0 to size-1, so it
 * relies on the rows having no gaps, which appending keeps.
 */
package languages;

import android.content.Context;
import android.util.Log;

import logging.ErrorLogger;

import java.util.HashMap;

/**
 * Lista de idiomas de la app. Cada fila guarda el identificador de un idioma de la tabla; el
 * código, el nombre propio del idioma y su nombre de referencia (en inglés) salen de la tabla.
 * Los identificadores son las posiciones de la tabla: 0 es "auto" y los demás siguen el orden
 * alfabético de los nombres en inglés (31 "en", 125 "es"). En una matriz de identificadores, -1
 * representa la tabla entera.
 */
public final class LanguageList {

    // Tabla de idiomas: código, nombre propio, nombre de referencia.
    public static final String[][] TABLE = {
            {"auto", "Auto", "Automatic"},
            {"af", "Afrikaans", "Afrikaans"},
            {"sq", "Shqip", "Albanian"},
            {"am", "አማርኛ", "Amharic"},
            {"ar", "العربية", "Arabic"},
            {"hy", "Հայերեն", "Armenian"},
            {"as", "অসমীয়া", "Assamese"},
            {"ay", "Aymar aru", "Aymara"},
            {"az", "Azərbaycan", "Azerbaijani"},
            {"bm", "Bamanankan", "Bambara"},
            {"ba", "Башҡорт", "Bashkir"},
            {"eu", "Euskara", "Basque"},
            {"be", "Беларуская", "Belarusian"},
            {"bn", "বাংলা", "Bengali"},
            {"bho", "भोजपुरी", "Bhojpuri"},
            {"bs", "Bosanski", "Bosnian"},
            {"bg", "Български", "Bulgarian"},
            {"yue", "粵語", "Cantonese"},
            {"ca", "Català", "Catalan"},
            {"ceb", "Cebuano", "Cebuano"},
            {"ny", "Chichewa", "Chichewa"},
            {"zh-S", "简体中文", "Chinese (Simplified)"},
            {"zh-T", "繁體中文", "Chinese (Traditional)"},
            {"co", "Corsu", "Corsican"},
            {"hr", "Hrvatski", "Croatian"},
            {"cs", "Čeština", "Czech"},
            {"da", "Dansk", "Danish"},
            {"prs", "دری", "Dari"},
            {"dv", "ދިވެހި", "Dhivehi"},
            {"doi", "डोगरी", "Dogri"},
            {"nl", "Nederlands", "Dutch"},
            {"en", "English", "English"},
            {"eo", "Esperanto", "Esperanto"},
            {"et", "Eesti", "Estonian"},
            {"ee", "Eʋegbe", "Ewe"},
            {"fo", "Føroyskt", "Faroese"},
            {"fj", "Vosa Vakaviti", "Fijian"},
            {"tl", "Filipino", "Filipino"},
            {"fi", "Suomi", "Finnish"},
            {"fr", "Français", "French"},
            {"fr-C", "Français (Canada)", "French (Canada)"},
            {"fy", "Frysk", "Frisian"},
            {"gl", "Galego", "Galician"},
            {"ka", "ქართული", "Georgian"},
            {"de", "Deutsch", "German"},
            {"el", "Ελληνικά", "Greek"},
            {"gn", "Avañe'ẽ", "Guarani"},
            {"gu", "ગુજરાતી", "Gujarati"},
            {"ht", "Kreyòl ayisyen", "Haitian Creole"},
            {"ha", "Hausa", "Hausa"},
            {"haw", "ʻŌlelo Hawaiʻi", "Hawaiian"},
            {"he", "עברית", "Hebrew"},
            {"hi", "हिन्दी", "Hindi"},
            {"hmn", "Hmoob", "Hmong"},
            {"hu", "Magyar", "Hungarian"},
            {"is", "Íslenska", "Icelandic"},
            {"ig", "Igbo", "Igbo"},
            {"ilo", "Ilokano", "Ilocano"},
            {"in", "Bahasa Indonesia", "Indonesian"},
            {"ikt", "Inuinnaqtun", "Inuinnaqtun"},
            {"iu", "ᐃᓄᒃᑎᑐᑦ", "Inuktitut"},
            {"iu-L", "Inuktitut", "Inuktitut (Latin)"},
            {"ga", "Gaeilge", "Irish"},
            {"it", "Italiano", "Italian"},
            {"ja", "日本語", "Japanese"},
            {"jv", "Basa Jawa", "Javanese"},
            {"kn", "ಕನ್ನಡ", "Kannada"},
            {"ks", "कॉशुर", "Kashmiri"},
            {"kk", "Қазақ", "Kazakh"},
            {"km", "ខ្មែរ", "Khmer"},
            {"rw", "Kinyarwanda", "Kinyarwanda"},
            {"tlh-L", "tlhIngan Hol", "Klingon (Latin)"},
            {"gom", "कोंकणी", "Konkani"},
            {"ko", "한국어", "Korean"},
            {"kri", "Krio", "Krio"},
            {"ku-L", "Kurdî (Kurmancî)", "Kurdish (Kurmanji)"},
            {"ku-C", "کوردی", "Kurdish (Sorani)"},
            {"ky", "Кыргызча", "Kyrgyz"},
            {"lo", "ລາວ", "Lao"},
            {"la", "Latina", "Latin"},
            {"lv", "Latviešu", "Latvian"},
            {"ln", "Lingála", "Lingala"},
            {"lt", "Lietuvių", "Lithuanian"},
            {"lg", "Luganda", "Luganda"},
            {"lb", "Lëtzebuergesch", "Luxembourgish"},
            {"mk", "Македонски", "Macedonian"},
            {"mai", "मैथिली", "Maithili"},
            {"mg", "Malagasy", "Malagasy"},
            {"ms", "Bahasa Melayu", "Malay"},
            {"ml", "മലയാളം", "Malayalam"},
            {"mt", "Malti", "Maltese"},
            {"mi", "Te Reo Māori", "Maori"},
            {"mr", "मराठी", "Marathi"},
            {"mei", "ꯃꯤꯇꯩꯂꯣꯟ", "Meiteilon (Manipuri)"},
            {"miz", "Mizo ṭawng", "Mizo"},
            {"mn-C", "Монгол", "Mongolian (Cyrillic)"},
            {"mn-L", "Mongol", "Mongolian (Latin)"},
            {"my", "မြန်မာ", "Myanmar (Burmese)"},
            {"ne", "नेपाली", "Nepali"},
            {"no", "Norsk", "Norwegian"},
            {"or", "ଓଡ଼ିଆ", "Odia"},
            {"om", "Afaan Oromoo", "Oromo"},
            {"ps", "پښتو", "Pashto"},
            {"fa", "فارسی", "Persian"},
            {"pl", "Polski", "Polish"},
            {"pt-B", "Português (Brasil)", "Portuguese (Brazil)"},
            {"pt-P", "Português (Portugal)", "Portuguese (Portugal)"},
            {"pa", "ਪੰਜਾਬੀ", "Punjabi"},
            {"qu", "Runasimi", "Quechua"},
            {"otq", "Hñąñho", "Querétaro Otomi"},
            {"ro", "Română", "Romanian"},
            {"ru", "Русский", "Russian"},
            {"sm", "Gagana Samoa", "Samoan"},
            {"sa", "संस्कृतम्", "Sanskrit"},
            {"gd", "Gàidhlig", "Scots Gaelic"},
            {"sep", "Sesotho sa Leboa", "Sepedi"},
            {"sr-C", "Српски", "Serbian (Cyrillic)"},
            {"sr-L", "Srpski", "Serbian (Latin)"},
            {"st", "Sesotho", "Sesotho"},
            {"sn", "chiShona", "Shona"},
            {"sd", "سنڌي", "Sindhi"},
            {"si", "සිංහල", "Sinhala"},
            {"sk", "Slovenčina", "Slovak"},
            {"sl", "Slovenščina", "Slovenian"},
            {"so", "Soomaali", "Somali"},
            {"es", "Español", "Spanish"},
            {"su", "Basa Sunda", "Sundanese"},
            {"sw", "Kiswahili", "Swahili"},
            {"sv", "Svenska", "Swedish"},
            {"ty", "Reo Tahiti", "Tahitian"},
            {"tg", "Тоҷикӣ", "Tajik"},
            {"ta", "தமிழ்", "Tamil"},
            {"tt", "Татар", "Tatar"},
            {"te", "తెలుగు", "Telugu"},
            {"th", "ไทย", "Thai"},
            {"bo", "བོད་སྐད་", "Tibetan"},
            {"ti", "ትግርኛ", "Tigrinya"},
            {"to", "Lea faka-Tonga", "Tongan"},
            {"ts", "Xitsonga", "Tsonga"},
            {"tr", "Türkçe", "Turkish"},
            {"tk", "Türkmençe", "Turkmen"},
            {"twi", "Twi", "Twi"},
            {"uk", "Українська", "Ukrainian"},
            {"ur", "اردو", "Urdu"},
            {"ug", "ئۇيغۇرچە", "Uyghur"},
            {"uz", "Oʻzbekcha", "Uzbek"},
            {"vi", "Tiếng Việt", "Vietnamese"},
            {"cy", "Cymraeg", "Welsh"},
            {"xh", "isiXhosa", "Xhosa"},
            {"yi", "ייִדיש", "Yiddish"},
            {"yo", "Yorùbá", "Yoruba"},
            {"yua", "Maaya t'aan", "Yucatec Maya"},
            {"zu", "isiZulu", "Zulu"}
    };

    public final Context context;

    // Fila -> identificador, nombre propio y nombre de referencia.
    public final HashMap<Integer, Integer> languageIds = new HashMap<>();
    /**
     * The row's own-language name, column 1 of its table entry; it uses the same row keys as
     * languageIds and is filled together with it by setLanguage.
     */
    public final HashMap<Integer, String> languageNames = new HashMap<>();
    /**
     * The English reference name, column 2 of the row's table entry, kept in step with the other
     * two maps in the same way.
     */
    public final HashMap<Integer, String> referenceNames = new HashMap<>();

    public LanguageList(Context context) {
        this.context = context;
    }

    // Vacía la lista y carga los identificadores dados.
    public void setLanguages(int[] ids) {
        try {
            // All three maps are cleared before loading, so the new ids take rows from 0 on;
            // without this they would be appended after the old rows. Example: setLanguages({31,
            // 125}) gives row 0 English and row 1 Spanish.
            languageIds.clear();
            languageNames.clear();
            referenceNames.clear();
            addLanguages(ids);
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:Idiomas_IdiomasRef:CargarIdiomas", Log.getStackTraceString(e));
        }
    }

    // Añade al final una fila por identificador; -1 añade la tabla entera. Un idioma ya añadido
    // en la misma llamada no se repite.
    public void addLanguages(int[] ids) {
        try {
            // Marks the table ids used in this call, indexed by id. Example: ids {125, -1} give
            // row 0 Spanish; then -1 adds every other id in table order, so row 1 is auto (id 0)
            // and Spanish is not added again.
            boolean[] added = new boolean[TABLE.length];
            for (int id : ids) {
                if (id == -1) {
                    // -1 walks the whole table in id order, skipping ids this call already added,
                    // so a list like {31, -1} puts English first and all the rest after it.
                    for (int i = 0; i < TABLE.length; i++) {
                        if (!added[i]) {
                            added[i] = true;
                            // languageIds.size() grows by one with each setLanguage, so each new
                            // row lands right after the last one.
                            setLanguage(languageIds.size(), i);
                        }
                    }
                } else if (id >= 0 && id < TABLE.length && !added[id]) {
                    added[id] = true;
                    setLanguage(languageIds.size(), id);
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:Idiomas_IdiomasRef:AnadirIdiomas", Log.getStackTraceString(e));
        }
    }

    // Pone en la fila indicada el idioma del identificador dado.
    public void setLanguage(int row, int id) {
        try {
            // Both table reads come before any put, so an id outside the table throws here, gets
            // logged, and leaves all three maps unchanged for that row.
            String name = TABLE[id][1];
            String reference = TABLE[id][2];
            // put replaces whatever the row held, which is how copyPosition rewrites rows in
            // place.
            languageIds.put(row, id);
            languageNames.put(row, name);
            referenceNames.put(row, reference);
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:Idiomas_IdiomasRef:PonerIdioma", Log.getStackTraceString(e));
        }
    }

    // Intercambia dos filas; IdiomOrderAdapter.moveToFront sube así una fila hasta el frente.
    public void copyPosition(int row, int other) {
        try {
            // Both ids are read before either row is rewritten, so the swap needs no temporary.
            // Example: rows 0 English and 1 Spanish become 0 Spanish and 1 English.
            Integer id = languageIds.get(row);
            Integer otherId = languageIds.get(other);
            // If either row is missing, nothing changes, so a swap never creates a row.
            if (id != null && otherId != null) {
                // setLanguage rewrites the names along with the id, so the swapped rows carry
                // their matching names.
                setLanguage(row, otherId);
                setLanguage(other, id);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:Idiomas_IdiomasRef:CopiarPosicion", Log.getStackTraceString(e));
        }
    }

    // Código del idioma de la fila; null si la fila no existe.
    public String codeAt(int row) {
        try {
            // An id put by setLanguage has already been read from TABLE, so the lookup below stays
            // in range; an unknown row gives null.
            Integer id = languageIds.get(row);
            if (id != null) {
                return TABLE[id][0];
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:Idiomas_IdiomasRef:ObtCodigo", Log.getStackTraceString(e));
        }
        return null;
    }

    // Primera fila con el código dado; -1 si no está.
    public int indexOf(String code) {
        try {
            // Checks rows 0 to size-1 in order and returns the first match, so with duplicate
            // codes the lowest row wins; a null code matches nothing and gives -1. Example: after
            // setLanguages({125, -1}), indexOf("auto") is 1.
            int size = languageIds.size();
            for (int row = 0; row < size; row++) {
                // Each row goes through codeAt, so a row missing from languageIds compares as null
                // and is passed over.
                if (code != null && code.equals(codeAt(row))) {
                    return row;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:Idiomas_IdiomasRef:ObtPosicion", Log.getStackTraceString(e));
        }
        return -1;
    }

    /**
     * HashMap.get gives null for a row that was never set.
     */
    public String getLanguageName(int row) {
        return languageNames.get(row);
    }

    public String getReferenceName(int row) {
        return referenceNames.get(row);
    }
}
