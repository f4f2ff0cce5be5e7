package talnelio.InstantTraductor;

/** The camera screen's LangOrigSelectListener: CamaraRouter kind 21. */
final class LangOrigSelectListener extends CamaraRouter {
    LangOrigSelectListener(Camara_Activity activity) {
        super(activity, 21);
    }
}
