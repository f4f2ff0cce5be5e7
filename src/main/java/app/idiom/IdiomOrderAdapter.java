package app.idiom;

import languages.LanguageList;

import logging.ErrorLogger;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import talnelio.InstantTraductor.InstantTraductor_Activity;
import talnelio.InstantTraductor.R;

/**
 * Adaptador del orden de idiomas. Recibe los identificadores y el orden previo, recorta el orden
 * al máximo de idiomas permitidos y mantiene la lista ordenada por uso reciente (el más reciente
 * al frente). Al seleccionar un idioma lo sube al frente; si no estaba y la lista está completa,
 * desplaza los demás una posición y lo coloca primero. La última fila del orden queda marcada.
 */
public final class IdiomOrderAdapter extends BaseAdapter {

    // Almacén de idiomas, cargado con el orden y con los identificadores.
    public LanguageList store;

    // Identificadores de la matriz de ids.
    public int[] ids;

    // Orden previo de los elementos; se recorta al máximo de idiomas contemplados.
    public int[] order;

    // Cantidad de idiomas actualmente en el orden.
    public int itemCount = 0;

    // Posición del último elemento seleccionado; arranca al frente.
    public int lastSelected = 0;

    // Cantidad máxima de idiomas contemplada.
    public int maxSize;

    // Actividad principal, para inflar las filas.
    public InstantTraductor_Activity activity;

    // Construye el adaptador con los elementos y el orden previos, crea el almacén y refresca
    // las filas, lo que recorta el orden al máximo.
    public IdiomOrderAdapter(InstantTraductor_Activity activity, int[] ids, int[] orderElementos) {

        try {

            this.activity = activity;

            this.ids = ids;
            order = orderElementos;
            // At most 5 languages are kept in the order.
            this.maxSize = 5;

            store = new LanguageList(activity);

            // refresh trims a longer order. For example, 7 previous entries keep only the first 5.
            refresh();

        } catch (Exception e) {
            ErrorLogger.log("Error_AdaptPs_Spinner_ListIdioRef_Text:AdaptPs_Spinner_ListIdioRef_Text", Log.getStackTraceString(e));
        }

    }

    // Vacía el almacén y recarga el orden acotado al máximo de idiomas contemplados y los
    // identificadores.
    public void refresh() {

        try {

            // The maps are emptied before reloading so repeated refreshes do not pile up rows.
            try {
                store.languageIds.clear();
                store.languageNames.clear();
                store.referenceNames.clear();
            } catch (Exception e) {ErrorLogger.log("Error_ML:Idiomas_IdiomasRef:reset", Log.getStackTraceString(e));}

            if ((order.length) > maxSize) {
                int [] temp = new int[maxSize];

                for (int i = 0; i < maxSize; i++)
                    temp[i] = order[i];

                order = temp;
            }

            // itemCount is the trimmed order length. getView marks row itemCount - 1 as the last
            // of the order.
            itemCount = order.length;

            // The order is added before ids. getView treats the first itemCount rows as the
            // ordered languages.
            store.addLanguages(order);
            store.addLanguages(ids);

        } catch (Exception e) {
            ErrorLogger.log("Error_AdaptPs_Spinner_ListIdioRef_Text:ActListElem", Log.getStackTraceString(e));
        }

    }

    // Mueve el elemento en la posición indicada al frente de la lista y lo marca como último
    // seleccionado.
    public void moveToFront(int n) {

        try {

            // The order and the store rows are shifted together. For example, moveToFront(3) on
            // [a,b,c,d,e] gives [d,a,b,c,e].
            int temp = order[n];

            while (n > 0) {
                order[n] = order[n - 1];
                store.copyPosition(n, n - 1);
                n--;
            }

            order[0] = temp;
            lastSelected = 0;

        } catch (Exception e) {
            ErrorLogger.log("Error_AdaptPs_Spinner_ListIdioRef_Text:CambIdioPrimeraPos_ListUltIdioSelec", Log.getStackTraceString(e));
        }

    }

