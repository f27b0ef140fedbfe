package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

/**
 * Forwards only the first completion to handler and ignores every later call.
 */
public final class OnceCompletion extends bk {
   public static final AtomicIntegerFieldUpdater invokedUpdater =
         AtomicIntegerFieldUpdater.newUpdater(OnceCompletion.class, "_invoked");
   private volatile int _invoked;
   public final gi handler;

   public OnceCompletion(gi handler) {
      this.handler = handler;
   }

   public @Override
   Object f(Object obj) {
      o((Throwable) obj);
      return ux.a;
   }

   public @Override
   void o(Throwable th) {
      // The compare-and-set from 0 to 1 lets exactly one caller through, even under concurrent
      // calls.
      if (invokedUpdater.compareAndSet(this, 0, 1)) {
         handler.f(th);
      }
   }

}
