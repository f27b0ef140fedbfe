/*
 * Holds a menu's items and passes every change to its presenters, in the order they were added.
 * Adding an item notifies them at once. Expanding or collapsing an action view asks each presenter
 * in turn and stops at the first that accepts. expandedItem is the only shared state, and it is
 * rolled back when no presenter accepts.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * A menu: its items, those listed outside the toolbar, the presenters that show it, and the
 * item whose action view is expanded.
 */
public final class MenuBuilder {
    public final Context context;
    public final ArrayList items = new ArrayList();
    public final ArrayList nonActionItems = new ArrayList();
    public final ArrayList<MenuPresenter> presenters = new ArrayList<>();
    public MenuItemImpl expandedItem;

    public MenuBuilder(Context context) {
        this.context = context;
    }

    /** Adds an item; actionView may be null. */
    public MenuItemImpl add(CharSequence title, View actionView) {
        MenuItemImpl item = new MenuItemImpl(this, title, actionView);
        items.add(item);
        // Only presenters already added hear about this item; later ones receive the menu through
        // their own initForMenu.
        onItemsChanged(true);
        return item;
    }

    public MenuItemImpl getItem(int i) {
        return (MenuItemImpl) items.get(i);
    }

    /** Fills nonActionItems: no item is an action button here, so all of them. */
    public void flagActionItems() {
        nonActionItems.clear();
        nonActionItems.addAll(items);
    }

    public void addPresenter(MenuPresenter presenter) {
        presenters.add(presenter);
        presenter.initForMenu(context, this);
    }

    /**
     * Expands item through the first presenter that takes it; expandedItem is set first, for their
     * updateMenuView().
     */
    public boolean expandItemActionView(MenuItemImpl item) {
        expandedItem = item;
        for (MenuPresenter presenter : presenters) {
            if (presenter.expandItemActionView(item)) {
                return true;
            }
        }
        // No presenter took the item. For example, with only ListMenuPresenter, whose default
        // refuses, expand returns false and expandedItem ends up null.
        expandedItem = null;
        return false;
    }

    /** Collapses item when it is the expanded one. */
    public boolean collapseItemActionView(MenuItemImpl item) {
        // A different item, or null, is refused without asking any presenter.
        if (expandedItem != item) {
            return false;
        }
        expandedItem = null;
        for (MenuPresenter presenter : presenters) {
            if (presenter.collapseItemActionView(item)) {
                return true;
            }
        }
        // No presenter collapsed the item, so it stays recorded as expanded.
        expandedItem = item;
        return false;
    }

    public void onItemsChanged(boolean changed) {
        for (MenuPresenter presenter : presenters) {
            presenter.updateMenuView();
        }
    }
}
