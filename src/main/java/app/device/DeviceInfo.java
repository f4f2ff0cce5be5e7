/*
 * Collects device and screen facts into a string settings store when it is constructed. The
 * constructor creates the inherited maps, then stores the Android ID, API level, OS release,
 * manufacturer and model, and finally calls addDisplayInfo. All of these puts share one try, so
 * the first failure skips every later entry, including the display data.
 */
package app.device;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.WindowManager;

import talnelio.InstantTraductor.InstantTraductor_Activity;

import java.util.HashMap;

import logging.ErrorLogger;
import storage.SettingsStore;

public final class DeviceInfo extends SettingsStore {
    public final Activity activity;

    public DeviceInfo(Activity activity) {
        super(0);
        this.valuesByKey = null;
        this.keysByIndex = null;
        this.activity = activity;
        try {
            this.valuesByKey = new HashMap();
            this.keysByIndex = new HashMap();
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:Lista_MapDat_StrStr:MapDat_StrStr", Log.getStackTraceString(e));
        }
        try {
            // android_id is read through Settings.Secure from the activity's content resolver, so
            // the activity must be usable at construction time.
            putString("Id", Settings.Secure.getString(activity.getContentResolver(), "android_id"));
            putString("VApi", String.valueOf(Build.VERSION.SDK_INT));
            putString("VSoft", Build.VERSION.RELEASE);
            putString("Fabricante", Build.MANUFACTURER);
            putString("ModeloDisp", Build.MODEL);
            addDisplayInfo();
        } catch (Exception e2) {
            ErrorLogger.log("Error_MyLibGApps_DatDisp:Construc", Log.getStackTraceString(e2));
        }
    }

    /**
     * Stores the default display size in pixels, then the density DPI and scale factor. The inner
     * try means a failure reading display metrics still keeps the width and height already stored.
     */
    public final void addDisplayInfo() {
        try {
            Point point = new Point();
            ((WindowManager) this.activity.getSystemService("window")).getDefaultDisplay().getSize(point);
            putString("TamAnchoPant", Integer.toString(point.x));
            putString("TamAltoPant", Integer.toString(point.y));
            try {
                putString("Dpi", Integer.toString(this.activity.getResources().getDisplayMetrics().densityDpi));
                putString("Densidad", Float.toString(this.activity.getResources().getDisplayMetrics().density));
            } catch (Exception e) {
                ErrorLogger.log("Error_MyLibGApps_DatDisp:ObtDimenPant 1", Log.getStackTraceString(e));
            }
        } catch (Exception e2) {
            ErrorLogger.log("Error_MyLibGApps_DatDisp:ObtDimenPant", Log.getStackTraceString(e2));
        }
    }
}
