package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

// SKELETON: to be written for issue 8
public class zn extends TextView {
    public zn(Context context, AttributeSet attrs) { super(context, attrs); }
    public void a(MenuItemImpl item) { }
}
