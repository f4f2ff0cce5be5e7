package permission;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.util.Log;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import logging.ErrorLogger;

/**
 * Asks for the microphone permission the in-app speech capture needs.
 * state: 0 not asked yet, 1 asked and not granted (yet), 2 granted.
 */
public final class PermissionHelper {
    public static final int REQUEST_CODE = 1;

    public Runnable callback = null;
    public int state = 0;
    public int requestCount = 0;
    public Activity activity = null;
    public View anchorView = null;

    /** Grants at once when the permission is held already; otherwise asks the user for it. */
    public void requestPermissions() {
        try {
            if (ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                setState(2);
                return;
            }
            setState(1);
            requestCount++;
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.RECORD_AUDIO}, REQUEST_CODE);
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:V_VerifPermisos:SolicPermisos", Log.getStackTraceString(e));
        }
    }

    public void setState(int state) {
        try {
            this.state = state;
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:V_VerifPermisos:EstablecerEstado", Log.getStackTraceString(e));
        }
    }

    /** The answer to requestPermissions(), passed on by the activity's onRequestPermissionsResult. */
    public void onPermissionsResult(int[] grantResults, int requestCode) {
        try {
            if (requestCode != REQUEST_CODE) {
                return;
            }
            if (grantResults != null && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setState(2);
                if (callback != null) {
                    callback.run();
                }
            } else {
                setState(1);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:V_VerifPermisos:ResultPermisos", Log.getStackTraceString(e));
        }
    }
}
