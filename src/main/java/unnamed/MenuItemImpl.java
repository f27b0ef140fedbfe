package unnamed;

import android.view.View;

// SKELETON: to be written for issue 8
public class MenuItemImpl {
    public boolean C;
    public MenuBuilder n;
    public View getActionView() { return null; }
    public boolean collapseActionView() { return false; }
}
