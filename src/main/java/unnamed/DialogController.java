/*
 * Dismisses dialogs on the main thread through a Handler bound to the main looper.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

/** Runs a dialog's button clicks: message 1 on its handler dismisses the dialog it carries. */
public final class DialogController {
    public final DialogInterface messageTarget;
    /**
     * Every message is reported as handled, so other codes are consumed and do nothing. What 1
     * needs a DialogInterface in obj.
     */
    public final Handler handler = new Handler(Looper.getMainLooper(), message -> {
        if (message.what == 1) {
            ((DialogInterface) message.obj).dismiss();
        }
        return true;
    });

    public DialogController(DialogInterface dialog) {
        this.messageTarget = dialog;
    }
}
