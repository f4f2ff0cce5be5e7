package talnelio.InstantTraductor;

/** The camera screen's ConfigSaveListener: CamaraRouter kind 8. */
final class ConfigSaveListener extends CamaraRouter {
    ConfigSaveListener(Camara_Activity activity) {
        super(activity, 8);
    }
}
