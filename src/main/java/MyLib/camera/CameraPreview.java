/*
 * Passes the surface's life events to CameraController. A size change restarts a preview that is
 * running, so that startPreview picks the largest supported preview size fitting the new width and
 * height. The end of the surface stops the preview. Nothing starts the preview when the surface is
 * created.
 */
package MyLib.camera;

import android.content.Context;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import logging.ErrorLogger;

/** The live camera picture: a SurfaceView that the controller's camera draws on. */
public final class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {

    private final CameraController controller;

    public CameraPreview(Context context, CameraController controller) {
        super(context);
        this.controller = controller;
        getHolder().addCallback(this);
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
    }

    /** A new size restarts a running preview on the surface. */
    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        try {
            // Only a running preview is restarted; a stopped one stays stopped.
            if (controller.previewing) {
                controller.stopPreview();
                controller.startPreview(width, height);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:Camara:CambioSuperficie", Log.getStackTraceString(e));
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        controller.stopPreview();
    }
}
