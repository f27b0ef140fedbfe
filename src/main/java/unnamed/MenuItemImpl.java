/*
 * Ties an item to the MenuBuilder that created it. Expand and collapse go through that menu, which
 * decides by asking its presenters.
 */
package unnamed;

import android.view.View;

/** A menu item: its title, its action view, and whether that view is expanded. */
public final class MenuItemImpl {
    public final MenuBuilder menu;
    public final CharSequence title;
    private final View actionView;
    public boolean actionViewExpanded;

    public MenuItemImpl(MenuBuilder menu, CharSequence title, View actionView) {
        this.menu = menu;
        this.title = title;
        this.actionView = actionView;
    }

    public View getActionView() {
        return actionView;
    }

    public boolean expandActionView() {
        // Returns false when no presenter of the menu accepts the item.
        return menu.expandItemActionView(this);
    }

    public boolean collapseActionView() {
        return menu.collapseItemActionView(this);
    }
}
