/*
 * Applies light status bars by toggling a flag on the window's decor view, which is fetched once
 * at construction.
 */
package unnamed;

import android.view.View;
import android.view.Window;

/** The bar appearance below API 26: the decor's light status bar flag; navigation is left. */
public class WindowInsetsControllerImpl23 extends WindowInsetsControllerCompat {
    public final View decor;

    public WindowInsetsControllerImpl23(Window window) {
        decor = window.getDecorView();
    }

    /** Sets or clears one of the decor's system UI visibility flags. */
    final void flag(int flag, boolean on) {
        // Reads and then writes back the whole flag set, so other flags stay as they were.
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }

    @Override
    public void setAppearanceLightStatusBars(boolean light) {
        flag(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, light);
    }

    /**
     * Does nothing here; the API 26 subclass overrides it.
     */
    @Override
    public void setAppearanceLightNavigationBars(boolean light) {
    }
}
