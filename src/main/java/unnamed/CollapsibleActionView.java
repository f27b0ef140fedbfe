/*
 * Two callbacks with no arguments, one for each change of the view's state.
 */
package unnamed;

/** An action view told when it is expanded in or collapsed from the toolbar. */
public interface CollapsibleActionView {
    void onActionViewExpanded();
    void onActionViewCollapsed();
}
