package unnamed;

import android.content.Context;

/**
 * A menu presenter: shows a MenuBuilder and expands (f) or collapses (c) its items' action views.
 */
public interface yn {

    /** The menu changed. */
    void g();

    /** Takes the menu to show. */
    void i(Context context, MenuBuilder menu);

    default boolean j(kv subMenu) { return false; }

    default void a(MenuBuilder menu, boolean allClosing) { }

    default boolean k() { return false; }

    default boolean f(MenuItemImpl item) { return false; }

    default boolean c(MenuItemImpl item) { return false; }
}
