package texts;

import android.util.Log;

import logging.ErrorLogger;

/**
 * Lista de textos que crece según se añaden. size es la cantidad de textos guardados.
 */
public final class TextList {

    public String[] items;
    public int size = 0;

    // capacity: cantidad inicial de huecos.
    public TextList(int capacity, byte type) {
        items = new String[capacity > 0 ? capacity : 1];
    }

    public void add(String text) {
        try {
            if (size == items.length) {
                String[] temp = new String[items.length * 2];
                System.arraycopy(items, 0, temp, 0, size);
                items = temp;
            }
            items[size++] = text;
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:ListText:Anadir", Log.getStackTraceString(e));
        }
    }

    public String get(int index) {
        if (index < 0 || index >= size) {
            return null;
        }
        return items[index];
    }

    // Sustituye el contenido por los textos dados.
    public void setItems(String[] texts) {
        try {
            size = 0;
            for (String text : texts) {
                add(text);
            }
        } catch (Exception e) {
            ErrorLogger.log("Error_ML:ListText:Cargar", Log.getStackTraceString(e));
        }
    }
}
