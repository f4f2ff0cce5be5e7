package talnelio.InstantTraductor;

/** The camera screen's IdioOcrAcceptListener: CamaraRouter kind 18. */
final class IdioOcrAcceptListener extends CamaraRouter {
    IdioOcrAcceptListener(Camara_Activity activity) {
        super(activity, 18);
    }
}
