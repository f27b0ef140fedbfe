/*
 * Created empty and filled in by MenuBuilder.addPresenter through initForMenu. Before that call,
 * updateMenuView would fail on a null adapter.
 */
package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

/** Shows a menu as a list: keeps its MenuItemAdapter fresh whenever the menu changes. */
public final class ListMenuPresenter implements MenuPresenter {
    public LayoutInflater inflater;
    public MenuBuilder menu;
    public MenuItemAdapter adapter;

    public @Override
    void initForMenu(Context context, MenuBuilder menu) {
        inflater = LayoutInflater.from(context);
        this.menu = menu;
        adapter = new MenuItemAdapter(this);
    }

    public @Override
    void updateMenuView() {
        adapter.notifyDataSetChanged();
    }
}
