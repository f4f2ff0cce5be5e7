package app.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import logging.ErrorLogger;

/**
 * Opens (or creates) the app's SQLite database in the app's private storage. Its version is
 * left to the caller (ads.AppSession reads and sets it itself).
 */
public final class DbHelper {
    public SQLiteDatabase database;

    public DbHelper(Context context, String appName) {
        try {
            this.database = context.openOrCreateDatabase("BDGestorApps_" + appName + ".db", Context.MODE_PRIVATE, null);
        } catch (Exception e) {
            this.database = null;
            ErrorLogger.log("Error_MLG_BD:AbrirBD", Log.getStackTraceString(e));
        }
    }

    /** Runs one SQL statement; a failure is logged and passed on to the caller. */
    public final void execSql(String sql) {
        try {
            this.database.execSQL(sql);
        } catch (RuntimeException e) {
            ErrorLogger.log("Error_MLG_BD:EjecutarSQL", Log.getStackTraceString(e));
            throw e;
        }
    }
}
