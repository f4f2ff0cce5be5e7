/*
 * Turns the spinner adapter into a multiple-choice list over the camera screen's allLangIds. One
 * boolean per row, sized once from the language count at construction, holds the ticks. Each row
 * view is set from that array, and a click listener per view flips the flag and the view's check
 * together.
 */
package app.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;

import talnelio.InstantTraductor.Camara_Activity;

/**
 * The OCR languages the camera screen can download (its allLangIds), one ticked row each; a tap
 * ticks or unticks the row. getChecked gives the rows ticked.
 */
public final class LangListAdapter extends LangSpinnerAdapter {

    public final boolean[] checked;

    public LangListAdapter(Activity activity) {
        // The activity has to be a Camara_Activity, or this cast throws.
        super(activity, ((Camara_Activity) activity).allLangIds);
        checked = new boolean[languages.size()];
    }

    public int[] getChecked() {
        // Works in two passes: it counts the ticked rows, then fills an array of exactly that size
        // with their positions in ascending order; with none ticked it returns an empty array.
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
    public View getView(int position, View view, ViewGroup parent) {
        CheckedTextView row = (CheckedTextView) row(position, view, parent, android.R.layout.simple_list_item_multiple_choice);
        row.setChecked(checked[position]);
        row.setOnClickListener(new RowClickListener(this, position));
        return row;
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
