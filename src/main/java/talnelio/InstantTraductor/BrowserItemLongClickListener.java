package talnelio.InstantTraductor;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.io.File;

import logging.ErrorLogger;

/** A long click on a folder or a file hands its path back under "direc" and closes the browser. */
public final class BrowserItemLongClickListener implements AdapterView.OnItemLongClickListener {

    public final Xplora_Activity activity;

    public BrowserItemLongClickListener(Xplora_Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            File file = activity.browser.files.get(position);
            Intent intent = new Intent();
            intent.putExtra("direc", file.getAbsolutePath());
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
            return true;
        } catch (Exception e) {
            ErrorLogger.log("Error_Xplora:lvNavega.setOnItemLongClickListener", Log.getStackTraceString(e));
            return false;
        }
    }
}
