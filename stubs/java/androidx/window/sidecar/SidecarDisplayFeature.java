package androidx.window.sidecar;

import android.graphics.Rect;

// SKELETON: to be written for issue 8
public class SidecarDisplayFeature {
    public Rect getRect() { return new Rect(); }
}
