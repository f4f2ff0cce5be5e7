/*
 * Routes a long click to the list's click listener, so folders and files behave as on a tap.
 */
package talnelio.InstantTraductor;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import logging.ErrorLogger;

/** A long click on an entry does what a click on it does. */
public final class BrowserItemLongClickListener implements AdapterView.OnItemLongClickListener {

    public final Xplora_Activity activity;

    public BrowserItemLongClickListener(Xplora_Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        try {
            // performItemClick returns true when a click listener was called, and that result
            // consumes the long click.
            return activity.listView.performItemClick(view, position, id);
        } catch (Exception e) {
            ErrorLogger.log("Error_Xplora:lvNavega.setOnItemLongClickListener", Log.getStackTraceString(e));
            return false;
        }
    }
}
