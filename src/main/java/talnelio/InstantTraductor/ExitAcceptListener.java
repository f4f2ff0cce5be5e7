package talnelio.InstantTraductor;

/** The camera screen's ExitAcceptListener: CamaraRouter kind 12. */
final class ExitAcceptListener extends CamaraRouter {
    ExitAcceptListener(Camara_Activity activity) {
        super(activity, 12);
    }
}
