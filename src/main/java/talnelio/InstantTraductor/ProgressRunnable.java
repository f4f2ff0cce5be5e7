package talnelio.InstantTraductor;

/** The camera screen's ProgressRunnable: CamaraRouter kind 2. */
final class ProgressRunnable extends CamaraRouter {
    ProgressRunnable(Camara_Activity activity) {
        super(activity, 2);
    }
}
