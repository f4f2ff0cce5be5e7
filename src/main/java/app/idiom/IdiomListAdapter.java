package app.idiom;

import languages.LanguageList;

import texts.TextList;

import logging.ErrorLogger;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import talnelio.InstantTraductor.InstantTraductor_Activity;
import talnelio.InstantTraductor.R;

/**
 * Adaptador de listas de texto. En modo 0 muestra las etiquetas de una lista de textos (Gn);
 * en modo 1 muestra cada idioma con su texto de referencia a partir de la lista de idiomas (Ps).
 */
public final class IdiomListAdapter extends BaseAdapter {

    // Referencia a la actividad principal, para inflar los layouts de fila.
    public InstantTraductor_Activity activity;

    // Origen de datos: la lista de etiquetas de texto (Gn) o la lista de idiomas (Ps).
    public Object source;
    public final int mode;

    /**
     * Mode 1 leaves activity and source null. getCount casts source without a null check, so both
     * must be assigned before the list uses the adapter.
     */
    public IdiomListAdapter() {
        mode = 1;
    }

    public IdiomListAdapter(InstantTraductor_Activity activity, TextList source) {
        mode = 0;
        this.activity = activity;
        this.source = source;
    }

    /** Fila de texto en modo 0 (Gn) o fila de idioma y referencia en modo 1 (Ps). */
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        switch (mode) {
            case 0: {
                View v = view;

                // Any exception is logged and swallowed, and the view is returned as it stands,
                // which is null if inflation failed.
                try {
                    if (v == null) {
                        LayoutInflater vi = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        v = vi.inflate(R.layout.vista_adaptgn_listtext, (ViewGroup) activity.findViewById(R.id.Adapt_ListText));
                    }
                    TextView textView = v.findViewById(R.id.Tv_TextList);
                    textView.setText(((TextList) source).get(i));

                } catch (Exception e) {
                    ErrorLogger.log("Error_AdaptGn_ListText:getView", Log.getStackTraceString(e));
                }

                return v;
            }
            default: {
                LanguageList languages = (LanguageList) source;
                View v = view;

                try {
                    if (v == null) {
                        v = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.vista_adaptps_listidioref, (ViewGroup) activity.findViewById(R.id.Adapt_ListIdioRef));
                    }

                    TextView textViewIdioma = v.findViewById(R.id.Vista_TvIdioma);
                    TextView textViewIdioma2 = v.findViewById(R.id.Vista_TvIdioRef);

                    textViewIdioma.setText(languages.getLanguageName(i));
                    textViewIdioma2.setText(languages.getReferenceName(i));
                } catch (Exception e) {
                    ErrorLogger.log("Error_AdaptPs_ListIdioRef_Text:getView", Log.getStackTraceString(e));
                }

                return v;
            }
        }
    }

    /** Sin identificador de elemento; se devuelve la posición como identificador. */
    @Override
    public long getItemId(int i) {
        // Ids are positions, so an id does not follow an item when the data changes.
        return i;
    }

    /** El objeto de la fila es su propia posición. */
    @Override
    public Object getItem(int i) {
        return i;
    }

    /**
     * Cantidad de filas según el origen: las etiquetas de Gn o los idiomas de la lista de Ps.
     */
    @Override
    public int getCount() {
        int size;
        switch (mode) {
            case 0: {
                // Mode 0 counts rows from the list's size field. Mode 1 counts from the size of
                // the languageIds map.
                size = ((TextList) source).size;
                break;
            }
            default: {
                size = ((LanguageList) source).languageIds.size();
                break;
            }
        }

        return size;
    }
}
