/*
 * invoke(Throwable) overloads Function1's invoke(Object), which a concrete subclass must still
 * implement.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

/** A completion handler: a function of the failure (or null) that also takes it through invoke. */
public abstract class CompletionHandler implements Function1 {
    public abstract void invoke(Throwable th);
}
