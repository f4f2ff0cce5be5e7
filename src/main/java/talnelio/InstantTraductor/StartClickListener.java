package talnelio.InstantTraductor;

/** The camera screen's StartClickListener: CamaraRouter kind 23. */
final class StartClickListener extends CamaraRouter {
    StartClickListener(Camara_Activity activity) {
        super(activity, 23);
    }
}
