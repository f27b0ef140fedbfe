package unnamed;

import android.view.View;

/** A menu item: its title, its action view, and whether that view is expanded (C). */
public final class MenuItemImpl {
    public final MenuBuilder n;
    public final CharSequence title;
    private final View actionView;
    public boolean C;

    public MenuItemImpl(MenuBuilder menu, CharSequence title, View actionView) {
        this.n = menu;
        this.title = title;
        this.actionView = actionView;
    }

    public View getActionView() {
        return actionView;
    }

    public boolean expandActionView() {
        return n.f(this);
    }

    public boolean collapseActionView() {
        return n.d(this);
    }
}
