package unnamed;

import android.view.View;
import android.view.Window;

/** The bar appearance below API 26: the decor's light status bar flag; navigation is left. */
public class m00 extends wj {
    public final View decor;

    public m00(Window window) {
        decor = window.getDecorView();
    }

    /** Sets or clears one of the decor's system UI visibility flags. */
    final void flag(int flag, boolean on) {
        int flags = decor.getSystemUiVisibility();
        decor.setSystemUiVisibility(on ? flags | flag : flags & ~flag);
    }

    @Override
    public void E(boolean light) {
        // 8192: SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.
        flag(8192, light);
    }

    @Override
    public void D(boolean light) {
    }
}
