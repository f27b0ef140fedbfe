package unnamed;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;

/**
 * A menu: its items (f), those listed outside the toolbar (j), the presenters that show it, and the
 * item whose action view is expanded (v).
 */
public final class MenuBuilder {
    public final Context context;
    public final ArrayList f = new ArrayList();
    public final ArrayList j = new ArrayList();
    public final ArrayList<yn> presenters = new ArrayList<>();
    public MenuItemImpl v;

    public MenuBuilder(Context context) {
        this.context = context;
    }

    /** Adds an item; actionView may be null. */
    public MenuItemImpl add(CharSequence title, View actionView) {
        MenuItemImpl item = new MenuItemImpl(this, title, actionView);
        f.add(item);
        p(true);
        return item;
    }

    public MenuItemImpl getItem(int i) {
        return (MenuItemImpl) f.get(i);
    }

    /** Fills j: no item is an action button here, so all of them. */
    public void i() {
        j.clear();
        j.addAll(f);
    }

    public void addPresenter(yn presenter) {
        presenters.add(presenter);
        presenter.i(context, this);
    }

    /** Expands item through the first presenter that takes it; v is set first, for their g(). */
    public boolean f(MenuItemImpl item) {
        v = item;
        for (yn presenter : presenters) {
            if (presenter.f(item)) {
                return true;
            }
        }
        v = null;
        return false;
    }

    /** Collapses item when it is the expanded one. */
    public boolean d(MenuItemImpl item) {
        if (v != item) {
            return false;
        }
        v = null;
        for (yn presenter : presenters) {
            if (presenter.c(item)) {
                return true;
            }
        }
        v = item;
        return false;
    }

    public void p(boolean changed) {
        for (yn presenter : presenters) {
            presenter.g();
        }
    }
}
