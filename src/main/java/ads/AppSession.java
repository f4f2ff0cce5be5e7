/*
 * Keeps one app's session state from launch to exit: its identity and server addresses, a stored
 * configuration row, a launch-driven rating counter, remote settings and an ad-free check. The
 * constructor runs initData, initDatabase and initServices in that order, and each stage relies on
 * the flags the one before it set (initialized, then dbReady or fileReady, then servicesReady).
 * checkRating is called repeatedly and moves one stage further per call; once the configuration is
 * loaded it starts a TaskThread while serverSynced is still false. syncServerUpdate blocks its
 * thread while requestIc waits on requestPending, copies the first XML record into the public
 * fields and posts syncTask to mainHandler. guardData and releaseResources write the state back to
 * SQLite or to the .config file.
 */
package ads;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import routing.ClickRouter;
import tracking.AnalyticsTracker;
import crypto.CipherHelper;
import app.db.DbHelper;
import app.device.AppConfig;
import app.device.DeviceInfo;
import app.device.RequestListener;
import app.init.InitArgs;
import files.FileUtil;
import logging.ErrorLogger;
import app.media.XmlConfigReader;
import app.tasks.TaskThread;
import validation.Validator;
import app.util.RandomGenerator;
import http.RawHttpClient;

import com.google.android.gms.internal.measurement.Helpers;
import com.google.firebase.analytics.FirebaseAnalytics;

import talnelio.InstantTraductor.InstantTraductor_Activity;

import java.io.File;
import java.io.IOException;
import java.util.Calendar;
import java.util.HashMap;

/**
 * Every field is public and mutable, and the session is passed into ClickRouter, RequestListener
 * and TaskThread through their constructors, so those classes can read and change any of this
 * state directly.
 */
public final class AppSession {
    public final InstantTraductor_Activity hostActivity;
    public final Activity context;

    /**
     * Stays null until checkRating creates it on the main looper, and syncServerUpdate posts
     * syncTask to it as its last step, so a sync that finishes before checkRating has set it up
     * ends in the outer catch.
     */
    public Handler mainHandler;

    /**
     * latestVersion always has the form "ref;day/month/year": initData builds it from refVersion
     * and releaseDate, loadConfig can replace it with the stored UltVersApp, and syncServerUpdate
     * rebuilds it from the server's two values.
     */
    public String appName = null, appVersion = null, latestVersion = null, installDate = null, releaseDate = null,
            filesDir = null, externalDir = null;
    /**
     * dbVersion is compared with the SQLite user version in initDatabase. verifyStatus stays 0
     * until verifyLatestVersion sets 1 (release month current), 2 (one or two months behind) or 3
     * (more than two months behind, or an earlier year).
     */
    public int refVersion = -1, dbVersion = -1, verifyStatus = 0;
    public boolean hasPublicity = false, dateKnown = false;

    public DbHelper db;
    /**
     * Parallel arrays from InitArgs: entry j of configValues is the default for key j of
     * configKeys. Joined as "v0;v1;...;" they form the fallback configuration string used whenever
     * a stored one is rejected or missing.
     */
    public String[] configKeys = null, configValues = null;

    /**
     * The four parsed fields come from the decrypted ConfigPSTR value split on ':', in the order
     * status, version, date, extra. The two base URLs are the same encoded prefix joined by '.' to
     * hostPartA or hostPartB.
     */
    public String urlPartSecure = null, hostPartA = null, hostPartB = null, baseUrl = null, baseUrlAlt = null,
            serverPathA = null, serverPathB = null, serverPathC = null, serverPathD = null, serverPathE = null,
            parsedStatus = null, parsedDate = null, parsedVersion = null, parsedExtra = null;
    /**
     * Set only when initDatabase drops and recreates an existing table; loadConfig then skips
     * reading and inserts a fresh row even though the query returned a cursor.
     */
    public boolean dbCreated = false;

    public DeviceInfo deviceInfo = null;
    public AppConfig settings = null;
    public AnalyticsTracker analytics = null;
    public String extraInfo = null;

    /**
     * Readiness flags checked by checkRating to decide which setup stage to run next; dbReady and
     * fileReady are alternatives, and fileReady is only tried when the database could not be
     * opened.
     */
    public boolean initialized = false, dbReady = false, fileReady = false, servicesReady = false,
            configLoaded = false, serverSynced = false, unusedFlag = false;

    /**
     * Set from the ConfigPromo value, one flag per ';'-separated field that equals "true"; missing
     * fields make their flag false.
     */
    public boolean promoFirstFlag = false, promoSecondFlag = false, promoThirdFlag = false, promoFourthFlag = false;
    public boolean visualPromoEnabled = false;
    public int visualPromoMode = 0;
    public boolean verifyPqEnabled = false;
    /**
     * promoDays is -1 when the server sends no usable day count, and verifyPromoNoPubli runs only
     * after a valid count arrives. ratingMode falls back to 1 on any missing or non-numeric value.
     */
    public int promoDays = 0, ratingMode = 1;
    /**
     * pqState stays -1 until verifyPq gets a validated answer; cryptMode accepts 0 to 4, and any
     * other text resets it to 0.
     */
    public int cryptMode = 0, pqState = -1;
    public String pqToken = "";

    public String publiData = null, extData = null;
    public boolean promoFlag = false;

    /**
     * Handshake for the blocking requests: requestIc and requestPq set it to true, and nothing in
     * this class sets it back, so the wait ends only when another thread clears it. It is volatile
     * so the polling loop sees that write.
     */
    public volatile boolean requestPending = false;
    public final ClickRouter syncTask = new ClickRouter(this, 10);

    /**
     * promoNoPubli is set by verifyPromoNoPubli from the install date and promoDays; libPubliValid
     * is set by checkLibPublicity from the fLibPubliApp file.
     */
    public boolean promoNoPubli = false, libPubliValid = false;

    public AppSession(InstantTraductor_Activity host, Activity activity, InitArgs init) {
        this.hostActivity = host;
        this.context = activity;

        // The order matters: initDatabase does nothing unless initData set initialized, and
        // initServices builds AppConfig from the names and keys that initData copied. Any
        // exception stops the remaining steps and leaves their flags false.
        try {
            this.initData(init);
            this.initDatabase();
            this.initServices();
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_GestorApps:GestorApp1", Log.getStackTraceString(e));
        }
    }

    // Rates how far the latest known version lags behind the current month, then syncs with the server
    public static void verifyLatestVersion(AppSession session) {
        try {
            int currentRef = session.refVersion;
            String latest = session.latestVersion;
            // The part of latestVersion before ';' is the newest reference number. If refVersion
            // is 85 and latestVersion starts with "85;" or "80;", the app counts as current and
            // only the server sync runs; with "90;" the age rating below is computed first.
            if (currentRef >= Integer.parseInt(latest.substring(0, latest.indexOf(';')))) {
                session.syncServerUpdate();
                return;
            }
            Calendar cal = Calendar.getInstance();
            // Calendar field 2 is the zero-based month, hence the +1, and field 1 is the year.
            int mm = cal.get(2) + 1;
            int aa = cal.get(1);
            String latestDate = session.latestVersion;
            // The substring starts at ';', so element 0 is ';' plus the day, element 1 the month
            // and element 2 the year. A missing month or year falls back to the current one, so
            // that part can never raise the status.
            String[] list_Date = latestDate.substring(latestDate.indexOf(';')).split("/");
            int length = list_Date.length;
            int mmRelease;
            if (length >= 2) {
                mmRelease = Integer.parseInt(list_Date[1]);
            } else {
                mmRelease = mm;
            }
            // With a release in month 8 of the current year: month 8 gives status 1, month 9 or 10
            // gives 2 and month 11 gives 3. Any later year gives 3 whatever the month.
            if (aa > (length >= 3 ? Integer.parseInt(list_Date[2]) : aa)) {
                session.verifyStatus = 3;
            } else if (mm > mmRelease + 2) {
                session.verifyStatus = 3;
            } else if (mm > mmRelease) {
                session.verifyStatus = 2;
            } else {
                session.verifyStatus = 1;
            }
            session.syncServerUpdate();
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_GestorApps:VerifExActUltVersApp", Log.getStackTraceString(e));
        }
    }

