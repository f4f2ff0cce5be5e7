/*
 * Backs a list menu with a TextList of labels and a parallel list of icon resources. The count and
 * items come from the labels. Each row, a platform single-line item, shows its label with the icon
 * of the same position as a left drawable.
 */
package app.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import logging.ErrorLogger;
import texts.TextList;

/** The menu as a list (before API 11): each entry's label with its icon, added in the same order. */
public final class MenuAdapter extends BaseAdapter {

    public final Activity activity;
    public final TextList labels;
    public final ArrayList<Integer> icons = new ArrayList<>();

    public MenuAdapter(Activity activity, TextList labels) {
        this.activity = activity;
        this.labels = labels;
    }

    public void addIcon(int icon) {
        icons.add(icon);
    }

    @Override
    public int getCount() {
        return labels.size;
    }

    @Override
    public Object getItem(int position) {
        return labels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        try {
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
            }
            TextView row = (TextView) view;
            row.setText(labels.get(position));
            // Icons are matched to labels only by position, so they have to be added in label
            // order. A row past the last icon gets 0, which leaves the left drawable empty.
            row.setCompoundDrawablesWithIntrinsicBounds(position < icons.size() ? icons.get(position) : 0, 0, 0, 0);
        } catch (Exception e) {
            ErrorLogger.log("Error_AdaptMenu:getView", Log.getStackTraceString(e));
        }
        return view;
    }
}
