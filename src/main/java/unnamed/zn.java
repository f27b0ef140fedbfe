/*
 * A TextView menu row built from XML attributes; each call to initialize replaces its text with
 * the item's title.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A row of a menu's list (res/layout/abc_list_menu_item_layout.xml): initialize shows its item's
 * title.
 */
public final class zn extends TextView {

    public zn(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initialize(MenuItemImpl item) {
        setText(item.title);
    }
}
