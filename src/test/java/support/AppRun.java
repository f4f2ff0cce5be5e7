package support;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;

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
        return waitFor(done, 30000);
    }

    public static boolean waitFor(BooleanSupplier done, long millis) {
        long end = System.currentTimeMillis() + millis;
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

    /** The view under root whose layout android:onClick names the method, as a user finds the button. */
    public static View withOnClick(View view, String method) throws Exception {
        java.lang.reflect.Field infoField = View.class.getDeclaredField("mListenerInfo");
        infoField.setAccessible(true);
        Object info = infoField.get(view);
        if (info != null) {
            java.lang.reflect.Field listenerField = info.getClass().getDeclaredField("mOnClickListener");
            listenerField.setAccessible(true);
            Object listener = listenerField.get(info);
            if (listener != null && listener.getClass().getName().endsWith("DeclaredOnClickListener")) {
                java.lang.reflect.Field name = listener.getClass().getDeclaredField("mMethodName");
                name.setAccessible(true);
                if (method.equals(name.get(listener))) {
                    return view;
                }
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = withOnClick(group.getChildAt(i), method);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Ends the activity so the next test starts with a new session. */
    public static void finish(ActivityController<InstantTraductor_Activity> controller) {
        controller.pause().stop().destroy();
        idle();
    }
}
