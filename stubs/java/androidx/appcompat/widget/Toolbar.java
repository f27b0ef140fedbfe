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

/**
 * Stands in for AppCompat's Toolbar (androidx.appcompat, not to be had here): a ViewGroup whose
 * children have its LayoutParams, where a menu item's action view expands with a collapse button.
 * It does not lay its children out.
 */
public class Toolbar extends ViewGroup {
    /** Presents the menu given to setMenu. */
    public ToolbarMenuPresenter expandedMenuPresenter;
    /** The collapse button, made by ensureCollapseButtonView(). */
    public View collapseButtonView;
    /** The expanded action view. */
    public View expandedActionView;
    /** The buttons' gravity. */
    public int buttonGravity = Gravity.TOP;
    /** The menu's view, kept while an item is expanded (none here). */
    public View menuView;
    /** The children hidden while an item is expanded, last first. */
    public final ArrayList hiddenViews = new ArrayList();

    public Toolbar(Context context) {
        super(context);
    }

    /** Makes the collapse button once. */
    public void ensureCollapseButtonView() {
        if (collapseButtonView == null) {
            Button button = new Button(getContext());
            button.setText("Collapse");
            // AppCompat makes an image button and sets its gravity to start plus buttonGravity's
            // vertical part; this stub makes a text button and leaves gravity at 0.
            LayoutParams params = defaultLayoutParams();
            params.viewType = 2;
            button.setLayoutParams(params);
            button.setOnClickListener(new ActionClickListener(2, this));
            collapseButtonView = button;
        }
    }

    public static LayoutParams defaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    /** Shows menu: its items' action views expand here. */
    public void setMenu(MenuBuilder menu) {
        if (expandedMenuPresenter == null) {
            expandedMenuPresenter = new ToolbarMenuPresenter(this);
        }
        menu.addPresenter(expandedMenuPresenter);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return defaultLayoutParams();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    /** A child's layout params: its gravity, and its view type (2: shown for the expanded item). */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        public int gravity;
        public int viewType;

        public LayoutParams(int width, int height) {
            // Gravity stays 0 here, while AppCompat's params start at CENTER_VERTICAL | START.
            super(width, height);
        }
    }
}
