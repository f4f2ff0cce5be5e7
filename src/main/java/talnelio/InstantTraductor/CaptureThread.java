package talnelio.InstantTraductor;

/** The camera screen's CaptureThread: runs CamaraRouter kind 14. */
final class CaptureThread extends Thread {
    CaptureThread(Camara_Activity activity) {
        super(new CamaraRouter(activity, 14));
    }
}
