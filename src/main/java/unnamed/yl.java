package unnamed;

import android.view.LayoutInflater;

// SKELETON: to be written for issue 8
public class yl {
    public LayoutInflater e;
    public MenuBuilder f;
}
