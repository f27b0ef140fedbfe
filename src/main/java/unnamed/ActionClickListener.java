/*
 * One click listener class handles three actions, chosen by the kind passed to the constructor.
 * Each action casts target to the type it needs.
 */
package unnamed;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

public final class ActionClickListener implements View.OnClickListener {
    public final int kind;
    public final Object target;

    public ActionClickListener(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Kind 0 needs an ActionTarget and kind 1 a DialogController, whose handler gets message 1
        // carrying messageTarget. Any other kind needs a Toolbar. A mismatched target throws
        // ClassCastException on click.
        switch (this.kind) {
            case 0:
                ((ActionTarget) this.target).perform();
                return;
            case 1:
                DialogController controller = (DialogController) this.target;
                controller.handler.obtainMessage(1, controller.messageTarget).sendToTarget();
                return;
            default:
                Toolbar toolbar = (Toolbar) this.target;
                ToolbarMenuPresenter presenter = toolbar.expandedMenuPresenter;
                // With no expanded presenter or no expanded item, the click does nothing.
                MenuItemImpl item = presenter == null ? null : presenter.expandedItem;
                if (item != null) {
                    item.collapseActionView();
                    return;
                }
                return;
        }
    }
}
