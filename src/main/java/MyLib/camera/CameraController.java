package MyLib.camera;

import android.app.Activity;
import android.hardware.Camera;
import android.util.Log;

import logging.ErrorLogger;

/**
 * The older screens' camera (android.hardware.Camera): a preview view, the preview started and
 * stopped, and one picture taken at a time. State 1: previewing, ready to take a picture; 2: taking
 * it; 0: stopped. captured turns true when the picture (JPEG data) has come in.
 */
public final class CameraController {

    private Camera camera;
    private final CameraPreview preview;
    public boolean previewing = false;
    public boolean captured = false;
    public byte[] picture;
    private int state = 0;

    public CameraController(Activity activity) {
        camera = Camera.open();
        preview = new CameraPreview(activity, this);
    }

    public CameraPreview getPreview() {
        return preview;
    }

    public Camera getCamera() {
        return camera;
    }

    public int getState() {
        return state;
    }

    /** Starts the preview on the preview view, the frame being width x height. */
    public void startPreview(int width, int height) {
        try {
            if (camera != null) {
                // The largest preview size the camera offers that fits the frame.
                Camera.Parameters parameters = camera.getParameters();
                Camera.Size best = null;
                for (Camera.Size size : parameters.getSupportedPreviewSizes()) {
                    if (size.width <= width && size.height <= height && (best == null || size.width * size.height > best.width * best.height)) {
                        best = size;
                    }
                }
                if (best != null) {
                    parameters.setPreviewSize(best.width, best.height);
                    camera.setParameters(parameters);
                }
                camera.setPreviewDisplay(preview.getHolder());
                camera.startPreview();
                previewing = true;
                state = 1;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:Camara:IniVistaPrevia", Log.getStackTraceString(e));
        }
    }

    public void stopPreview() {
        try {
            if (camera != null && previewing) {
                camera.stopPreview();
            }
            previewing = false;
            state = 0;
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:Camara:PararVistaPrevia", Log.getStackTraceString(e));
        }
    }

    public void release() {
        try {
            stopPreview();
            if (camera != null) {
                camera.release();
                camera = null;
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:Camara:Liberar", Log.getStackTraceString(e));
        }
    }

    public void setPictureSize(int width, int height) {
        try {
            Camera.Parameters parameters = camera.getParameters();
            parameters.setPictureSize(width, height);
            camera.setParameters(parameters);
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:Camara:TamImg", Log.getStackTraceString(e));
        }
    }

    /** Takes one picture; picture holds its JPEG data once captured is true. */
    public void takePicture() {
        try {
            captured = false;
            state = 2;
            camera.takePicture(null, null, new PictureListener(this));
        } catch (Exception e) {
            state = 0;
            ErrorLogger.log("Error_ML:Camara:CaptImg", Log.getStackTraceString(e));
        }
    }

    static final class PictureListener implements Camera.PictureCallback {
        private final CameraController owner;

        PictureListener(CameraController owner) {
            this.owner = owner;
        }

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            owner.picture = data;
            owner.previewing = false;
            owner.state = 0;
            owner.captured = true;
        }
    }
}
