/*
 * Only updateMenuView and initForMenu are required. Every other hook defaults to refusing (false)
 * or doing nothing, so MenuBuilder's expand and collapse fail for a presenter that keeps the
 * defaults.
 */
package unnamed;

import android.content.Context;

/**
 * A menu presenter: shows a MenuBuilder and expands or collapses its items' action views.
 */
public interface MenuPresenter {

    /** The menu changed. */
    void updateMenuView();

    /** Takes the menu to show. */
    void initForMenu(Context context, MenuBuilder menu);

    default boolean onSubMenuSelected(SubMenuBuilder subMenu) { return false; }

    default void onCloseMenu(MenuBuilder menu, boolean allClosing) { }

    default boolean flagActionItems() { return false; }

    default boolean expandItemActionView(MenuItemImpl item) { return false; }

    default boolean collapseItemActionView(MenuItemImpl item) { return false; }
}
