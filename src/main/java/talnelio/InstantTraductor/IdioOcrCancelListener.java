package talnelio.InstantTraductor;

/** The camera screen's IdioOcrCancelListener: CamaraRouter kind 17. */
final class IdioOcrCancelListener extends CamaraRouter {
    IdioOcrCancelListener(Camara_Activity activity) {
        super(activity, 17);
    }
}
