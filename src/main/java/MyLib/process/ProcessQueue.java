package MyLib.process;

import java.util.ArrayList;

/** Work waiting for the older screens' background run; the back key empties it. */
public final class ProcessQueue {

    private static final ArrayList<Runnable> jobs = new ArrayList<>();

    public static synchronized void clear() {
        jobs.clear();
    }
}
