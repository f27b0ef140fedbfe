/*
 * Callback pair a menu presenter uses to report menu mode changes and submenu opening.
 */
package unnamed;

public interface MenuPresenterCallback {

    public void onMenuModeChange(
            MenuBuilder menu,
            boolean closeAll);

    public boolean onOpenSubMenu(
            MenuBuilder menu);
}
