/*
 * Adds light navigation bars to the decor-flag approach, reusing the parent's flag helper for both
 * bars.
 */
package unnamed;

import android.view.View;
import android.view.Window;

/** The bar appearance of API 26 to 29: the decor's light status and navigation bar flags. */
public final class WindowInsetsControllerImpl26 extends WindowInsetsControllerImpl23 {
    public WindowInsetsControllerImpl26(Window window) {
        super(window);
    }

    @Override
    public void setAppearanceLightNavigationBars(boolean light) {
        flag(View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, light);
    }
}
