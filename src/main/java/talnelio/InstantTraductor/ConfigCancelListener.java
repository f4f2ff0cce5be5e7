package talnelio.InstantTraductor;

/** The camera screen's ConfigCancelListener: CamaraRouter kind 7. */
final class ConfigCancelListener extends CamaraRouter {
    ConfigCancelListener(Camara_Activity activity) {
        super(activity, 7);
    }
}
