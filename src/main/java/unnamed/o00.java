package unnamed;

import android.view.Window;
import android.view.WindowInsetsController;

/** The bar appearance from API 30: the window's WindowInsetsController. */
public final class o00 extends wj {
    public final WindowInsetsController controller;

    public o00(Window window) {
        controller = window.getInsetsController();
    }

    @Override
    public void E(boolean light) {
        // 8: APPEARANCE_LIGHT_STATUS_BARS.
        controller.setSystemBarsAppearance(light ? 8 : 0, 8);
    }

    @Override
    public void D(boolean light) {
        // 16: APPEARANCE_LIGHT_NAVIGATION_BARS.
        controller.setSystemBarsAppearance(light ? 16 : 0, 16);
    }
}
