package talnelio.InstantTraductor;

/** The camera screen's CaptureDoneRunnable: CamaraRouter kind 1. */
final class CaptureDoneRunnable extends CamaraRouter {
    CaptureDoneRunnable(Camara_Activity activity) {
        super(activity, 1);
    }
}
