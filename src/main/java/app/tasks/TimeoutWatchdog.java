/*
 * Starts a thread in its constructor that waits up to timeoutMs on a one-count latch. If the wait
 * expires or is interrupted, it calls finish() on the target while the target is still reachable.
 * The weak reference keeps the watchdog from holding the target alive.
 */
package app.tasks;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class TimeoutWatchdog extends Thread {
   public final WeakReference targetRef;
   public final long timeoutMs;
   public final CountDownLatch latch;
   /**
    * Set only when the watchdog itself called finish().
    */
   public boolean timedOut;

   public TimeoutWatchdog(TimedClient target, long timeoutMs) {
      this.targetRef = new WeakReference(target);
      this.timeoutMs = timeoutMs;
      this.latch = new CountDownLatch(1);
      this.timedOut = false;
      this.start();
   }

   public final void run() {
      Reference ref = this.targetRef;

      try {
         if (!this.latch.await(this.timeoutMs, TimeUnit.MILLISECONDS)) {
            TimedClient target = (TimedClient)ref.get();
            if (target != null) {
               target.finish();
               this.timedOut = true;
            }
         }
      } catch (InterruptedException e) {
         TimedClient target = (TimedClient)ref.get();
         if (target != null) {
            target.finish();
            this.timedOut = true;
         }
      }

   }
}
