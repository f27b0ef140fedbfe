package androidx.window.sidecar;

import android.graphics.Rect;

/**
 * Stands in for the window sidecar's SidecarDisplayFeature (androidx.window.sidecar, an OEM
 * library not to be had here): a display feature and its bounds.
 */
public final class SidecarDisplayFeature {
    private Rect rect = new Rect();

    public Rect getRect() {
        return rect;
    }

    public void setRect(Rect rect) {
        this.rect = rect;
    }
}
