package app.ui.swipe;

import android.view.View;
import android.view.ViewParent;

import com.google.android.gms.internal.ads.dd;
import com.google.android.material.behavior.SwipeDismissBehavior;

import dismiss.DismissListener;

import drag.DragCallback;

import draghelper.DragHelper;

import snackbar.BottomBar;
import snackbar.ManagerCallback;

/**
 * Callback que conduce el gesto de deslizamiento horizontal de descarte. Participa en la
 * captura, el seguimiento, el fundido y la decisión de cierre o vuelta a la posición de reposo.
 * La dirección permitida del comportamiento vale 0 (de inicio a fin), 1 (de fin a inicio) o
 * 2 (cualquiera).
 */
public final class SwipeDismissCallback extends DragCallback {

    public final SwipeDismissBehavior behavior;
    public int originLeft;
    public int activePointerId;

    public SwipeDismissCallback(SwipeDismissBehavior behavior) {
        this.behavior = behavior;
        // Sin puntero activo.
        activePointerId = -1;
    }

    /**
     * Admite la captura si no hay puntero activo o es el mismo, y el comportamiento acepta la
     * vista.
     */
    @Override
    public boolean tryCaptureView(View child, int pointerId) {
        // Capture is refused while a different pointer owns the drag. -1 means no owner, the value
        // the constructor sets and onViewReleased restores.
        return (activePointerId == -1 || activePointerId == pointerId)
                && behavior.r(child);
    }

    /**
     * Anota el puntero activo y el origen, y veta la interceptación padre mientras se arrastra,
     * para que el ancestro no le robe el gesto.
     */
    @Override
    public void onViewCaptured(View capturedChild, int activePointerId) {
        this.activePointerId = activePointerId;
        originLeft = capturedChild.getLeft();
        ViewParent parent = capturedChild.getParent();
        if (parent != null) {
            // The flag is true only for the duration of the requestDisallowInterceptTouchEvent
            // call and is cleared right after, so keep the set, call and reset in this order.
            behavior.d = true;
            parent.requestDisallowInterceptTouchEvent(true);
            behavior.d = false;
        }
    }

    /**
     * Informa al gestor el estado del arrastre: 1 y 2 (arrastrando o asentándose) usan una
     * llamada, 0 (en reposo) la otra.
     */
    @Override
    public void onViewDragStateChanged(int state) {
        DismissListener listener = behavior.b;
        if (listener != null) {
            ManagerCallback callback = ((BottomBar) listener.owner).managerCallback;
            switch (state) {
                case 1, 2 ->
                        dd.d().g(callback);
                case 0 -> dd.d().h(callback);
                default -> {
                    // Sin estado propio que aceptar.
                }
            }
        }
    }

    /**
     * Desvanece la vista según la distancia arrastrada (1 hasta el umbral de inicio, 0 desde el
     * de fin). En el intervalo intermedio se deriva el alfa como la inversa del avance del
     * arrastre entre los umbrales de inicio y de fin.
     */
    @Override
    public void onViewPositionChanged(View child, int left, int top) {
        float startThreshold = child.getWidth() * behavior.f;
        float endThreshold = child.getWidth() * behavior.g;
        // The absolute value makes a drag to either side fade the same way.
        float distance = Math.abs(left - originLeft);
        if (distance <= startThreshold) {
            child.setAlpha(1.0F);
        } else if (distance >= endThreshold) {
            child.setAlpha(0.0F);
        } else {
            // In this branch startThreshold < distance < endThreshold, so the divisor is positive.
            // Example: width 200, f 0.1, g 0.6 gives thresholds 20 and 120, and distance 70 gives
            // alpha 1 - 50/100 = 0.5.
            float alpha = Math.min(
                    Math.max(
                            0.0F,
                            1.0F
                                    - ((distance - startThreshold) / (endThreshold - startThreshold))),
                    1.0F);
            child.setAlpha(alpha);
        }
    }

