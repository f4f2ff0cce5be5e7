package support;

import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPausedSystemClock;

/**
 * SystemClock as on a device for the app's wait loops: SystemClock.sleep really sleeps (Robolectric's
 * own clock only moves on, so `while (waiting) SystemClock.sleep(333)` spins and the main thread's
 * network check Helpers.checkConnection never lets its checking thread finish). The Robolectric
 * clock still moves on by the slept time. Use with @Config(shadows = RealSleepClock.class).
 */
@Implements(value = SystemClock.class, isInAndroidSdk = false)
public class RealSleepClock extends ShadowPausedSystemClock {

    @Implementation
    protected static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        ShadowPausedSystemClock.sleep(millis);
    }
}
