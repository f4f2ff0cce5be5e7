package talnelio.InstantTraductor;

/** The camera screen's OcrDoneRunnable: CamaraRouter kind 0. */
final class OcrDoneRunnable extends CamaraRouter {
    OcrDoneRunnable(Camara_Activity activity) {
        super(activity, 0);
    }
}
