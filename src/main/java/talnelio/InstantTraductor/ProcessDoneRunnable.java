package talnelio.InstantTraductor;

/** The camera screen's ProcessDoneRunnable: CamaraRouter kind 3. */
final class ProcessDoneRunnable extends CamaraRouter {
    ProcessDoneRunnable(Camara_Activity activity) {
        super(activity, 3);
    }
}