    // Selecciona el ítem en la posición indicada y lo sube al frente; si no estaba en el orden,
    // lo coloca al inicio. Devuelve el código del idioma de la posición seleccionada.
    public String selectItem(int pos) {

        try {

            lastSelected = pos;

            // pos indexes store rows, and temp is the id at that row. If the id is already first,
            // lastSelected stays pos. Otherwise it becomes 0.
            if (itemCount == maxSize) { // Lista ordenada por posición completa.

                int temp = store.languageIds.get(pos);

                for (int i = 0; i < order.length; i++) {

                    if (temp == order[i]) {

                        if(i != 0) moveToFront(i);

                        return (store.codeAt(lastSelected));

                    }

                }

                // Si el elemento seleccionado no está en la lista, se descarta el último.
                try {

                    // With the list full and the id absent, the last entry drops off and the rest
                    // shift. For example, [a,b,c,d,e] plus f gives [f,a,b,c,d].
                    for (int i = order.length - 1; i > 0; i--)
                        store.setLanguage(i, order[i] = order[i - 1]);

                    order[0] = temp;
                    store.setLanguage(0, temp);

                } catch (Exception e) {
                    ErrorLogger.log("Error_AdaptPs_Spinner_ListIdioRef_Text:CambIdioPrimeraPos_NoIncluido_ListUltIdioSelec", Log.getStackTraceString(e));
                }

            } else if (itemCount < maxSize) {

                int temp = store.languageIds.get(pos);

                for (int i = 0; i < order.length; i++) {
                    if (temp == order[i]) {

                        if(i != 0) moveToFront(i);

                        return (store.codeAt(lastSelected));

                    }
                }

                // Aquí se debe insertar el elemento seleccionado dado que la lista de idiomas
                // activos es menor a maxSize.
                insertFront(temp);

            }

            return (store.codeAt(lastSelected));

        } catch (Exception e) {
            ErrorLogger.log("Error_AdaptPs_Spinner_ListIdioRef_Text:InfoActPosItemSelec", Log.getStackTraceString(e));
        }

        // "en" is returned only when an exception escapes the steps above.
        return("en");

    }

    // Inserta el identificador al frente del orden agrandando la matriz y desplazando el resto.
    public void insertFront(int id) {

        try {

            // The order grows by one and the new id goes first. For example, [a,b] plus c gives
            // [c,a,b].
            int s = order.length + 1;
            int[] temp = null;

            try {
                temp = new int[s];
                if (order != null)
                    System.arraycopy(order, 0, temp, 0, Math.min(order.length, s));
            } catch (Exception e) {
                ErrorLogger.log("Error_ML:RA_RedimArray:int[]", Log.getStackTraceString(e));
            }

            order = temp;

            int sz = s - 1;

            while (sz > 0) {
                order[sz] = order[sz - 1];
                sz--;
            }

            order[0] = id;
            // Every earlier entry moved down one place, so the selected position follows them.
            lastSelected++;
            // refresh rebuilds the store and resets itemCount to the new length, capped at
            // maxSize.
            refresh();

        } catch (Exception e) {

            ErrorLogger.log("Error_AdaptPs_Spinner_ListIdioRef_Text:InsertaIdio_ListUltIdioSelec", Log.getStackTraceString(e));

        }

    }

    // Construye la vista de cada fila con idioma, referencia y la marca que corresponda:
    // seleccionado, último del orden o vacía.
    @Override
	public View getView(int i, View view, ViewGroup viewGroup) {

        View v = view;

        try {

            if (view == null) {
                v = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.vista_adaptps_spinner_listidioref, null);
            }

            TextView textViewIdioma = v.findViewById(R.id.Vista_TvIdioma);
            TextView textViewIdioma2 = v.findViewById(R.id.Vista_TvIdioRef);
            LinearLayout flecha = v.findViewById(R.id.Vista_LL_FlechaSelec);
            LinearLayout flecha2 = v.findViewById(R.id.Vista_LL_FlechaFin);
            LinearLayout vacio = v.findViewById(R.id.Vista_LL_Espacio);

            textViewIdioma.setText(store.getLanguageName(i));
            textViewIdioma2.setText(store.getReferenceName(i));

            // When the selected row is also the last of the order, only the selection mark shows.
            if (i == lastSelected) {
                flecha.setVisibility(View.VISIBLE);
                flecha2.setVisibility(View.GONE);
                vacio.setVisibility(View.GONE);
            } else if (i == itemCount - 1) {
                flecha.setVisibility(View.GONE);
                flecha2.setVisibility(View.VISIBLE);
                vacio.setVisibility(View.GONE);
            } else {
                flecha.setVisibility(View.GONE);
                flecha2.setVisibility(View.GONE);
                vacio.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {
            ErrorLogger.log("Error_AdaptPs_Spinner_ListIdioRef_Text:getView", Log.getStackTraceString(e));
        }

        return v;

    }

	/** Sin identificador de ítem; la posición cumple ese rol. */
    @Override
	public long getItemId(int i) {
		return i;
	}

	/** El ítem lógico es su propia posición. */
    @Override
	public Object getItem(int i) {
		return i;
	}

	/** Cantidad de filas: la cantidad de idiomas del almacén. */
    @Override
	public int getCount() {
        // This counts every row loaded into the store, not only the itemCount rows of the order.
        return store.languageIds.size();
	}
}
