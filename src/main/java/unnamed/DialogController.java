package unnamed;

import android.os.Handler;

// SKELETON: to be written for issue 8
public class DialogController {
    public Handler handler;
    public Object messageTarget;
}
