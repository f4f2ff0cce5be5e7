package support;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import server.LocalServer;
import talnelio.InstantTraductor.InstantTraductor_Activity;

/**
 * Runs the app as a user would: the local server started once, the app's one server setting
 * pointed at it, the main activity started through its launcher intent.
 */
public final class AppRun {

    public static LocalServer server;

    public static synchronized LocalServer server() {
        if (server == null) {
            server = LocalServer.start(0);
        }
        System.setProperty("instanttraductor.server", "127.0.0.1:" + server.port());
        return server;
    }

    public static ActivityController<InstantTraductor_Activity> launch() {
        server();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClassName("talnelio.InstantTraductor", "talnelio.InstantTraductor.InstantTraductor_Activity");
        ActivityController<InstantTraductor_Activity> controller =
                Robolectric.buildActivity(InstantTraductor_Activity.class, launch).setup();
        idle();
        return controller;
    }

    /** Runs what the main thread has been handed. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets the app's threads work, running the main thread's posts, until done or 30 s pass. */
    public static boolean waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            if (done.getAsBoolean()) {
                return true;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return false;
    }

    /** Ends the activity so the next test starts with a new session. */
    public static void finish(ActivityController<InstantTraductor_Activity> controller) {
        controller.pause().stop().destroy();
        idle();
    }
}
