package unnamed;

import android.view.ViewGroup;

/** A toolbar child's layout params: gravity a, and view type b (2: shown for the expanded item). */
public final class yw extends ViewGroup.MarginLayoutParams {
    public int a;
    public int b;

    public yw(int width, int height) {
        super(width, height);
    }
}
