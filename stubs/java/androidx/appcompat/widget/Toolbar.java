package androidx.appcompat.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import java.util.ArrayList;

import unnamed.ActionClickListener;
import unnamed.MenuBuilder;
import unnamed.ToolbarMenuPresenter;
import unnamed.yw;

/**
 * Stands in for AppCompat's Toolbar (androidx.appcompat, not to be had here): a ViewGroup whose
 * children have yw params, where a menu item's action view expands with a collapse button. It
 * does not lay its children out.
 */
public class Toolbar extends ViewGroup {
    /** Presents the menu given to setMenu. */
    public ToolbarMenuPresenter M;
    /** The collapse button, made by c(). */
    public View k;
    /** The expanded action view. */
    public View l;
    /** The buttons' gravity. */
    public int q = Gravity.TOP;
    /** The menu's view, kept while an item is expanded (none here). */
    public View d;
    /** The children hidden while an item is expanded, last first. */
    public final ArrayList H = new ArrayList();

    public Toolbar(Context context) {
        super(context);
    }

    /** Makes the collapse button once. */
    public void c() {
        if (k == null) {
            Button button = new Button(getContext());
            button.setText("Collapse");
            yw params = h();
            params.b = 2;
            button.setLayoutParams(params);
            button.setOnClickListener(new ActionClickListener(2, this));
            k = button;
        }
    }

    public static yw h() {
        return new yw(-2, -2);
    }

    /** Shows menu: its items' action views expand here. */
    public void setMenu(MenuBuilder menu) {
        if (M == null) {
            M = new ToolbarMenuPresenter(this);
        }
        menu.addPresenter(M);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return h();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }
}
