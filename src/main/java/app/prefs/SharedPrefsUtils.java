/*
 * Deletes the named SharedPreferences file through the Context after rejecting null arguments, and
 * returns the platform's boolean result.
 */
package app.prefs;

import checks.ArgChecks;

import android.content.Context;

public abstract class SharedPrefsUtils {
  public static final boolean deletePreferences(Context context, String name) {
      ArgChecks.checkNotNullParam(context, "context");
      ArgChecks.checkNotNullParam(name, "name");
      return context.deleteSharedPreferences(name);
   }
}
