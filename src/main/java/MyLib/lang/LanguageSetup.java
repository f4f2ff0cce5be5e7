package MyLib.lang;

import android.app.Activity;

/** Applies the older screens' interface language: the row of their list that Tracker.getId() gives. */
public final class LanguageSetup {

    public static void apply(Activity activity, int row, LanguageList languages) {
        validation.Validator.applyLanguage(activity, row, languages.list);
    }
}
