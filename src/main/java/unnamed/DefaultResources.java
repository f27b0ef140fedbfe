/*
 * Abstract Resources base whose constructor passes null to the superclass; DEFAULT_FLAGS is zero.
 */
package unnamed;

import android.content.res.Resources;

public abstract class DefaultResources extends Resources {

    public static final int
            DEFAULT_FLAGS = 0;

    protected DefaultResources() {

        super(null);
    }

}
