package unnamed;

import android.view.ViewGroup;

// SKELETON: to be written for issue 8
public class yw extends ViewGroup.MarginLayoutParams {
    public int a;
    public int b;
    public yw(int width, int height) { super(width, height); }
}
