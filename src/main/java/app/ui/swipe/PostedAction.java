package app.ui.swipe;

import android.view.View;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;

import checks.ArgChecks;

import com.google.android.material.behavior.SwipeDismissBehavior;

import draghelper.DragHelper;

/**
 * Reencolado del chequeo de estado de animación tras soltar la vista y notificación del cierre
 * al listener cuando el animador ya terminó, o entrega diferida de un evento de ciclo de vida
 * al registro.
 */
public final class PostedAction implements Runnable {

    public final int mode;
    public final Object target;
    public final Object payload;
    public boolean notified;

    /**
     * Mode 0. The notified field holds the dismiss decision here, not a delivered flag.
     */
    public PostedAction(SwipeDismissBehavior behavior, View child, boolean dismissFinal) {
        mode = 0;
        this.payload = behavior;
        this.target = child;
        this.notified = dismissFinal;
    }

    /**
     * Mode 1. notified starts false, so the first run delivers the event.
     */
    public PostedAction(LifecycleRegistry registry, Lifecycle.Event event) {
        this.mode = 1;
        ArgChecks.checkNotNull(registry, "registry");
        ArgChecks.checkNotNull(event, "event");
        this.target = registry;
        this.payload = event;
    }

    /**
     * Lógica despachada por `mode`. En modo 0 (cierre del swipe) reencola el chequeo mientras la
     * animación siga viva; al terminar, si hubo descarte, lo notifica al listener.
     * En modo 1 entrega el evento del ciclo de vida al registro de manera diferida y única.
     */
    @Override
    public void run() {
        switch (mode) {
            case 0:
                View target = (View) this.target;
                SwipeDismissBehavior behavior = (SwipeDismissBehavior) payload;
                DragHelper viewDragHelper = behavior.a;
                // The action re-posts itself every animation frame while settling continues. The
                // listener is called once settling stops, and only if the release chose to
                // dismiss.
                if (viewDragHelper != null && viewDragHelper.continueSettling()) {
                    target.postOnAnimation(this);
                } else if (notified && behavior.b != null) {
                    behavior.b.onDismiss(target);
                }
                break;
            default:
                // The guard delivers the event at most once, even if the action runs again.
                if (!notified) {
                    ((LifecycleRegistry) this.target).handleLifecycleEvent((Lifecycle.Event) this.payload);
                    notified = true;
                }
                break;
        }
    }
}
