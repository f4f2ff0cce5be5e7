package gesture;

/**
 * Cuenta toques seguidos. ActivityTouchListener desarma el detector cuando entre dos toques pasan
 * más de 300 ms, llama a registerTap y lo vuelve a armar con la hora del toque.
 */
public final class TapDetector {

    public long lastTime = 0;
    public boolean armed = false;
    public int tapCount = 0;

    // Armado: un toque más de la serie; desarmado: empieza una serie nueva.
    public void registerTap() {
        if (armed) {
            tapCount++;
        } else {
            tapCount = 1;
        }
    }
}
