/*
 * Builds an asynchronous Handler for a Looper. It uses Handler.createAsync on API 28 and later,
 * the three-argument constructor with async true on older releases, and a plain Handler when that
 * constructor is absent. The static initializer builds a HandlerDispatcher on the main looper and
 * turns any failure into a Result.Failure, so class loading does not fail.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.Choreographer;

import java.lang.reflect.Constructor;

import kotlin.Result;

public abstract class MainThreadHandler {

    public static final Handler createHandler(Looper looper) {
        try {
            if (Build.VERSION.SDK_INT >= 28) {

                // createAsync is found by name through reflection; any failure in the lookup or
                // the invoke is rethrown unchanged by sneakyThrow.
                Object invoke = Handler.class
                        .getDeclaredMethod(
                                "createAsync", Looper.class)
                        .invoke(null, looper);

                return (Handler) invoke;
            } else {

                Constructor<Handler> constructor;
                try {

                    constructor = Handler.class
                            .getDeclaredConstructor(
                                    Looper.class, Handler.Callback.class, boolean.class);

                } catch (NoSuchMethodException e) {

                    // Without that constructor the returned handler is synchronous.
                    return new Handler(looper);
                }

                // Asynchronous handler through the hidden constructor
                return constructor.newInstance(looper, null, true);
            }
        } catch (Throwable throwable) {
            throw sneakyThrow(throwable);
        }
    }

    private static volatile Choreographer choreographer;

    static {
        Object result;

        try {

            result = new HandlerDispatcher(createHandler(Looper.getMainLooper()), false);

        } catch (Throwable th) {

            result = new Result.Failure(th);
        }

        HandlerDispatcher mainDispatcher = (HandlerDispatcher) (
                result instanceof Result.Failure ? null : result);
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
