package unnamed;

import android.content.Context;
import android.view.LayoutInflater;

/** Shows a menu as a list: keeps its MenuItemAdapter fresh whenever the menu changes. */
public final class yl implements yn {
    public LayoutInflater e;
    public MenuBuilder f;
    public MenuItemAdapter adapter;

    public @Override
    void i(Context context, MenuBuilder menu) {
        e = LayoutInflater.from(context);
        f = menu;
        adapter = new MenuItemAdapter(this);
    }

    public @Override
    void g() {
        adapter.notifyDataSetChanged();
    }
}
