/*
 * Completion handler that forwards to its function at most once, however many times it is invoked.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicIntegerFieldUpdater;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class OnceCompletion extends CompletionHandler {
   public static final AtomicIntegerFieldUpdater invokedUpdater =
         AtomicIntegerFieldUpdater.newUpdater(OnceCompletion.class, "_invoked");
   private volatile int _invoked;
   public final Function1 handler;

   public OnceCompletion(Function1 handler) {
      this.handler = handler;
   }

   /**
    * Generic entry point: casts to Throwable and returns Unit.
    */
   public @Override
   Object invoke(Object obj) {
      invoke((Throwable) obj);
      return Unit.INSTANCE;
   }

   public @Override
   void invoke(Throwable th) {
      // The atomic switch of _invoked from 0 to 1 lets only the first caller through, even when
      // calls race on different threads.
      if (invokedUpdater.compareAndSet(this, 0, 1)) {
         handler.invoke(th);
      }
   }

}
