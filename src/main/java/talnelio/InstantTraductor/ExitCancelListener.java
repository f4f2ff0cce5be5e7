package talnelio.InstantTraductor;

/** The camera screen's ExitCancelListener: CamaraRouter kind 11. */
final class ExitCancelListener extends CamaraRouter {
    ExitCancelListener(Camara_Activity activity) {
        super(activity, 11);
    }
}
