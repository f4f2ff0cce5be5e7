package talnelio.InstantTraductor;

/** The camera screen's InfoCloseListener: CamaraRouter kind 5. */
final class InfoCloseListener extends CamaraRouter {
    InfoCloseListener(Camara_Activity activity) {
        super(activity, 5);
    }
}
