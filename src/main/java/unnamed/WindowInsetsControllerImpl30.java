/*
 * Forwards both appearance calls to the WindowInsetsController taken from the window once at
 * construction.
 */
package unnamed;

import android.view.Window;
import android.view.WindowInsetsController;

/** The bar appearance from API 30: the window's WindowInsetsController. */
public final class WindowInsetsControllerImpl30 extends WindowInsetsControllerCompat {
    public final WindowInsetsController controller;

    public WindowInsetsControllerImpl30(Window window) {
        controller = window.getInsetsController();
    }

    @Override
    public void setAppearanceLightStatusBars(boolean light) {
        // The second argument is the mask, so only the status-bar bit changes. Passing the bit
        // sets it and passing 0 clears it, and the navigation-bar bit is left as it was.
        controller.setSystemBarsAppearance(
                light ? WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS : 0,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS);
    }

    @Override
    public void setAppearanceLightNavigationBars(boolean light) {
        controller.setSystemBarsAppearance(
                light ? WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS : 0,
                WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }
}
