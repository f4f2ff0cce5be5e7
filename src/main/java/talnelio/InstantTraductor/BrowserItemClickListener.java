/*
 * Handles a tap in the file browser's list: the entry is looked up by its position, a folder is
 * entered in place, and a file ends the browser with its path as the result.
 */
package talnelio.InstantTraductor;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.io.File;

import logging.ErrorLogger;

/**
 * A click on a folder opens it (or shows the denied toast); a click on a file hands its path back
 * under "direc" and closes the browser.
 */
public final class BrowserItemClickListener implements AdapterView.OnItemClickListener {

    public final Xplora_Activity activity;

    public BrowserItemClickListener(Xplora_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // position must index browser.files in the same order the adapter shows the entries.
            File file = activity.browser.files.get(position);
            if (file.isDirectory()) {
                // When the folder cannot be opened, the path text and the list stay as they were.
                if (!activity.browser.openDirectory(file.getAbsolutePath())) {
                    Toast.makeText(activity, activity.getString(R.string.TextoToast_Denegado), Toast.LENGTH_SHORT).show();
                    return;
                }
                activity.pathText.setText(activity.browser.getCurrentPath());
                activity.adapter.notifyDataSetChanged();
            } else {
                Intent intent = new Intent();
                intent.putExtra("direc", file.getAbsolutePath());
                // The caller receives the file's absolute path under "direc" with RESULT_OK.
                activity.setResult(Activity.RESULT_OK, intent);
                activity.finish();
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_Xplora:lvNavega.setOnItemClickListener", Log.getStackTraceString(e));
        }
    }
}