    /**
     * Decide qué hacer al soltar. Sin velocidad horizontal, se descarta si el desplazamiento
     * alcanza la mitad del ancho. Con velocidad, se descarta si su sentido (leído en espejo en
     * RTL) coincide con la dirección permitida, o siempre si se permite cualquiera. Al descartar,
     * la vista se lleva un ancho hacia el lado que corresponde; si no, vuelve al origen.
     */
    @Override
    public void onViewReleased(View child, float xval, float yval) {
        // The owner is cleared first so a new pointer can capture while the view settles.
        activePointerId = -1;
        int childWidth = child.getWidth();
        boolean dismiss = false;

        int targetLeft;
        // With nonzero velocity only its sign counts. Under direction 0 or 1, a fling the wrong
        // way returns to the origin even if the view was dragged past half its width.
        if (xval != 0.0F) {
            boolean isRtl = child.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
            if (behavior.e == 2) {
                dismiss = true;
            } else if (behavior.e == 0) {
                dismiss = isRtl ? xval < 0.0F : xval > 0.0F;
            } else if (behavior.e == 1) {
                dismiss = isRtl ? xval > 0.0F : xval < 0.0F;
            }
        } else {
            int offsetX = child.getLeft() - originLeft;
            // Example: width 300 gives a threshold of 150, so an offset of -150 or +150 dismisses.
            int offsetThreshold = Math.round(child.getWidth() * 0.5F);
            dismiss = Math.abs(offsetX) >= offsetThreshold;
        }

        if (dismiss) {
            // The view leaves to the left if either the velocity is negative or the view sits left
            // of its origin. Otherwise it leaves one width to the right.
            boolean isLeft = xval < 0.0F || child.getLeft() < originLeft;
            if (isLeft) {
                targetLeft = originLeft - childWidth;
            } else {
                targetLeft = originLeft + childWidth;
            }
        } else {
            targetLeft = originLeft;
        }

        DragHelper viewDragHelper = behavior.a;
        int targetTop = child.getTop();
        // A true result means a settle animation is pending, so dismissal is reported by
        // PostedAction once settling ends. A false result reports it here at once.
        if (viewDragHelper.settleCapturedViewAt(targetLeft, targetTop)) {
            child.postOnAnimation(
                    new PostedAction(
                            behavior,
                            child,
                            dismiss
                    )
            );
        } else if (dismiss) {
            DismissListener listener = behavior.b;
            if (listener != null) {
                listener.onDismiss(child);
            }
        }
    }

    @Override
    public int getViewHorizontalDragRange(View child) {
        // The range is one width, matching the widest bound in clampViewPositionHorizontal.
        return child.getWidth();
    }

    /**
     * Restringe el desplazamiento horizontal a los extremos sobre los que el arrastre está
     * permitido, invertidos según la dirección de diseño. En cualquier otra dirección el rango
     * cubre ambos sentidos (un ancho a cada lado); un sentido dirigido se limita al lado
     * correspondiente.
     */
    @Override
    public int clampViewPositionHorizontal(View child, int left, int dx) {
        boolean isRtl = child.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        int leftBound;
        int rightBound;
        if (behavior.e == 0) {
            if (isRtl) {
                leftBound = originLeft - child.getWidth();
                rightBound = originLeft;
            } else {
                leftBound = originLeft;
                rightBound = originLeft + child.getWidth();
            }
        } else if (behavior.e == 1) {
            if (isRtl) {
                leftBound = originLeft;
                rightBound = originLeft + child.getWidth();
            } else {
                leftBound = originLeft - child.getWidth();
                rightBound = originLeft;
            }
        } else {
            leftBound = originLeft - child.getWidth();
            rightBound = originLeft + child.getWidth();
        }

        // Example: LTR, direction 0, origin 0, width 200 gives bounds [0, 200], so left -50 clamps
        // to 0 and left 250 clamps to 200.
        return Math.min(Math.max(leftBound, left), rightBound);
    }

    /** El descarte es solo horizontal; el eje vertical se mantiene clavado a su valor actual. */
    @Override
    public int clampViewPositionVertical(View child, int top, int dy) {
        // Returning the current top keeps the view from moving vertically.
        return child.getTop();
    }
}
