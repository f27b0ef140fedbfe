package unnamed;

import android.view.Window;

/** The bar appearance of API 26 to 29: the decor's light status and navigation bar flags. */
public final class n00 extends m00 {
    public n00(Window window) {
        super(window);
    }

    @Override
    public void D(boolean light) {
        // 16: SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.
        flag(16, light);
    }
}
