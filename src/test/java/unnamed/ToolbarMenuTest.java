/*
 * Tests a toolbar's menu handling in isolation. A collapsible action view takes over the toolbar
 * while its menu item is expanded, and the list presenter hides that item meanwhile. A second test
 * covers the click listener's two kinds: kind 0 runs an action target and kind 1 closes a dialog.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ToolbarMenuTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Records the expand and collapse callbacks in open, so the test can see the menu item driving
     * its action view.
     */
    class SearchView extends View implements CollapsibleActionView {
        boolean open;
        SearchView() { super(context); }
        public void onActionViewExpanded() { open = true; }
        public void onActionViewCollapsed() { open = false; }
    }

    static List<View> children(Toolbar toolbar) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < toolbar.getChildCount(); i++) views.add(toolbar.getChildAt(i));
        return views;
    }

    @Test
    public void expandedItemTakesToolbarAndLeavesList() {
        Toolbar toolbar = new Toolbar(context);
        View a = new View(context), b = new View(context);
        toolbar.addView(a);
        toolbar.addView(b);
        MenuBuilder menu = new MenuBuilder(context);
        SearchView search = new SearchView();
        MenuItemImpl one = menu.add("One", null), two = menu.add("Search", search), three = menu.add("Three", null);
        ListMenuPresenter list = new ListMenuPresenter();
        menu.addPresenter(list);
        toolbar.setMenu(menu);

        assertTrue(two.expandActionView());
        // While the item is expanded, the toolbar's own children a and b are taken out. Only the
        // collapse button and the action view remain, in that order.
        assertEquals(List.of(toolbar.collapseButtonView, search), children(toolbar));
        assertTrue(search.open && two.actionViewExpanded);
        MenuItemAdapter adapter = list.adapter;
        // The expanded item leaves the list, so three items give a count of 2, and position 1 maps
        // to Three rather than Search.
        assertEquals(2, adapter.getCount());
        assertSame(one, adapter.getItem(0));
        assertSame(three, adapter.getItem(1));
        assertEquals("Three", ((zn) adapter.getView(1, null, new FrameLayout(context))).getText().toString());

        // Clicking the collapse button undoes everything: the original children return in order,
        // both flags drop, and all three items are listed again.
        toolbar.collapseButtonView.performClick();
        assertEquals(List.of(a, b), children(toolbar));
        assertFalse(search.open || two.actionViewExpanded);
        assertEquals(3, adapter.getCount());

        two.expandActionView();
        // Setting a new menu while an item of the old one is expanded must collapse it and give
        // the toolbar its own children back.
        toolbar.setMenu(new MenuBuilder(context));
        assertEquals(List.of(a, b), children(toolbar));
        assertFalse(two.actionViewExpanded);
    }

    @Test
    public void clickKindsRunTargetAndDismissDialog() {
        boolean[] ran = {false};
        new ActionClickListener(0, (ActionTarget) () -> ran[0] = true).onClick(null);
        assertTrue(ran[0]);

        Dialog dialog = new Dialog(context);
        dialog.show();
        new ActionClickListener(1, new DialogController(dialog)).onClick(null);
        // The main looper is idled before the check so any work the click posted to the main
        // thread has run.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
    }
}
