package talnelio.InstantTraductor;

/** The camera screen's PopupItemListener: CamaraRouter kind 15. */
final class PopupItemListener extends CamaraRouter {
    PopupItemListener(Camara_Activity activity) {
        super(activity, 15);
    }
}
