/*
 * Pairs a SharedPreferences instance, which must not be null, with a key set that is never checked
 * and may be null.
 */
package app.prefs;

import checks.ArgChecks;

import android.content.SharedPreferences;

import java.util.Set;

public final class PrefsHolder {
   public final SharedPreferences prefs;
   public final Set keys;

   public PrefsHolder(SharedPreferences prefs, Set keys) {
      ArgChecks.checkNotNullParam(prefs, "prefs");
      this.prefs = prefs;
      this.keys = keys;
   }
}
