package unnamed;

import java.util.ArrayList;

// SKELETON: to be written for issue 8
public class MenuBuilder {
    public ArrayList f = new ArrayList();
    public ArrayList j = new ArrayList();
    public MenuItemImpl v;
    public MenuItemImpl getItem(int i) { return (MenuItemImpl) f.get(i); }
    public void d(MenuItemImpl item) { }
    public void p(boolean changed) { }
    public void i() { }
}
