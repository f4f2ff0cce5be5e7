package talnelio.InstantTraductor;

/** The camera screen's ProcessCancelledRunnable: CamaraRouter kind 4. */
final class ProcessCancelledRunnable extends CamaraRouter {
    ProcessCancelledRunnable(Camara_Activity activity) {
        super(activity, 4);
    }
}
