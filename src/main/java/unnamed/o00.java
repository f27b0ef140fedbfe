package unnamed;

import android.view.Window;

// SKELETON: to be written for issue 7
public class o00 extends wj {
    public o00(Window window) {
    }
    public void E(boolean light) {
    }
    public void D(boolean light) {
    }
}
