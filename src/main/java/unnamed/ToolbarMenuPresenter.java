package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

/**
 * Expands a menu item's action view inside the toolbar, hiding the other children, and puts them
 * back on collapse.
 */
public final class ToolbarMenuPresenter
        implements yn {

    public MenuBuilder menu;

    public MenuItemImpl expandedItem;

    public final Toolbar toolbar;

    public ToolbarMenuPresenter(
            Toolbar toolbar) {

        this.toolbar = toolbar;
    }

    /**
     * Collapses the expanded item if it is no longer in the current menu.
     */
    public @Override
    void g() {

        if (this.expandedItem != null) {

            MenuBuilder current =
                    this.menu;

            if (current != null) {

                int size =
                        current.f.size();

                for (int m = 0; m < size; m++) {

                    MenuItemImpl item =
                            this.menu.getItem(m);

                    if (item == this.expandedItem) {

                        return;
                    }
                }
            }

            c(this.expandedItem);
        }
    }

    public @Override
    void i(
            Context context, MenuBuilder newMenu) {

        MenuBuilder previous =
                this.menu;

        // The previous menu is told to collapse the expanded item before the new menu replaces it.
        if (previous != null &&
                this.expandedItem != null) {

            previous.d(this.expandedItem);
        }

        this.menu = newMenu;
    }

    /**
     * Submenus are never handled here.
     */
    public @Override
    boolean j(
            kv subMenu) {

        return false;
    }

    public @Override
    void a(
            MenuBuilder closedMenu,
            boolean allClosing) {
    }

    public @Override
    boolean k() {
        return false;
    }

    public @Override
    boolean f(
            MenuItemImpl item) {

        Toolbar toolbar =
                this.toolbar;

        toolbar.c();

        ViewParent parent =
                toolbar.k.getParent();

        // Moves k into the toolbar when it has another parent or no parent at all.
        if (parent != toolbar) {

            if (parent instanceof ViewGroup) {

                ((ViewGroup) parent)
                        .removeView(
                                toolbar.k);
            }

            toolbar.addView(toolbar.k);
        }

        View actionView =
                item.getActionView();

        toolbar.l = actionView;

        this.expandedItem = item;

        // The action view must be non-null, since its parent is read directly.
        ViewParent parent2 =
                actionView.getParent();

        if (parent2 != toolbar) {

            if (parent2 instanceof ViewGroup) {

                ((ViewGroup) parent2)
                        .removeView(
                                toolbar.l);
            }

            yw h = Toolbar.h();

            // Keeps only the vertical gravity bits of toolbar.q (112 is the vertical mask) and
            // adds 8388611, which is Gravity.START.
            h.a =
                    (toolbar.q & 112) |
                            8388611;

            // Type 2 marks views added for the expanded item, so the loop below leaves them in
            // place.
            h.b = 2;

            toolbar.l.setLayoutParams(h);

            toolbar.addView(toolbar.l);
        }

        // Hide every other child while the action view is expanded
        for (int childCount =
             toolbar.getChildCount() - 1;
             childCount >= 0; childCount--) {

            View childAt =
                    toolbar.getChildAt(
                            childCount);

            // Children other than type 2 and toolbar.d are removed into H. Walking from the last
            // index down keeps removals from shifting children not yet visited.
            if (((yw)
                    childAt.getLayoutParams())
                            .b != 2 &&
                    childAt != toolbar.d) {

                toolbar.removeViewAt(
                        childCount);

                toolbar.H.add(childAt);
            }
        }

        toolbar.requestLayout();

        item.C = true;

        item.n.p(false);

        View actionView2 =
                toolbar.l;

        if (actionView2
                instanceof g8) {

            ((g8) actionView2)
                    .onActionViewExpanded();
        }

        return true;
    }

    public @Override
    boolean c(
            MenuItemImpl item) {

        Toolbar toolbar =
                this.toolbar;

        View view = toolbar.l;

        if (view
                instanceof g8) {

            ((g8) view)
                    .onActionViewCollapsed();
        }

        // Both the action view and k are taken out of the toolbar.
        toolbar.removeView(
                toolbar.l);

        toolbar.removeView(
                toolbar.k);

        toolbar.l = null;

        ArrayList arrayList =
                toolbar.H;

        // H was filled from the last child to the first, so walking it backwards re-adds the
        // children in their original order.
        for (int size =
             arrayList.size() - 1;
             size >= 0; size--) {

            toolbar.addView(
                    (View) arrayList.get(
                            size));
        }

        // Cleared so the next expansion starts with an empty H.
        arrayList.clear();

        this.expandedItem = null;

        toolbar.requestLayout();

        item.C = false;

        item.n.p(false);

        return true;
    }
}
