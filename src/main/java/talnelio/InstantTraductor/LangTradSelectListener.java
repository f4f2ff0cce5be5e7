package talnelio.InstantTraductor;

/** The camera screen's LangTradSelectListener: CamaraRouter kind 22. */
final class LangTradSelectListener extends CamaraRouter {
    LangTradSelectListener(Camara_Activity activity) {
        super(activity, 22);
    }
}
