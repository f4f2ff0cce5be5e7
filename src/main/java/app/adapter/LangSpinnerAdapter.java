/*
 * Feeds a spinner from a MyLib.lang.LanguageList. The count, item codes and row names all come
 * from that list by position, and item ids are the positions. One shared row method inflates a
 * platform layout when no view is recycled and sets its text to the language name, for both the
 * closed and the drop-down view.
 */
package app.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import MyLib.lang.LanguageList;
import logging.ErrorLogger;

/** A spinner of the older screens' languages: each row shows its language's name. */
public class LangSpinnerAdapter extends BaseAdapter {

    public final Activity activity;
    public final LanguageList languages;

    public LangSpinnerAdapter(Activity activity, LanguageList languages) {
        this.activity = activity;
        this.languages = languages;
    }

    /** The languages of the given older ids. */
    public LangSpinnerAdapter(Activity activity, int[] ids) {
        // The list is created empty and filled by setIds afterwards, because the this() call has
        // to come first.
        this(activity, new LanguageList(activity));
        languages.setIds(ids);
    }

    @Override
    public int getCount() {
        return languages.size();
    }

    @Override
    public Object getItem(int position) {
        return languages.getCode(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        return row(position, view, parent, android.R.layout.simple_spinner_item);
    }

    @Override
    public View getDropDownView(int position, View view, ViewGroup parent) {
        return row(position, view, parent, android.R.layout.simple_spinner_dropdown_item);
    }

    /**
     * The layout's root has to be a TextView. On any failure the error is logged and the view is
     * returned as it stands, which may be null.
     */
    View row(int position, View view, ViewGroup parent, int layout) {
        try {
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(layout, parent, false);
            }
            ((TextView) view).setText(languages.getName(position));
        } catch (Exception e) {
            ErrorLogger.log("Error_AdaptIdiomas:getView", Log.getStackTraceString(e));
        }
        return view;
    }
}
