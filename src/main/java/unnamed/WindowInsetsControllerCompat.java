/*
 * Subclasses decide how these two calls reach the window: through decor flags or through the
 * insets controller.
 */
package unnamed;

/** Sets a window's bar appearance: light status bars (dark icons) and light navigation bars. */
public abstract class WindowInsetsControllerCompat {
    public abstract void setAppearanceLightStatusBars(boolean light);

    public abstract void setAppearanceLightNavigationBars(boolean light);
}
