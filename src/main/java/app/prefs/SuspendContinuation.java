/*
 * Resumes a ResultRunnable from this frame each time a suspended call completes.
 */
package app.prefs;

import continuation.ContinuationFrame;

public final class SuspendContinuation extends ContinuationFrame {
   public ResultRunnable caller;
   public Object result;
   public int label;
   public final ResultRunnable body;

   public SuspendContinuation(ResultRunnable body, ContinuationFrame completion) {
      super(completion);
      this.body = body;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Stores the result, sets the high bit of label while keeping its lower bits, then re-enters
      // body with this frame.
      this.label |= Integer.MIN_VALUE;
      return this.body.execute(null, this);
   }
}
