package talnelio.InstantTraductor;

/** The camera screen's ConfigLangSelectListener: CamaraRouter kind 6. */
final class ConfigLangSelectListener extends CamaraRouter {
    ConfigLangSelectListener(Camara_Activity activity) {
        super(activity, 6);
    }
}
