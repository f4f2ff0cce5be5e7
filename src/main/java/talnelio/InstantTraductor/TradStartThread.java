package talnelio.InstantTraductor;

/** The camera screen's TradStartThread: runs CamaraRouter kind 13. */
final class TradStartThread extends Thread {
    TradStartThread(Camara_Activity activity) {
        super(new CamaraRouter(activity, 13));
    }
}
