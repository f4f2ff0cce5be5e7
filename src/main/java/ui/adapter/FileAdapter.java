/*
 * Shows the entries of a FileBrowser's files list in a list view, one simple_list_item_1 row each.
 * Every method reads browser.files afresh on each call, so the rows always follow whatever the
 * browser holds now.
 */
package ui.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.io.File;

import MyLib.files.FileBrowser;
import logging.ErrorLogger;

/** One row per entry of the browser's folder; a folder's name ends in "/". */
public class FileAdapter extends BaseAdapter {

    private final Activity activity;
    private final FileBrowser browser;

    public FileAdapter(Activity activity, FileBrowser browser) {
        this.activity = activity;
        this.browser = browser;
    }

    @Override
    public int getCount() {
        // Read live, not copied, so the count changes as soon as the browser refills its list.
        return browser.files.size();
    }

    @Override
    public Object getItem(int position) {
        return browser.files.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so an id names a row, not a file, and changes when the
        // list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused and only its text is replaced; on an exception the row is
        // returned as it stands.
        View row = convertView;
        try {
            if (row == null) {
                // attachToRoot is false because the list view adds the row itself; parent only
                // supplies the layout parameters.
                row = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
            }
            // For example a folder docs reads "docs/" and a file a.txt reads "a.txt".
            File file = browser.files.get(position);
            ((TextView) row.findViewById(android.R.id.text1)).setText(file.isDirectory() ? file.getName() + "/" : file.getName());
        } catch (Exception e) {
            ErrorLogger.log("Error_Xplora:FileAdapter.getView", Log.getStackTraceString(e));
        }
        return row;
    }
}
