/*
 * Serves the translator activity in two roles. As an OnKeyPreImeListener it restores the screen
 * when an input's editor closes: mode 0 shows layoutDefault2, other modes layoutDefault1, and both
 * turn the banner back on and call hideNavBar(false). As an ActivityResultCallback it takes a
 * returned result and, on RESULT_OK, starts CropImageActivity on the activity's stored imageUri
 * with default crop options. Errors on both paths are logged, not thrown.
 */
package ads;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import talnelio.InstantTraductor.InstantTraductor_Activity;

import imagecrop.CropImageOptions;
import jam.ImageCrop.CropImageActivity;
import logging.ErrorLogger;
import widget.OnKeyPreImeListener;

@SuppressWarnings("ALL")
public final class TranslatorActionCallback implements OnKeyPreImeListener, ActivityResultCallback {
    // 0 serves the first input field, any other value the second one.
    public final int mode;
    public final InstantTraductor_Activity activity;

    public TranslatorActionCallback(InstantTraductor_Activity activity, int mode){
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public void showEditText() {
        switch (mode) {
            case 0:
                try {
                    activity.layoutDefault2.setVisibility(View.VISIBLE);
                    // With no autoPublicity the banner call is skipped, while the visibility
                    // change and hideNavBar still run.
                    if(activity.autoPublicity != null) {activity.autoPublicity.setBannerVisible(true);}
                    activity.hideNavBar(false);
                } catch (Exception e) {
                    ErrorLogger.log("Error_InstantTraductor:EtIdio1.setOnKeyPreImeListener", Log.getStackTraceString(e));
                }
                break;
            default:
                try {
                    activity.layoutDefault1.setVisibility(View.VISIBLE);
                    if(activity.autoPublicity != null) {activity.autoPublicity.setBannerVisible(true);}
                    activity.hideNavBar(false);
                } catch (Exception e) {
                    ErrorLogger.log("Error_InstantTraductor:EtIdio2.setOnKeyPreImeListener", Log.getStackTraceString(e));
                }
                break;
        }
    }

    @Override
    public void onActivityResult(Object result) {
        ActivityResult activityResult = (ActivityResult) result;
        if (activityResult != null) {
            try {
                if (activityResult.getResultCode() == Activity.RESULT_OK) {
                    try {
                        // The image location comes from the activity's imageUri field, not from
                        // the result's data, so that field has to be set before the launched
                        // activity returns.
                        Uri imageUri = activity.imageUri;
                        CropImageOptions cropImageOptions = new CropImageOptions();
                        Activity context = activity.context;
                        cropImageOptions.validate();
                        cropImageOptions.validate();
                        Intent intent = new Intent();
                        intent.setClass(context, CropImageActivity.class);
                        // Source URI and options are packed into one Bundle placed under
                        // "CROP_IMAGE_EXTRA_BUNDLE" rather than as top-level intent extras.
                        Bundle bundle = new Bundle();
                        bundle.putParcelable("CROP_IMAGE_EXTRA_SOURCE", imageUri);
                        bundle.putParcelable("CROP_IMAGE_EXTRA_OPTIONS", cropImageOptions);
                        intent.putExtra("CROP_IMAGE_EXTRA_BUNDLE", bundle);
                        // The crop result returns to the activity's own onActivityResult with
                        // request code 203, not to this callback.
                        context.startActivityForResult(intent, 203);
                    } catch (Exception e) {
                        ErrorLogger.log("Error_UniversalTranslator:registerForActivityResult->startForResult_CaptImgCamara:CropImage", Log.getStackTraceString(e));
                    }
                }
            } catch (Exception e) {
                ErrorLogger.log("Error_UniversalTranslator:registerForActivityResult->startForResult_CaptImgCamara", Log.getStackTraceString(e));
            }
        }
    }
}
