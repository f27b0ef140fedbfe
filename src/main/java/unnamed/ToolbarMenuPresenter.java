/*
 * Lets a Toolbar show one menu item's action view in place of its normal children.
 * expandItemActionView moves the collapse button and the item's action view into the toolbar,
 * moves every other child except menuView into toolbar.hiddenViews, and marks the item expanded.
 * collapseItemActionView reverses this and restores the hidden children. expandedItem links the
 * two calls, and updateMenuView and initForMenu read it to collapse the item when it leaves the
 * menu or the menu is replaced.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

public final class ToolbarMenuPresenter
        implements MenuPresenter {

    /**
     * Menu from the latest initForMenu call; null until then.
     */
    public MenuBuilder menu;

    /**
     * Item whose action view is showing, or null when nothing is expanded.
     */
    public MenuItemImpl expandedItem;

    public final Toolbar toolbar;

    public ToolbarMenuPresenter(
            Toolbar toolbar) {

        this.toolbar = toolbar;
    }

    public @Override
    void updateMenuView() {

        // Acts only while an item is expanded: if the item is still among the menu's items nothing
        // changes, and otherwise it is collapsed, including when no menu is set.
        if (this.expandedItem != null) {

            MenuBuilder current =
                    this.menu;

            if (current != null) {

                int size =
                        current.items.size();

                for (int m = 0; m < size; m++) {

                    // The check compares identity, so a different object that is equal to the
                    // expanded item does not count as present.
                    MenuItemImpl item =
                            this.menu.getItem(m);

                    if (item == this.expandedItem) {

                        return;
                    }
                }
            }

            collapseItemActionView(this.expandedItem);
        }
    }

    public @Override
    void initForMenu(
            Context context, MenuBuilder newMenu) {

        MenuBuilder previous =
                this.menu;

        // The old menu collapses the expanded item before the switch, so its view is not left
        // expanded in the toolbar.
        if (previous != null &&
                this.expandedItem != null) {

            previous.collapseItemActionView(this.expandedItem);
        }

        this.menu = newMenu;
    }

    public @Override
    boolean onSubMenuSelected(
            SubMenuBuilder subMenu) {

        // false means this presenter never opens submenus itself.
        return false;
    }

    public @Override
    void onCloseMenu(
            MenuBuilder closedMenu,
            boolean allClosing) {
    }

    public @Override
    boolean flagActionItems() {
        // This presenter flags no action items.
        return false;
    }

    public @Override
    boolean expandItemActionView(
            MenuItemImpl item) {

        Toolbar toolbar =
                this.toolbar;

        // collapseButtonView must exist before its parent is read.
        toolbar.ensureCollapseButtonView();

        ViewParent parent =
                toolbar.collapseButtonView.getParent();

        // Moves collapseButtonView into the toolbar when it has another parent or no parent at all.
        if (parent != toolbar) {

            if (parent instanceof ViewGroup) {

                ((ViewGroup) parent)
                        .removeView(
                                toolbar.collapseButtonView);
            }

            toolbar.addView(toolbar.collapseButtonView);
        }

        View actionView =
                item.getActionView();

        // The item must have an action view, because getParent is called on it below without a
        // null check.
        toolbar.expandedActionView = actionView;

        this.expandedItem = item;

        ViewParent parent2 =
                actionView.getParent();

        if (parent2 != toolbar) {

            if (parent2 instanceof ViewGroup) {

                ((ViewGroup) parent2)
                        .removeView(
                                toolbar.expandedActionView);
            }

            // New layout params place the action view at the start, keep the toolbar's vertical
            // button gravity and tag it as viewType 2 so the loop below keeps it. Example: a
            // buttonGravity of CENTER_VERTICAL plus END becomes CENTER_VERTICAL plus START.
            Toolbar.LayoutParams h = Toolbar.defaultLayoutParams();

            h.gravity =
                    (toolbar.buttonGravity & Gravity.VERTICAL_GRAVITY_MASK) |
                            Gravity.START;

            h.viewType = 2;

            toolbar.expandedActionView.setLayoutParams(h);

            toolbar.addView(toolbar.expandedActionView);
        }

        // Hide every other child while the action view is expanded
        for (int childCount =
             toolbar.getChildCount() - 1;
             childCount >= 0; childCount--) {

            View childAt =
                    toolbar.getChildAt(
                            childCount);

            // Children other than type 2 and toolbar.menuView are removed into hiddenViews. Walking
            // from the last index down keeps removals from shifting children not yet visited.
            if (((Toolbar.LayoutParams)
                    childAt.getLayoutParams())
                            .viewType != 2 &&
                    childAt != toolbar.menuView) {

                toolbar.removeViewAt(
                        childCount);

                toolbar.hiddenViews.add(childAt);
            }
        }

        toolbar.requestLayout();

        // The item's flag and onItemsChanged run after the toolbar is laid out again, in the same
        // order as at the end of collapseItemActionView.
        item.actionViewExpanded = true;

        item.menu.onItemsChanged(false);

        View actionView2 =
                toolbar.expandedActionView;

        if (actionView2
                instanceof CollapsibleActionView) {

            ((CollapsibleActionView) actionView2)
                    .onActionViewExpanded();
        }

        // Always reports that the expansion was handled.
        return true;
    }

    public @Override
    boolean collapseItemActionView(
            MenuItemImpl item) {

        Toolbar toolbar =
                this.toolbar;

        View view = toolbar.expandedActionView;

        // The CollapsibleActionView callback runs while the view is still attached, before it is
        // removed.
        if (view
                instanceof CollapsibleActionView) {

            ((CollapsibleActionView) view)
                    .onActionViewCollapsed();
        }

        // Both the action view and collapseButtonView are taken out of the toolbar.
        toolbar.removeView(
                toolbar.expandedActionView);

        toolbar.removeView(
                toolbar.collapseButtonView);

        toolbar.expandedActionView = null;

        ArrayList arrayList =
                toolbar.hiddenViews;

        // hiddenViews was filled from the last child to the first, so walking it backwards re-adds
        // the children in their original order.
        for (int size =
             arrayList.size() - 1;
             size >= 0; size--) {

            toolbar.addView(
                    (View) arrayList.get(
                            size));
        }

        // Cleared so the next expansion starts with an empty hiddenViews.
        arrayList.clear();

        // Clearing expandedItem stops updateMenuView and initForMenu from collapsing a second
        // time.
        this.expandedItem = null;

        toolbar.requestLayout();

        item.actionViewExpanded = false;

        item.menu.onItemsChanged(false);

        return true;
    }
}
