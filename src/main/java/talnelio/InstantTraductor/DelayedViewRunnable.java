package talnelio.InstantTraductor;

/** The camera screen's DelayedViewRunnable: CamaraRouter kind 25. */
final class DelayedViewRunnable extends CamaraRouter {
    DelayedViewRunnable(Camara_Activity activity) {
        super(activity, 25);
    }
}
