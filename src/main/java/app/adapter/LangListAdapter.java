package app.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import MyLib.lang.LanguageList;
import logging.ErrorLogger;
import talnelio.InstantTraductor.Camara_Activity;

/**
 * The OCR languages the camera screen can download (its allLangIds), one ticked row each; a tap
 * ticks or unticks the row. getChecked gives the rows ticked.
 */
public final class LangListAdapter extends BaseAdapter {

    public final Activity activity;
    public final LanguageList languages;
    public final boolean[] checked;

    public LangListAdapter(Activity activity) {
        this.activity = activity;
        languages = new LanguageList(activity);
        languages.setIds(((Camara_Activity) activity).allLangIds);
        checked = new boolean[languages.size()];
    }

    public int[] getChecked() {
        int count = 0;
        for (boolean c : checked) {
            if (c) count++;
        }
        int[] rows = new int[count];
        for (int i = 0, n = 0; i < checked.length; i++) {
            if (checked[i]) rows[n++] = i;
        }
        return rows;
    }

    @Override
    public int getCount() {
        return checked.length;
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
        try {
            if (view == null) {
                view = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_multiple_choice, parent, false);
            }
            CheckedTextView row = (CheckedTextView) view;
            row.setText(languages.getName(position));
            row.setChecked(checked[position]);
            row.setOnClickListener(new RowClickListener(this, position));
        } catch (Exception e) {
            ErrorLogger.log("Error_AdaptIdiomasOcr:getView", Log.getStackTraceString(e));
        }
        return view;
    }

    static final class RowClickListener implements View.OnClickListener {
        private final LangListAdapter owner;
        private final int row;

        RowClickListener(LangListAdapter owner, int row) {
            this.owner = owner;
            this.row = row;
        }

        @Override
        public void onClick(View v) {
            owner.checked[row] = !owner.checked[row];
            ((CheckedTextView) v).setChecked(owner.checked[row]);
        }
    }
}
