package MyLib.lang;

import android.content.Context;
import android.util.Log;

import logging.ErrorLogger;

/**
 * The older screens' language list (GuiaApp, Xplora and Camara, version 5.6). They number the
 * languages in their own, older table: 0 "auto", 19 "en", 70 "es", up to 91. Each older id stands
 * for a row of the app's table, languages.LanguageList.TABLE (TABLE_IDS), so the codes and names
 * are the app's. In a list of ids, -1 stands for the whole older table.
 */
public final class LanguageList {

    /** Older id -> id in languages.LanguageList.TABLE. */
    public static final int[] TABLE_IDS = {0, 1, 2, 4, 5, 8, 11, 12, 13, 15, 16, 18, 19, 20, 21, 22, 23, 25, 26, 31,
            32, 33, 35, 36, 37, 38, 39, 41, 42, 43, 44, 45, 47, 48, 49, 50, 52, 53, 54, 55, 56, 58, 62, 63, 64, 65, 66,
            68, 69, 73, 77, 78, 79, 80, 82, 87, 89, 90, 91, 92, 95, 97, 98, 102, 106, 107, 111, 116, 121, 124, 125, 126,
            127, 129, 130, 131, 132, 133, 134, 137, 138, 139, 142, 143, 144, 145, 146, 147, 148, 149, 150, 152};

    /** The older screens' interface languages (the `table` of GuiaApp and Xplora, Camara's ocrLangIds). */
    public static final int[] INTERFACE_IDS = {0, 3, 8, 10, 14, 18, 19, 20, 26, 27, 30, 31, 36, 38, 41, 43, 44, 49,
            54, 56, 64, 66, 67, 70, 71, 78, 82, 86, 87, 88};

    public final languages.LanguageList list;

    public LanguageList(Context context) {
        list = new languages.LanguageList(context);
    }

    /** Empties the list and loads the given older ids, one row each. */
    public void setIds(int[] ids) {
        try {
            int count = 0;
            for (int id : ids) {
                count += id == -1 ? TABLE_IDS.length : 1;
            }
            int[] tableIds = new int[count];
            int row = 0;
            for (int id : ids) {
                if (id == -1) {
                    System.arraycopy(TABLE_IDS, 0, tableIds, row, TABLE_IDS.length);
                    row += TABLE_IDS.length;
                } else {
                    tableIds[row++] = id >= 0 && id < TABLE_IDS.length ? TABLE_IDS[id] : -2;
                }
            }
            list.setLanguages(tableIds);
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:Idiomas:CargarIds", Log.getStackTraceString(e));
        }
    }

    public int size() {
        return list.languageIds.size();
    }

    /** The code of the row's language; null when there is no such row. */
    public String getCode(int row) {
        return list.codeAt(row);
    }

    /** The first row with the code; -1 when the list lacks it. */
    public int getIndex(String code) {
        return list.indexOf(code);
    }

    /** The older id of the code's language; -1 when the older table lacks it. */
    public int getId(String code) {
        for (int id = 0; id < TABLE_IDS.length; id++) {
            if (languages.LanguageList.TABLE[TABLE_IDS[id]][0].equals(code)) {
                return id;
            }
        }
        return -1;
    }

    public String getName(int row) {
        return list.getLanguageName(row);
    }
}
