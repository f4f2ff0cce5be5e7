package talnelio.InstantTraductor;

/** The camera screen's PickImageThread: runs CamaraRouter kind 20. */
final class PickImageThread extends Thread {
    PickImageThread(Camara_Activity activity) {
        super(new CamaraRouter(activity, 20));
    }
}
