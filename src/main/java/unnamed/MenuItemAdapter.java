/*
 * Lists a menu's non-action items for a ListMenuPresenter and leaves out the item whose action
 * view is expanded. selectedIndex records that item's position. getCount subtracts one for it, and
 * getItem shifts later positions past it. notifyDataSetChanged recomputes the position before the
 * list refreshes.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.platinumcompanion.android.R;

import java.util.ArrayList;

public final class MenuItemAdapter extends BaseAdapter {

    public final ListMenuPresenter owner;

    /**
     * -1 means no item is hidden.
     */
    public int selectedIndex = -1;

    public MenuItemAdapter(ListMenuPresenter presenter) {

        super();

        this.owner = presenter;

        // The hidden position is computed once at construction, so the first getCount is already
        // correct.
        syncSelection();
    }

    /**
     * Stores the expanded item's position in menu.nonActionItems. It is -1 when nothing is
     * expanded or the item is no longer listed.
     */
    public void syncSelection() {

        MenuBuilder menu =
                this.owner.menu;

        MenuItemImpl expanded =
                menu.expandedItem;

        if (expanded != null) {

            // Every read of menu.nonActionItems in this class is preceded by menu.flagActionItems().
            menu.flagActionItems();

            ArrayList arrayList =
                    menu.nonActionItems;

            int size = arrayList.size();

            for (int m = 0; m < size; m++) {

                MenuItemImpl item = (MenuItemImpl)
                        arrayList.get(m);

                if (item == expanded) {

                    this.selectedIndex = m;

                    return;
                }
            }
        }

        this.selectedIndex = -1;
    }

    public @Override
    int getCount() {

        MenuBuilder menu =
                this.owner.menu;

        menu.flagActionItems();

        int size =
                menu.nonActionItems.size();

        int selectedIndex =
                this.selectedIndex;

        // With 5 non-action items and one hidden, the list shows 4 rows.
        return selectedIndex < 0
                ? size
                : size - 1;
    }

    public @Override
    MenuItemImpl getItem(int i) {

        MenuBuilder menu = this.owner.menu;

        menu.flagActionItems();

        ArrayList arrayList = menu.nonActionItems;

        int selected = this.selectedIndex;

        // The expanded item is hidden, so later positions shift by one
        if (selected >= 0 && i >= selected) {

            i++;
        }

        // Example: with selectedIndex 2, positions 0 and 1 read items 0 and 1, and position 2
        // reads item 3.
        return (MenuItemImpl)
                arrayList.get(i);
    }

    public @Override
    long getItemId(int i) {

        return i;
    }

    public @Override
    View getView(int position, View view, ViewGroup viewGroup) {

        if (view == null) {

            // A recycled view is reused as given; a new row is inflated from the list menu item
            // layout, and either way the view is cast to zn below.
            view = this.owner.inflater
                    .inflate(
                            R.layout.abc_list_menu_item_layout,
                            viewGroup,
                            false);
        }

        zn itemView =
                (zn) view;

        MenuItemImpl item = getItem(position);

        itemView.initialize(item);

        return view;
    }

    public @Override
    void notifyDataSetChanged() {

        // The hidden position is recomputed first, so getCount and getItem agree with the
        // refreshed data.
        syncSelection();

        super.notifyDataSetChanged();
    }
}
