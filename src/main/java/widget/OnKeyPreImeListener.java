package widget;

/**
 * Aviso de MyREditText_DetecCerrar cuando el teclado en pantalla se cierra con la tecla atrás.
 */
public interface OnKeyPreImeListener {
    void showEditText();
}
