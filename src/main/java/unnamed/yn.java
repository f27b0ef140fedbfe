package unnamed;

import android.content.Context;

// SKELETON: to be written for issue 8
public interface yn {
    void g();
    void i(Context context, MenuBuilder menu);
    boolean j(kv subMenu);
    void a(MenuBuilder menu, boolean allClosing);
    boolean k();
    boolean f(MenuItemImpl item);
    boolean c(MenuItemImpl item);
}
