package talnelio.InstantTraductor;

/** The camera screen's MenuListItemListener: CamaraRouter kind 16. */
final class MenuListItemListener extends CamaraRouter {
    MenuListItemListener(Camara_Activity activity) {
        super(activity, 16);
    }
}