    public final void initData(InitArgs data) {
        try {
            // Identity values are fixed here; refVersion is the number that version checks and
            // every updateDb row filter compare against.
            this.appName = "InstantTraductor";
            this.appVersion = "9.92";
            this.refVersion = 85;
            this.dbVersion = 12;
            this.hasPublicity = true;
            this.releaseDate = "04/08/2025";

            // Seeds latestVersion with the build's own reference and release date, so a first run
            // with no stored row or server reply treats the app as up to date.
            this.latestVersion = this.refVersion + ";" + this.releaseDate;
            this.configKeys = data.names;
            this.configValues = data.values;
            this.filesDir = this.context.getFilesDir().toString();
            // The external directory is the app's external files folder plus a hidden subfolder
            // named after appName; initData only computes the path.
            this.externalDir = this.context.getExternalFilesDir(null).toString() + "/." + this.appName;

            try {
                // The parity of a random number from 1 to 100 decides which of the two decoded
                // hosts becomes hostPartA, so baseUrl and baseUrlAlt swap about half the time and
                // the first request does not always go to the same host.
                if (RandomGenerator.nextInt(1, 100) % 2 == 0) {
                    this.hostPartA = InitArgs
                            .decode("067s5uGTGNJD69F97JrMsCJu6vpZB8yJ06GvPJGTEpLw699aKnrM8aL86EqZDqyrAp7sPru3");
                    this.hostPartB = InitArgs
                            .decode("067s5uGTGNJy69F97JrMsCJu6vpZB8yJ06GvPJGTEpLw69D9KnrM8aL86EqZDqyrAp7sPru3");
                } else {
                    this.hostPartA = InitArgs
                            .decode("067s5uGTGNJy69F97JrMsCJu6vpZB8yJ06GvPJGTEpLw69D9KnrM8aL86EqZDqyrAp7sPru3");
                    this.hostPartB = InitArgs
                            .decode("067s5uGTGNJD69F97JrMsCJu6vpZB8yJ06GvPJGTEpLw699aKnrM8aL86EqZDqyrAp7sPru3");
                }
                this.urlPartSecure = InitArgs.decode("067HPJGTGNs069FDqorMsy6w");
                // Both base URLs share the decoded prefix and differ only in the host part chosen
                // above.
                this.baseUrl = this.urlPartSecure + "." + this.hostPartA;
                this.baseUrlAlt = this.urlPartSecure + "." + this.hostPartB;
            } catch (Exception e) {
                ErrorLogger.log("Error_MLGA_GestorApps:IniDat1", Log.getStackTraceString(e));
            }

            try {
                // Each server path is decoded in its own try block, so a failure leaves only that
                // field null while the rest are still set and initialized still becomes true.
                this.serverPathA = InitArgs.decode(
                        "067s5GGTGNr069F9GqrMsyLx6vpbDsyJ0p7wPJGTxKLw69yCKnroHyL86EpYDqyrz77sPJvQGNLwICF9KM7MsCLupxpZDJBt067sLGGTGn6w69FDqKrMsCIE6vpbxIyJ06vvPJGhGNLw6DvzKnrMwYL86EKdDqyrzp7sPr8iGNLwJzF9KM7rsCL8rx");
            } catch (Exception e) {
                ErrorLogger.log("Error_MLGA_GestorApps:IniDat2", Log.getStackTraceString(e));
            }

            try {
                this.serverPathB = InitArgs
                        .decode("067s5GGTGN7x69FDqnrMsyLF6vpbxJyJ068vPJGh8nLw6Dv9KnrosBL86EpXDqyr0q7sPJxR");
            } catch (Exception e) {
                ErrorLogger.log("Error_MLGA_GestorApps:IniDat3", Log.getStackTraceString(e));
            }

            try {
                this.serverPathC = InitArgs
                        .decode("067s5GGTGN7969FDKMrMsy6w6vpbxHyJ0pIHPJGh8LLw69xBKnrMEC");
            } catch (Exception e) {
                ErrorLogger.log("Error_MLGA_GestorApps:IniDat4", Log.getStackTraceString(e));
            }

            try {
                this.serverPathD = InitArgs.decode("067sMIGTGNr069F9sprMsy6F6vpbxryJ06FEPJGT9KLw69C0");
            } catch (Exception e) {
                ErrorLogger.log("Error_MLGA_GestorApps:IniDat5", Log.getStackTraceString(e));
            }

            try {
                this.serverPathE = InitArgs.decode(
                        "067s5GGTGNqB69F9sprMsy6D6vpbxHyJ0pIHPJGTDNLw6DvzKnrMwbL86EpeDqyr0r7sPJxk");
            } catch (Exception e) {
                ErrorLogger.log("Error_MLGA_GestorApps:IniDat6", Log.getStackTraceString(e));
            }

            // Reached only if none of the outer steps threw; the inner decode failures are logged
            // and do not clear this flag.
            this.initialized = true;
        } catch (Exception e) {
            this.initialized = false;
            ErrorLogger.log("Error_MLGA_GestorApps:IniDat", Log.getStackTraceString(e));
        }
    }

