package talnelio.InstantTraductor;

/** The camera screen's WorkerThread: runs CamaraRouter kind 19. */
final class WorkerThread extends Thread {
    WorkerThread(Camara_Activity activity) {
        super(new CamaraRouter(activity, 19));
    }
}
