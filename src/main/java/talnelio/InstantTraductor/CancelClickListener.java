package talnelio.InstantTraductor;

/** The camera screen's CancelClickListener: CamaraRouter kind 24. */
final class CancelClickListener extends CamaraRouter {
    CancelClickListener(Camara_Activity activity) {
        super(activity, 24);
    }
}