    /**
     * The stored "ValorarApp" counter rises by one per session in checkRating. The dialog is due
     * at exactly 7 and 14, and at any value above 21, which also switches the counter to -1 and
     * saves it, so the dialog stops coming up until the counter climbs again.
     */
    public final boolean shouldShowRatingDialog() {
        try {
            if (this.dbReady || this.fileReady) {
                AppConfig interfazGApp = this.settings;
                if (interfazGApp == null) {
                    return false;
                }
                // Example: a counter of 14 returns true and stays 14; a counter of 22 returns true
                // and becomes -1; 15 returns false. A non-numeric value throws inside parseInt and
                // the method returns false.
                if (Integer.parseInt(interfazGApp.getString("ValorarApp")) == 7 || Integer.parseInt(this.settings.getString("ValorarApp")) == 14 || Integer.parseInt(this.settings.getString("ValorarApp")) > 21) {
                    if (Integer.parseInt(this.settings.getString("ValorarApp")) > 21) {
                        this.settings.putString("ValorarApp", "-1");
                        saveConfig();
                    }
                    return true;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_GestorApps:MostrarVentAutoValorarApp", Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Moves a negative counter further down by one per call and wraps it to 1 once it reaches
     * -100. Starting at -1, it takes 99 calls to reach -100 and the next call sets 1, so counting
     * toward the 7/14/21 prompts starts again.
     */
    public final void decreaseRating() {
        try {
            if (this.settings != null) {
                if (Integer.parseInt(this.settings.getString("ValorarApp")) <= -100) {
                    this.settings.putString("ValorarApp", "1");
                } else {
                    AppConfig interfazGApp = this.settings;
                    interfazGApp.putString("ValorarApp",
                            String.valueOf(Integer.parseInt(interfazGApp.getString("ValorarApp")) - 1));
                }
                saveConfig();
                return;
            }
            // With no settings object the counter cannot be changed, so the call only tries to
            // build one for the next time.
            initConfig();
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_GestorApps:ReducirConfPuntuaApp", Log.getStackTraceString(e));
        }
    }

    /**
     * Restores saved state from the first row of the config table when the database is usable,
     * otherwise from the .config file. It returns true and sets configLoaded once state was read
     * or a fresh row was written; every failure path returns false with configLoaded false.
     */
    public final boolean loadConfig() {
        String configuracion = "";
        if (this.dbReady) {
            Cursor cursor = null;
            try {
                try {
                    SQLiteDatabase database = this.db.database;
                    if (database != null) {
                        cursor = database.query("BDGestorApps_ConfigApp", null, null, null, null, null, null);
                    } else {
                        cursor = null;
                    }
                } catch (Exception e) {
                    ErrorLogger.log("Error_MLG_BD:QueryBD", Log.getStackTraceString(e));
                    cursor = null;
                }
                // A non-empty table is read only when it was not just recreated; an empty table or
                // dbCreated sends control to the insert branch that writes a first-run row.
                if (cursor.getCount() != 0 && !this.dbCreated) {
                    if (cursor.getCount() > 0) {
                        cursor.moveToPosition(0);
                        // Column numbers follow the CREATE TABLE order: 3 RefVersApp, 4
                        // UltVersApp, 6 FechaInstalApp, 8 OpConfig, 9 DatPubli, 10 DatExtApp. The
                        // literal text "null" in column 6 marks an unknown install date.
                        if (!cursor.getString(6).equals("null")) {
                            this.installDate = cursor.getString(6);
                            this.dateKnown = true;
                        } else {
                            this.dateKnown = false;
                            this.installDate = "null";
                        }
                        // Same app build as when the row was written: restore the stored latest
                        // version, configuration, publicity data and extra data as they are. A
                        // configuration string that updateConfig rejects is replaced by the joined
                        // defaults.
                        if (cursor.getInt(3) == this.refVersion) {
                            this.latestVersion = cursor.getString(4);
                            AppConfig interfazGApp = this.settings;
                            if (interfazGApp != null && !interfazGApp.updateConfig(cursor.getString(8))) {
                                for (int i = 0; i < this.configValues.length; i++) {
                                    configuracion += this.configValues[i] + ";";
                                }
                                this.settings.updateConfig(configuracion);
                            }
                            try {
                                AutoPublicityAdapter.loadPublishConfig(cursor.getString(9));
                            } catch (Exception e2) {
                                ErrorLogger.log("Error_MLGA_GestorApps:ObtConfigGuardApp->CargarDatPubli", Log.getStackTraceString(e2));
                            }
                            try {
                                this.extraInfo = cursor.getString(10);
                            } catch (Exception e3) {
                                ErrorLogger.log("Error_MLGA_GestorApps:ObtConfigGuardApp->CargarDatExt", Log.getStackTraceString(e3));
                            }
                            this.configLoaded = true;
                        } else {
                            AppConfig interfazGApp2 = this.settings;
                            if (interfazGApp2 == null) {
                                this.configLoaded = false;
                                return false;
                            }
                            // A different build wrote this row. When hasPublicity is true the
                            // stored configuration is always replaced by the defaults, otherwise
                            // only when updateConfig rejects it.
                            if (this.hasPublicity || !interfazGApp2.updateConfig(cursor.getString(8))) {
                                for (int i2 = 0; i2 < this.configValues.length; i2++) {
                                    configuracion += this.configValues[i2] + ";";
                                }
                                this.settings.updateConfig(configuracion);
                            }
                            try {
                                AutoPublicityAdapter.loadPublishConfig(cursor.getString(9));
                            } catch (Exception e5) {
                                ErrorLogger.log("Error_MLGA_GestorApps:ObtConfigGuardApp->NuevaVers_CargarDatPubli", Log.getStackTraceString(e5));
                            }
                            try {
                                this.extraInfo = cursor.getString(10);
                            } catch (Exception e6) {
                                ErrorLogger.log("Error_MLGA_GestorApps:ObtConfigGuardApp->NuevaVers_CargarDatExt", Log.getStackTraceString(e6));
                            }
                            // Rewrites the row for the new build, keeping the install date and
                            // VersBD columns while replacing name, versions, configuration and
                            // extra data.
                            ContentValues valores = new ContentValues();
                            valores.put("NombApp", this.appName);
                            valores.put("VersApp", this.appVersion);
                            valores.put("RefVersApp", Integer.valueOf(this.refVersion));
                            valores.put("UltVersApp", this.latestVersion);
                            valores.put("FechaUltVesion", this.releaseDate);
                            valores.put("OpConfig", this.settings.getConfigString());
                            valores.put("DatExtApp", this.extraInfo);
                            // Filters on the RefVersApp read from the row, not the current
                            // refVersion, because the row still carries the old build's number
                            // until this update changes it.
                            updateDb(valores, (int) cursor.getLong(3));
                            this.configLoaded = true;
                        }
                        return true;
                    }
                } else {
                    try {
                        Calendar cal = Calendar.getInstance();
                        // The install date is stored as day/month/year without zero padding, for
                        // example 3/5 plus the year, which is the format verifyPromoNoPubli splits
                        // on '/'.
                        this.installDate = cal.get(5) + "/" + (cal.get(2) + 1) + "/" + cal.get(1);
                        this.dateKnown = true;
                    } catch (Exception e8) {
                        this.dateKnown = false;
                        this.installDate = "null";
                    }

                    ContentValues valores = new ContentValues();
                    valores.put("NombApp", this.appName);
                    valores.put("VersApp", this.appVersion);
                    valores.put("RefVersApp", Integer.valueOf(this.refVersion));
                    valores.put("UltVersApp", this.latestVersion);
                    valores.put("VersBD", Integer.valueOf(this.dbVersion));
                    valores.put("FechaInstalApp", this.installDate);
                    valores.put("FechaUltVesion", this.releaseDate);
                    valores.put("DatExtApp", "");
                    if (this.settings != null) {
                        valores.put("OpConfig", this.settings.getConfigString());
                    } else {
                        // Without a settings object the joined defaults are stored directly, for
                        // example "a;b;" for defaults a and b.
                        for (int i3 = 0; i3 < this.configValues.length; i3++) {
                            configuracion += this.configValues[i3] + ";";
                        }
                        valores.put("OpConfig", configuracion);
                    }
                    valores.put("DatPubli", AutoPublicityAdapter.toConfigString());
                    try {
                        SQLiteDatabase database = this.db.database;
                        if (database != null) {
                            database.insert("BDGestorApps_ConfigApp", null, valores);
                        }
                    } catch (Exception e9) {
                        ErrorLogger.log("Error_MLG_BD:InsertBD", Log.getStackTraceString(e9));
                    }
                    this.configLoaded = true;
                    return true;
                }
            } catch (Exception e10) {
                ErrorLogger.log("Error_MLGA_GestorApps:ObtConfigGuardApp 1",
                        Log.getStackTraceString(e10));
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
            }
        } else if (this.fileReady) {
            // File fallback: the .config file holds "{config}\n{publicity}". Only an existing file
            // is read; if it is absent, control falls through and the method returns false.
            try {
                File dir = new File(this.filesDir + "/.config");
                if (dir.isFile()) {
                    int length = (int) dir.length();
                    String configText = "";
                    String publiText;
                    try {
                        String leerArchivo = FileUtil.readText(dir, length);
                        // For "{a;b;}\n{x}" the first brace pair gives config "a;b;" and the
                        // second search, starting at the first closing brace, gives publicity "x".
                        // Braces out of order leave that part empty.
                        int indexOf = leerArchivo.indexOf("{");
                        int indexOf2 = leerArchivo.indexOf("}");
                        if (indexOf != -1 && indexOf2 != -1 && indexOf < indexOf2) {
                            configText = leerArchivo.substring(indexOf + 1, indexOf2);
                        } else {
                            configText = "";
                        }
                        int indexOf3 = leerArchivo.indexOf("{", indexOf2);
                        int indexOf4 = leerArchivo.indexOf("}", indexOf3);
                        if (indexOf3 != -1 && indexOf4 != -1 && indexOf3 < indexOf4) {
                            publiText = leerArchivo.substring(indexOf3 + 1, indexOf4);
                        } else {
                            publiText = "";
                        }
                    } catch (Exception e22) {
                        ErrorLogger.log("Error_MLGA_GestorApps:ObtConfigGuardApp 2.1", Log.getStackTraceString(e22));
                        publiText = "";
                    }

                    try {
                        // An empty or rejected config string falls back to the joined defaults;
                        // the publicity part is passed on even when empty.
                        if (this.settings != null && !this.settings.updateConfig(configText)) {
                            for (int i4 = 0; i4 < this.configValues.length; i4++) {
                                configuracion += this.configValues[i4] + ";";
                            }
                            this.settings.updateConfig(configuracion);
                        }
                        AutoPublicityAdapter.loadPublishConfig(publiText);
                    } catch (Exception e24) {
                        ErrorLogger.log("Error_MLGA_GestorApps:ObtConfigGuardApp 2.2", Log.getStackTraceString(e24));
                    }
                    this.configLoaded = true;
                    return true;
                }
            } catch (Exception e25) {
                ErrorLogger.log("Error_MLGA_GestorApps:ObtConfigGuardApp 2", Log.getStackTraceString(e25));
            }
        }
        this.configLoaded = false;
        return false;
    }

    /**
     * Opens the SQLite helper and brings the config table to dbVersion, or falls back to the
     * .config file when no database is available. It does nothing unless initData set initialized.
     */
    public final void initDatabase() {
        Context context = this.context;
        if (this.initialized) {
            try {
                this.db = new DbHelper(context.getApplicationContext(), this.appName);
                SQLiteDatabase database = null;
                try {
                    database = this.db.database;
                } catch (Exception e) {
                    ErrorLogger.log("Error_MLG_BD:VerfBDOk", Log.getStackTraceString(e));
                }
                if (database != null) {
                    // database didn't exist? v==0
                    // or database has lower version? v<dbVersion
                    int v;
                    try {
                        // A user version of 0 means a new database (v 0), equal means the table
                        // already matches (v 1, nothing to do), lower means an older schema (v 2),
                        // and higher or unreadable means v -1.
                        if (database.getVersion() == 0) {
                            v = 0;
                        } else if (database.getVersion() == this.dbVersion) {
                            v = 1;
                        } else if (database.getVersion() < this.dbVersion) {
                            v = 2;
                        } else {
                            v = -1;
                        }
                    } catch (Exception e) {
                        ErrorLogger.log("Error_MLG_BD:VerifVersion", Log.getStackTraceString(e));
                        v = -1;
                    }
                    // New database: only create the table and stamp the version; dbCreated stays
                    // false because the new table is empty and loadConfig inserts into it anyway.
                    if (v == 0) {
                        this.db.execSql("CREATE TABLE BDGestorApps_ConfigApp (Id_Apps INTEGER PRIMARY KEY AUTOINCREMENT, NombApp TEXT, VersApp TEXT, RefVersApp INTEGER, UltVersApp TEXT, VersBD INTEGER, FechaInstalApp TEXT, FechaUltVesion TEXT, OpConfig TEXT, DatPubli TEXT, DatExtApp TEXT)");
                        try {
                            SQLiteDatabase current = this.db.database;
                            if (current != null) {
                                current.setVersion(this.dbVersion);
                            }
                        } catch (Exception e) {
                            ErrorLogger.log("Error_MLG_BD:CambVersionAct", Log.getStackTraceString(e));
                        }
                    } else if (v == 2 || v == -1) {
                        // For v -1 the open handle is closed and a new helper opened before the
                        // drop, so the rebuild runs on a fresh connection. Both v 2 and v -1 lose
                        // the stored row and start again from defaults.
                        if (v == -1) {
                            database.close();
                            this.db = new DbHelper(context.getApplicationContext(), this.appName);
                        }
                        try {
                            this.db.execSql("DROP TABLE IF EXISTS BDGestorApps_ConfigApp");
                        } catch (Exception e) {
                            ErrorLogger.log("Error_MLG_BD:EliminarBD", Log.getStackTraceString(e));
                        }
                        this.db.execSql("CREATE TABLE BDGestorApps_ConfigApp (Id_Apps INTEGER PRIMARY KEY AUTOINCREMENT, NombApp TEXT, VersApp TEXT, RefVersApp INTEGER, UltVersApp TEXT, VersBD INTEGER, FechaInstalApp TEXT, FechaUltVesion TEXT, OpConfig TEXT, DatPubli TEXT, DatExtApp TEXT)");
                        try {
                            SQLiteDatabase current = this.db.database;
                            if (current != null) {
                                current.setVersion(this.dbVersion);
                            }
                        } catch (Exception e) {
                            ErrorLogger.log("Error_MLG_BD:CambVersionAct", Log.getStackTraceString(e));
                        }
                        // datenbank neu erstellt
                        this.dbCreated = true;
                    }
                    // dbReady depends only on having a database handle; a failed CREATE TABLE
                    // throws to the outer catch, which clears it.
                    this.dbReady = true;
                } else {
                    this.dbReady = false;
                }
            } catch (Exception e) {
                this.dbReady = false;
                ErrorLogger.log("Error_MLGA_GestorApps:IniBDGApps 1", Log.getStackTraceString(e));
            }

            String configuracion = "";

            try {
                // Runs only when the database failed: ensures filesDir exists, then keeps an
                // existing .config file or writes a new one with the joined defaults and the
                // current publicity string in the same two-brace layout loadConfig parses.
                if (!this.dbReady) {
                    File dir2 = new File(this.filesDir);
                    if (!dir2.isDirectory()) {
                        dir2.mkdirs();
                    }
                    File dir3 = new File(this.filesDir + "/.config");
                    if (dir3.isFile()) {
                        this.fileReady = true;
                    } else {
                        try {
                            dir3.createNewFile();

                            if (this.configValues != null) {
                                for (int i = 0; i < this.configValues.length; i++) {
                                    configuracion += this.configValues[i] + ";";
                                }
                            }
                            FileUtil.writeText(dir3, "{" + configuracion + "}\n" + "{" + AutoPublicityAdapter.toConfigString() + "}");
                            this.fileReady = true;
                        } catch (IOException e3) {
                            this.fileReady = false;
                            ErrorLogger.log("Error_MLGA_GestorApps:IniBDGApps 2", Log.getStackTraceString(e3));
                        }
                    }
                }
            } catch (Exception e9) {
                this.fileReady = false;
                ErrorLogger.log("Error_MLGA_GestorApps:IniBDGApps", Log.getStackTraceString(e9));
            }
        }
    }

    /**
     * Creates the analytics wrapper, device info and settings once each, keeping any that already
     * exist, so a later call only retries the parts that failed. servicesReady is true only when
     * all three exist.
     */
    public final void initServices() {
        try {
            final Activity activity = this.context;
            if (this.analytics == null) {
                try {
                    AnalyticsTracker classFirebaseAnalytics = new AnalyticsTracker(0);
                    try {
                        // If FirebaseAnalytics.getInstance throws, the wrapper is still kept, so
                        // analytics counts as ready even without a Firebase instance.
                        classFirebaseAnalytics.analytics = FirebaseAnalytics.getInstance(activity);
                    } catch (Exception e) {
                        Log.getStackTraceString(e);
                        ErrorLogger.report();
                    }
                    this.analytics = classFirebaseAnalytics;
                } catch (Exception e) {
                    this.analytics = null;
                    ErrorLogger.log("Error_MLGA_GestorApps:IniSeguiAnalyApp", Log.getStackTraceString(e));
                }
            }
            if (this.deviceInfo == null) {
                try {
                    this.deviceInfo = new DeviceInfo(activity);
                } catch (Exception e2) {
                    this.deviceInfo = null;
                    ErrorLogger.log("Error_MLGA_GestorApps:IniDatDisp", Log.getStackTraceString(e2));
                }
            }
            if (this.settings == null) {
                initConfig();
            }
            if (this.analytics == null || this.deviceInfo == null || this.settings == null) {
                this.servicesReady = false;
            } else {
                this.servicesReady = true;
                if (this.configValues != null) {
                    for (int j = 0; j < this.configValues.length; j++) {
                        // A default overwrites the stored setting only when the default is
                        // non-empty and Validator.numberType of the stored value returns -1. Both
                        // arrays are read with the same index j, so they must have equal length.
                        if (!(this.configValues[j].equals("")
                                || Validator.numberType(this.settings.getString(this.configKeys[j])) != -1)) {
                            this.settings.putString(this.configKeys[j], this.configValues[j]);
                        }
                    }
                    return;
                }
                // With no defaults to apply, initialized is cleared even though servicesReady is
                // true.
                this.initialized = false;
            }
        } catch (Exception e3) {
            ErrorLogger.log("Error_MLGA_GestorApps:IniCargaObjGA", Log.getStackTraceString(e3));
        }
    }

    /**
     * Builds settings from appName and the key/default arrays; on failure settings is null, which
     * makes initServices leave servicesReady false.
     */
    public final void initConfig() {
        try {
            this.settings = new AppConfig(this.appName, this.configKeys, this.configValues);
        } catch (Exception e) {
            this.settings = null;
            ErrorLogger.log("Error_MLGA_GestorApps:IniConfigUsuApp", Log.getStackTraceString(e));
        }
    }

    /**
     * Fetches remote settings, blocking in requestIc, so it must not run on the main thread. A
     * reply that is empty or begins with '-' ends the sync with nothing changed; otherwise each of
     * the eleven values is applied in turn and serverSynced is set.
     */
    public final void syncServerUpdate() {
        try {
            // Element names looked up in the first XML record; values[i] holds the text for
            // keys[i], and an empty string means the server sent nothing for that key.
            String[] keys = new String[]{"UltVersApp", "FechaUltVersApp", "ConfigInfoError", "ConfigPSTR",
                    "ConfigPubliPosIni", "ConfigPubli", "ConfigPromo", "ConfigVisualPromo", "ConfigVerifPQ",
                    "LibAppPubli", "ConfigExtra"};
            String[] values = new String[]{"", "", "", "", "", "", "", "", "", "", ""};
            Helpers.checkConnection(this.context);
            if (!Helpers.checkResult()) {
                return;
            }

            RequestListener client = new RequestListener(this, 0);

            // Attempt 0 always sends a request; attempts 1 to 3 first check the previous reply and
            // stop once it is valid. That gives at most four requests alternating baseUrl,
            // baseUrlAlt, baseUrl, baseUrlAlt, and the reply to the fourth is used without a
            // validity check.
            for (int attempt = 0; attempt <= 3; attempt++) {
                if (attempt != 0 && isValidResponse(client)) {
                    break;
                }
                requestIc(client, attempt);
            }

            try {
                if (client.getResponseText() == null || client.getResponseText().length() < 1) {
                    return;
                }
                // A reply that starts with '-' is treated as a refusal and nothing is changed.
                if (client.getResponseText().substring(0, 1).equals("-")) {
                    return;
                }
                this.settings.markReady();
                // The reader gets serverPathD and the key list; a parse failure is logged and
                // getRecords below then decides whether any values exist.
                XmlConfigReader readerXml = new XmlConfigReader(this.serverPathD, keys);
                String bodyText = client.getBodyText();
                try {
                    readerXml.parse(bodyText);
                } catch (Exception e) {
                    ErrorLogger.log("Error_ML:Lista_ListXml:LeerXml", Log.getStackTraceString(e));
                }

                try {
                    HashMap[] listaDatosConcat = readerXml.getRecords();
                    if (listaDatosConcat != null && listaDatosConcat.length >= 1) {
                        try {
                            values[0] = (String) listaDatosConcat[0].get(keys[0]);
                        } catch (Exception e2) {
                            values[0] = "";
                            ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp 1", Log.getStackTraceString(e2));
                        }
                        try {
                            values[1] = (String) listaDatosConcat[0].get(keys[1]);
                        } catch (Exception e3) {
                            values[1] = "";
                            ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp 2", Log.getStackTraceString(e3));
                        }
                        try {
                            values[2] = (String) listaDatosConcat[0].get(keys[2]);
                        } catch (Exception e4) {
                            values[2] = "";
                            ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp 3", Log.getStackTraceString(e4));
                        }
                        try {
                            values[3] = (String) listaDatosConcat[0].get(keys[3]);
                        } catch (Exception e5) {
                            values[3] = "";
                            ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp 4", Log.getStackTraceString(e5));
                        }
                        try {
                            values[4] = (String) listaDatosConcat[0].get(keys[4]);
                        } catch (Exception e6) {
                            values[4] = "";
                            ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp 5", Log.getStackTraceString(e6));
                        }
                        try {
                            values[5] = (String) listaDatosConcat[0].get(keys[5]);
                        } catch (Exception e7) {
                            values[5] = "";
                            ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp 6", Log.getStackTraceString(e7));
                        }
                        try {
                            values[6] = (String) listaDatosConcat[0].get(keys[6]);
                        } catch (Exception e8) {
                            values[6] = "";
                            ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp 7", Log.getStackTraceString(e8));
                        }
                        try {
                            values[7] = (String) listaDatosConcat[0].get(keys[7]);
                        } catch (Exception e9) {
                            values[7] = "";
                            ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp 8", Log.getStackTraceString(e9));
                        }
                        try {
                            values[8] = (String) listaDatosConcat[0].get(keys[8]);
                        } catch (Exception e10) {
                            values[8] = "";
                            ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp 9", Log.getStackTraceString(e10));
                        }
                        try {
                            values[9] = (String) listaDatosConcat[0].get(keys[9]);
                        } catch (Exception e11) {
                            values[9] = "";
                            ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp 10", Log.getStackTraceString(e11));
                        }
                        try {
                            values[10] = (String) listaDatosConcat[0].get(keys[10]);
                        } catch (Exception e12) {
                            values[10] = "";
                            ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp 11", Log.getStackTraceString(e12));
                        }
                    }
                    // values[0] must be a number that Validator.numberType reports as type 1, and
                    // values[1] must be non-empty. Then latestVersion becomes "version;date", for
                    // example "90;" plus the date text, and is written to the database.
                    if (!(values[0] == null || values[0].equals("") || Validator.numberType(values[0]) != 1)) {
                        if (!(values[1] == null || values[1].equals(""))) {
                            try {
                                this.latestVersion = values[0] + ";" + values[1];
                                saveLatestVersion();
                            } catch (Exception e52) {
                                ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp_respServXml_icxml1", Log.getStackTraceString(e52));
                            }
                        }
                    }
                    // ConfigInfoError is "a:b": a equal to "true" turns error logging on, anything
                    // else or an empty value turns it off; b equal to "true" sets promoFlag.
                    if (values[2] == null || values[2].equals("")) {
                        ErrorLogger.init();
                        ErrorLogger.info.enabled = false;
                    } else {
                        try {
                            String[] list_EstPromo = values[2].split(":");
                            if (list_EstPromo[0].equals("true")) {
                                ErrorLogger.init();
                                ErrorLogger.info.enabled = true;
                            } else {
                                ErrorLogger.init();
                                ErrorLogger.info.enabled = false;
                            }
                            if (list_EstPromo.length == 2 && list_EstPromo[1].equals("true")) {
                                this.promoFlag = true;
                            } else {
                                this.promoFlag = false;
                            }
                        } catch (Exception e522) {
                            ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp_respServXml_icxml2", Log.getStackTraceString(e522));
                        }
                    }
                    if (values[3] != null && !values[3].equals("")) {
                        try {
                            CipherHelper varEncrip = new CipherHelper();
                            // ConfigPSTR is decrypted with appName followed by serverPathD as the
                            // key and must split into at least four ':' parts; fewer throw and the
                            // parsed fields keep earlier values.
                            String[] list_str = varEncrip.decrypt(this.appName + this.serverPathD, values[3]).split(":");
                            this.parsedStatus = list_str[0];
                            this.parsedVersion = list_str[1];
                            this.parsedDate = list_str[2];
                            this.parsedExtra = list_str[3];
                        } catch (Exception e5222) {
                            ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp_respServXml_icxml3", Log.getStackTraceString(e5222));
                        }
                    }
                    if (values[4] == null || values[4].equals("")) {
                        this.ratingMode = 1;
                        this.promoDays = -1;
                    } else {
                        try {
                            // ConfigPubliPosIni is "rating:days". For "2:7" ratingMode becomes 2
                            // and promoDays 7, and verifyPromoNoPubli then runs with the new day
                            // count. A non-numeric day part sets promoDays to -1 and skips that
                            // check.
                            String[] list_DatPubli = values[4].split(":");
                            if (list_DatPubli.length < 1 || list_DatPubli[0].equals("") || Validator.numberType(list_DatPubli[0]) != 1) {
                                this.ratingMode = 1;
                            } else {
                                this.ratingMode = Integer.parseInt(list_DatPubli[0]);
                            }
                            if (list_DatPubli.length < 2 || list_DatPubli[1].equals("") || Validator.numberType(list_DatPubli[1]) != 1) {
                                this.promoDays = -1;
                            } else {
                                this.promoDays = Integer.parseInt(list_DatPubli[1]);
                                verifyPromoNoPubli();
                            }
                        } catch (Exception e52222) {
                            ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp_respServXml_icxml4", Log.getStackTraceString(e52222));
                        }
                    }
                    if (!(values[5] == null || values[5].equals(""))) {
                        try {
                            // LibAppPubli holds up to five ';' fields for the publicity adapter:
                            // ad type, show mode, show limit, score threshold and banner type.
                            // Each field is applied only when present and of the accepted number
                            // type, and fields left out keep their current adapter values.
                            String[] list_LibPubli = values[5].split(";");
                            if (list_LibPubli.length >= 1 && !list_LibPubli[0].equals("") && (Validator.numberType(list_LibPubli[0]) == 1 || Validator.numberType(list_LibPubli[0]) == 2)) {
                                AutoPublicityAdapter.setAdType(Integer.parseInt(list_LibPubli[0]));
                            }
                            if (list_LibPubli.length >= 2 && !list_LibPubli[1].equals("") && (Validator.numberType(list_LibPubli[1]) == 1 || Validator.numberType(list_LibPubli[1]) == 2)) {
                                AutoPublicityAdapter.setShowMode(Integer.parseInt(list_LibPubli[1]));
                            }
                            if (list_LibPubli.length >= 3 && !list_LibPubli[2].equals("") && Validator.numberType(list_LibPubli[2]) == 1) {
                                AutoPublicityAdapter.setShowLimit(Integer.parseInt(list_LibPubli[2]));
                            }
                            if (list_LibPubli.length >= 4 && !list_LibPubli[3].equals("") && Validator.numberType(list_LibPubli[3]) == 1) {
                                AutoPublicityAdapter.setScoreThreshold(Integer.parseInt(list_LibPubli[3]));
                            }
                            if (list_LibPubli.length >= 5 && !list_LibPubli[4].equals("")) {
                                AutoPublicityAdapter.setBannerType(list_LibPubli[4]);
                            }
                        } catch (Exception e522222) {
                            ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp_respServXml_icxml5", Log.getStackTraceString(e522222));
                        }
                    }
                    if (values[6] != null && !values[6].equals("")) {
                        try {
                            String[] list_Valoracion = values[6].split(";");
                            // Up to four ';' flags, each true only for the exact text "true".
                            if (list_Valoracion.length >= 1 && list_Valoracion[0].equals("true")) {
                                this.promoFirstFlag = true;
                            } else {
                                this.promoFirstFlag = false;
                            }
                            if (list_Valoracion.length >= 2 && list_Valoracion[1].equals("true")) {
                                this.promoSecondFlag = true;
                            } else {
                                this.promoSecondFlag = false;
                            }
                            if (list_Valoracion.length >= 3 && list_Valoracion[2].equals("true")) {
                                this.promoThirdFlag = true;
                            } else {
                                this.promoThirdFlag = false;
                            }
                            if (list_Valoracion.length >= 4 && list_Valoracion[3].equals("true")) {
                                this.promoFourthFlag = true;
                            } else {
                                this.promoFourthFlag = false;
                            }
                        } catch (Exception e5222222) {
                            ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp_respServXml_icxml6", Log.getStackTraceString(e5222222));
                        }
                    }
                    if (values[7] != null && !values[7].equals("")) {
                        try {
                            String[] list_Titulo = values[7].split(":");
                            // Only "true" changes visualPromoEnabled, so a later "false" from the
                            // server leaves an earlier true in place. Modes other than 0, 1 and 2
                            // leave visualPromoMode unchanged.
                            if (list_Titulo.length >= 1 && list_Titulo[0].equals("true")) {
                                this.visualPromoEnabled = true;
                            }
                            if (list_Titulo.length >= 2) {
                                if (list_Titulo[1].equals("0")) {
                                    this.visualPromoMode = 0;
                                } else if (list_Titulo[1].equals("1")) {
                                    this.visualPromoMode = 1;
                                } else if (list_Titulo[1].equals("2")) {
                                    this.visualPromoMode = 2;
                                }
                            }
                        } catch (Exception e52222222) {
                            ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp_respServXml_icxml7", Log.getStackTraceString(e52222222));
                        }
                    }
                    if (values[8] != null && !values[8].equals("")) {
                        try {
                            String[] list_PSTR = values[8].split(";");
                            // ConfigVerifPQ is "flag;mode;token": the flag can only switch
                            // verifyPqEnabled on, and the mode selects cryptMode from 0 to 4.
                            if (list_PSTR.length >= 1 && list_PSTR[0].equals("true")) {
                                this.verifyPqEnabled = true;
                            }
                            if (list_PSTR.length >= 2) {
                                if (list_PSTR[1].equals("0")) {
                                    this.cryptMode = 0;
                                } else if (list_PSTR[1].equals("1")) {
                                    this.cryptMode = 1;
                                } else if (list_PSTR[1].equals("2")) {
                                    this.cryptMode = 2;
                                } else if (list_PSTR[1].equals("3")) {
                                    this.cryptMode = 3;
                                } else if (list_PSTR[1].equals("4")) {
                                    this.cryptMode = 4;
                                } else {
                                    this.cryptMode = 0;
                                }
                            }
                            if (list_PSTR.length >= 3) {
                                try {
                                    // The token is decrypted with the same appName and serverPathD
                                    // key, and verifyPq runs right away so pqState is known before
                                    // the sync ends.
                                    this.pqToken = new CipherHelper().decrypt(this.appName + this.serverPathD, list_PSTR[2]);
                                    if (this.verifyPqEnabled) {
                                        verifyPq();
                                    }
                                } catch (Exception e522222222) {
                                    ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp_respServXml_icxml8_Crypt", Log.getStackTraceString(e522222222));
                                }
                            }
                        } catch (Exception e5222222222) {
                            ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp_respServXml_icxml8", Log.getStackTraceString(e5222222222));
                        }
                    }
                    if (!(values[9] == null || values[9].equals(""))) {
                        try {
                            // Both remaining values are stored only in decrypted form; a failure
                            // leaves the previous publiData or extData in place.
                            publiData = new CipherHelper().decrypt(appName + serverPathD, values[9]);
                        } catch (Exception e52222222222) {
                            ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp_respServXml_icxml9", Log.getStackTraceString(e52222222222));
                        }
                    }
                    if (!(values[10] == null || values[10].equals(""))) {
                        try {
                            extData = new CipherHelper().decrypt(appName + serverPathD, values[10]);
                        } catch (Exception e522222222222) {
                            ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp_respServXml_icxml10", Log.getStackTraceString(e522222222222));
                        }
                    }
                    // The sync counts as done here whatever the individual values held, which
                    // stops checkRating from starting more sync threads. The follow-up work in
                    // syncTask runs on the main looper.
                    this.serverSynced = true;
                    this.mainHandler.post(this.syncTask);
                } catch (Exception e3222222) {
                    ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp_respServXml", Log.getStackTraceString(e3222222));
                }
            } catch (Exception e32222222) {
                ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp_respServXml", Log.getStackTraceString(e32222222));
            }
        } catch (Exception e322222222) {
            ErrorLogger.log("Error_MLGA_GestorApps:SincroServUltVersApp", Log.getStackTraceString(e322222222));
        }
    }

    // A response counts only if its status header is not 3xx/4xx/5xx and its body yields a value
    public static boolean isValidResponse(RawHttpClient client) {
        // The header check is a substring match, so an "EstHeader" of "200" passes while "301",
        // "404" or "503" fail, and a missing header also fails.
        try {
            if (client.getResponseHeaders() == null || !client.getResponseHeaders().containsKey("EstHeader") ||
                    client.getResponseHeaders().get("EstHeader") == null ||
                    ((String) client.getResponseHeaders().get("EstHeader")).indexOf("30") != -1 ||
                    ((String) client.getResponseHeaders().get("EstHeader")).indexOf("40") != -1 ||
                    ((String) client.getResponseHeaders().get("EstHeader")).indexOf("50") != -1) {
                return false;
            }
            return Validator.validate(client.responseBody) != null;
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_GestorApps:VerifRespSolicitud",
                    Log.getStackTraceString(e));
            return false;
        }
    }

    /**
     * Writes the given columns to every config row whose RefVersApp equals refVersApp. Without a
     * ready database it does nothing, so in file mode these saves are skipped and only guardData
     * or releaseResources write the file.
     */
    public final void updateDb(ContentValues valores, int refVersApp) {
        try {
            if (this.dbReady && this.db != null) {
                // The number is inserted into the WHERE text rather than passed as a bound
                // argument; for refVersApp 85 the filter is RefVersApp='85'.
                String where = "RefVersApp='" + refVersApp + "'";
                try {
                    SQLiteDatabase database = this.db.database;
                    if (database != null) {
                        database.update("BDGestorApps_ConfigApp", valores, where, null);
                    }
                } catch (Exception e) {
                    ErrorLogger.log("Error_MLG_BD:UpdateBD", Log.getStackTraceString(e));
                }
            }
        } catch (Exception e5) {
            try {
                e5.printStackTrace();
            } catch (Exception e2) {
                ErrorLogger.log("Error_MLGA_GestorApps:ActBD", Log.getStackTraceString(e2));
            }
        }
    }

    /**
     * Ad-free promotion for new installs: true only within the install month, up to promoDays
     * after the install day. With an install on day 3 and promoDays 7, days 3 to 10 of that month
     * give true and day 11 gives false, as does any other month or year.
     */
    public final void verifyPromoNoPubli() {
        try {
            // An unknown install date leaves promoNoPubli as it was.
            if (this.dateKnown) {
                String[] list_Date = this.installDate.split("/");

                Calendar cal = Calendar.getInstance();
                int dd = cal.get(5);
                int mm = cal.get(2) + 1;
                int aa = cal.get(1);
                if (aa != Integer.parseInt(list_Date[2]) || mm != Integer.parseInt(list_Date[1]) || dd > Integer.parseInt(list_Date[0]) + promoDays) {
                    this.promoNoPubli = false;
                } else {
                    this.promoNoPubli = true;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_GestorApps:VerifPromoSinPubliIni", Log.getStackTraceString(e));
        }
    }

    /**
     * Stores only the OpConfig column for the current build's row. Without settings it rebuilds
     * them instead and writes nothing, so the caller's change is not saved.
     */
    public final void saveConfig() {
        try {
            if (this.settings != null) {
                ContentValues valores = new ContentValues();
                valores.put("OpConfig", this.settings.getConfigString());
                updateDb(valores, this.refVersion);
                return;
            }
            initConfig();
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_GestorApps:ActBD_ConfApp", Log.getStackTraceString(e));
        }
    }

    /**
     * Persists the publicity adapter's current state into DatPubli of the current build's row.
     */
    public final void saveDatePublished() {
        try {
            ContentValues valores = new ContentValues();
            valores.put("DatPubli", AutoPublicityAdapter.toConfigString());
            updateDb(valores, this.refVersion);
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_GestorApps:ActBD_DatPubli", Log.getStackTraceString(e));
        }
    }

    /**
     * Called after the server reports a newer version, so the next launch's loadConfig restores it
     * when refVersion still matches.
     */
    public final void saveLatestVersion() {
        try {
            ContentValues valores = new ContentValues();
            valores.put("UltVersApp", this.latestVersion);
            updateDb(valores, this.refVersion);
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_GestorApps:ActBD_UltVersApp", Log.getStackTraceString(e));
        }
    }

    /**
     * One step of setup per call: with no storage it retries initDatabase, with services not ready
     * it retries initServices, and with both ready it loads the configuration, updates the rating
     * counter, starts the sync and checks the ad-free file. Nothing runs unless initData
     * succeeded.
     */
    public final void checkRating() {
        try {
            if (this.initialized) {
                if (!this.dbReady && !this.fileReady) {
                    initDatabase();
                } else if (this.servicesReady) {
                    // The counter changes only on the call that first loads the configuration, so
                    // it moves once per session. A positive counter goes up by one and a negative
                    // one goes down through decreaseRating, while 0 stays as it is.
                    if (!this.configLoaded && loadConfig() && Integer.parseInt(this.settings.getString("ValorarApp")) != 0) {
                        if (Integer.parseInt(this.settings.getString("ValorarApp")) > 0) {
                            try {
                                if (this.settings != null) {
                                    AppConfig interfazGApp = this.settings;
                                    interfazGApp.putString("ValorarApp",
                                            String.valueOf(Integer.parseInt(interfazGApp.getString("ValorarApp")) + 1));
                                    saveConfig();
                                } else {
                                    initConfig();
                                }
                            } catch (Exception e) {
                                ErrorLogger.log("Error_MLGA_GestorApps:AumentarConfPuntuaApp", Log.getStackTraceString(e));
                            }
                        } else if (Integer.parseInt(this.settings.getString("ValorarApp")) < 0) {
                            decreaseRating();
                        }
                    }
                    // mainHandler is created before the TaskThread starts because syncServerUpdate
                    // posts to it when it finishes. A call made while a sync is still running,
                    // with serverSynced still false, starts another TaskThread.
                    if (this.configLoaded && !this.serverSynced) {
                        try {
                            if (this.mainHandler == null) {
                                this.mainHandler = new Handler(Looper.getMainLooper());
                            }
                        } catch (Exception e3) {
                            ErrorLogger.log("Error_MyLibG_MLG_Click:HVerifExActUltVersApp->Handler", Log.getStackTraceString(e3));
                        }
                        try {
                            TaskThread mainTask = new TaskThread(this, 3);
                            mainTask.start();
                        } catch (Exception e2) {
                            ErrorLogger.log("Error_MLGA_GestorApps:HVerifExActUltVersApp", Log.getStackTraceString(e2));
                        }
                    }
                    try {
                        // Runs on every ready call, so libPubliValid follows the current date even
                        // without a restart.
                        checkLibPublicity();
                    } catch (Exception e22) {
                        ErrorLogger.log("Error_MLGA_GestorApps:CheckGApp 1", Log.getStackTraceString(e22));
                    }
                } else {
                    initServices();
                }
            }
        } catch (Exception e5) {
            ErrorLogger.log("Error_MLGA_GestorApps:CheckGApp", Log.getStackTraceString(e5));
        }
    }

    /**
     * Reads fLibPubliApp from filesDir, decrypts it with a fixed key and expects four ';' fields:
     * an eight-digit ddmmyyyy expiry, the app name and this device's "Id". libPubliValid is true
     * only when all fields match and today is not after the expiry; every other case gives false,
     * except that an exception keeps the earlier value.
     */
    public final void checkLibPublicity() {
        try {
            File file = new File(this.filesDir, "fLibPubliApp");
            if (file.exists()) {
                String dat = FileUtil.readText(file, (int) file.length());
                if (dat == null || dat.length() <= 0) {
                    this.libPubliValid = false;
                    return;
                }
                CipherHelper varEncrip = new CipherHelper();
                String ValorDesEncriptado = varEncrip.decrypt("1981", dat);
                if (ValorDesEncriptado == null || ValorDesEncriptado.length() <= 0) {
                    this.libPubliValid = false;
                    return;
                }
                String[] list_Descargas = ValorDesEncriptado.split(";");
                if (list_Descargas.length != 4 || !list_Descargas[1].equals(this.appName) || !list_Descargas[2].equals(this.deviceInfo.getString("Id"))) {
                    this.libPubliValid = false;
                } else if (list_Descargas[0].length() != 8) {
                    this.libPubliValid = false;
                } else {
                    // The eight-digit field is split as day (characters 0-1), month (2-3) and year
                    // (4-7).
                    String dd_Desencriptado = list_Descargas[0].substring(0, 2);
                    String mm_Desencriptado = list_Descargas[0].substring(2, 4);
                    String aa_Desencriptado = list_Descargas[0].substring(4, 8);
                    Calendar cal = Calendar.getInstance();
                    int dd = cal.get(5);
                    int mm = cal.get(2) + 1;
                    int aa = cal.get(1);
                    // Compared year first, then month, then day, with the expiry day itself still
                    // valid. With an expiry of day 15, month 6 in the current year: day 14 or 15
                    // of month 6 gives true, day 16 gives false, and month 7 gives false.
                    if (aa < Integer.parseInt(aa_Desencriptado)) {
                        this.libPubliValid = true;
                    } else if (aa == Integer.parseInt(aa_Desencriptado)) {
                        if (mm < Integer.parseInt(mm_Desencriptado)) {
                            this.libPubliValid = true;
                        } else if (mm == Integer.parseInt(mm_Desencriptado)) {
                            if (dd <= Integer.parseInt(dd_Desencriptado)) {
                                this.libPubliValid = true;
                            } else {
                                this.libPubliValid = false;
                            }
                        } else {
                            this.libPubliValid = false;
                        }
                    } else {
                        this.libPubliValid = false;
                    }
                }
            } else {
                this.libPubliValid = false;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_GestorApps:VerifAppLibPubli", Log.getStackTraceString(e));
        }
    }

    /**
     * Asks the server about this app's package, up to four times across the two hosts, and records
     * the result in pqState.
     */
    public final void verifyPq() {
        try {
            RequestListener httpVerifPQ = new RequestListener(this, 1);

            // Unlike the sync loop, validity is checked before every attempt, so a valid reply
            // stops the retries and four failures end the loop.
            for (int attempt = 0; attempt <= 3 && !isValidResponse(httpVerifPQ); attempt++) {
                requestPq(httpVerifPQ, attempt);
            }

            if (Validator.validate(httpVerifPQ.responseBody) != null) {
                String resultPqAux = Validator.validate(httpVerifPQ.responseBody);
                // The answer "0" gives pqState 0 and any other validated text gives 1. With no
                // validated body pqState keeps its value, -1 if this never succeeded.
                if (resultPqAux.equals("0")) {
                    this.pqState = 0;
                } else if (resultPqAux.equals("1")) {
                    this.pqState = 1;
                } else {
                    this.pqState = 1;
                }
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_GestorApps:VerifPQ", Log.getStackTraceString(e));
        }
    }

    /**
     * Saves the configuration and publicity state to the database and, when in file mode, rewrites
     * .config in the layout loadConfig expects. It then sends the publicity analytics string; the
     * session stays usable afterwards.
     */
    public final void guardData() {
        try {
            if (this.dbReady && this.db != null) {
                saveConfig();
                saveDatePublished();
            }
            if (this.fileReady) {
                File dir3 = new File(this.filesDir + "/.config");
                if (dir3.isFile()) {
                    FileUtil.writeText(dir3,
                            "{" + this.settings.getConfigString() + "}\n" + "{" + AutoPublicityAdapter.toConfigString() + "}");
                }
            }
            if (this.analytics != null) {
                this.analytics.send(AutoPublicityAdapter.buildAnalyticsString());
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_GestorApps:GuardDat", Log.getStackTraceString(e));
        }
    }

    /**
     * Final save before exit: the database row is updated and the connection closed, or the file
     * rewritten in file mode. Analytics, device info and settings are then dropped, so a later
     * checkRating call with servicesReady still true reads a null settings object.
     */
    public final void releaseResources() {
        try {
            if (this.dbReady && this.db != null) {
                saveConfig();
                saveDatePublished();
            }
            // Only one store is written: the file is used only when there is no ready database.
            if (!this.dbReady || this.db == null) {
                if (this.fileReady) {
                    File dir3 = new File(this.filesDir + "/.config");
                    if (dir3.isFile()) {
                        FileUtil.writeText(dir3,
                                "{" + this.settings.getConfigString() + "}\n" + "{" + AutoPublicityAdapter.toConfigString() + "}");
                    }
                }
            } else {
                try {
                    SQLiteDatabase database = this.db.database;
                    if (database != null) {
                        database.close();
                    }
                } catch (Exception e) {
                    ErrorLogger.log("Error_MLG_BD:FinalBD", Log.getStackTraceString(e));
                }
                this.db = null;
            }
            if (this.analytics != null) {
                this.analytics.send(AutoPublicityAdapter.buildAnalyticsString());
                this.analytics.close();
                this.analytics = null;
            }
            // Clearing these references leaves initServices able to rebuild them, since it only
            // creates objects that are null.
            this.deviceInfo = null;
            this.settings = null;
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_GestorApps:GuardDatSalirApp", Log.getStackTraceString(e));
        }
    }

    public final void requestIc(RequestListener httpIC, int flagUrl) {
        try {
            // flagUrl 0 and 2 use baseUrl, and 1 and 3 use baseUrlAlt. Any other value leaves the
            // client unconfigured but still waits. Set before the request starts, so a fast
            // answer cannot be missed.
            this.requestPending = true;
            if (flagUrl == 0) {
                httpIC.configure(25000, 25000,
                        "GET https://" + this.baseUrl + this.serverPathA + this.serverPathB + this.appName, null);
            } else if (flagUrl == 1) {
                httpIC.configure(25000, 25000,
                        "GET https://" + this.baseUrlAlt + this.serverPathA + this.serverPathB + this.appName, null);
            } else if (flagUrl == 2) {
                httpIC.configure(25000, 25000,
                        "GET https://" + this.baseUrl + this.serverPathA + this.serverPathB + this.appName, null);
            } else if (flagUrl == 3) {
                httpIC.configure(25000, 25000,
                        "GET https://" + this.baseUrlAlt + this.serverPathA + this.serverPathB + this.appName, null);
            }
            // Blocks the calling thread, polling every 333 ms; with no timeout of its own here,
            // the wait lasts until requestPending is cleared by the code that handles the reply.
            while (this.requestPending) {
                SystemClock.sleep(333);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_GestorApps:VolverSolicitarICApp", Log.getStackTraceString(e));
        }
    }

    /**
     * Same blocking handshake and host alternation as requestIc: flagUrl 0 and 2 use baseUrl, 1
     * and 3 use baseUrlAlt. The path is the decrypted pqToken with the package name as the VPQ
     * query value, so pqToken must be set first, as syncServerUpdate does before calling verifyPq.
     */
    public final void requestPq(RequestListener httpVerifPQ, int flagUrl) {
        try {
            Context contexto = this.context;
            this.requestPending = true;
            if (flagUrl == 0) {
                httpVerifPQ.configure(25000, 25000,
                        "GET https://" + this.baseUrl + this.pqToken + "?VPQ=" + contexto.getPackageName(), null);
            } else if (flagUrl == 1) {
                httpVerifPQ.configure(25000, 25000,
                        "GET https://" + this.baseUrlAlt + this.pqToken + "?VPQ=" + contexto.getPackageName(), null);
            } else if (flagUrl == 2) {
                httpVerifPQ.configure(25000, 25000,
                        "GET https://" + this.baseUrl + this.pqToken + "?VPQ=" + contexto.getPackageName(), null);
            } else if (flagUrl == 3) {
                httpVerifPQ.configure(25000, 25000,
                        "GET https://" + this.baseUrlAlt + this.pqToken + "?VPQ=" + contexto.getPackageName(), null);
            }
            // Waits until the reply handler clears requestPending; any flagUrl outside 0 to 3
            // sends nothing and still waits.
            while (this.requestPending) {
                SystemClock.sleep(333);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_MLGA_GestorApps:VolverSolicitarPQ", Log.getStackTraceString(e));
        }
    }

}
