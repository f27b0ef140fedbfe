package androidx.appcompat.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import unnamed.ToolbarMenuPresenter;
import unnamed.yw;

// SKELETON: to be written for issue 8
public class Toolbar extends ViewGroup {
    public ToolbarMenuPresenter M;
    public View k;
    public View l;
    public int q;
    public View d;
    public ArrayList H = new ArrayList();
    public Toolbar(Context context) { super(context); }
    public void c() { }
    public static yw h() { return new yw(-2, -2); }
    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) { }
}
