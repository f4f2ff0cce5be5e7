package MyLib.process;

/**
 * The state of the older screens' background work, shared by the screen and its threads. The run
 * (OCR then translation): running, its phase (1 OCR, 2 translation), a start report the screen's
 * wait consumes, and a stop request. mode: the file job under way (1 an OCR data file installed,
 * 3 a download, 0 none). active: the screen wants the work.
 */
public final class ProcessState {

    private static volatile boolean running = false, started = false, stopped = false, active = false;
    private static volatile int phase = 0, mode = 0;

    /** A run begins: running in phase 1, start reported, no stop requested. */
    public static void start() {
        stopped = false;
        phase = 1;
        running = true;
        started = true;
    }

    public static void finish() {
        running = false;
    }

    /** Asks the run and the file jobs to stop. */
    public static void stop() {
        stopped = true;
    }

    public static boolean isStopped() {
        return stopped;
    }

    public static boolean isRunning() {
        return running;
    }

    public static int getPhase() {
        return phase;
    }

    public static void setPhase(int value) {
        phase = value;
    }

    public static boolean isStarted() {
        return started;
    }

    public static void setStarted(boolean value) {
        started = value;
    }

    public static int getMode() {
        return mode;
    }

    public static void setMode(int value) {
        mode = value;
    }

    public static void setActive(boolean value) {
        active = value;
    }
}
