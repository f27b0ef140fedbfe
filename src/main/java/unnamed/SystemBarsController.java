package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.Window;

public final class SystemBarsController {

    public final Activity activity;

    public final MethodChannel channel;

    public final ChannelActivity settings;

    public boolean applied = false;
    public int visibilityFlags;
    public BarStyle barStyle;

    public SystemBarsController(
            ChannelActivity host,
            MethodChannel channel,
            ChannelActivity settings) {

        // The handler is installed into channel.second before the remaining fields are assigned.
        VideoScanner handler = new VideoScanner(27, this);

        this.activity = host;

        this.channel = channel;

        channel.second = handler;

        this.settings = settings;

        // 1280 is SYSTEM_UI_FLAG_LAYOUT_STABLE (256) plus SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN (1024),
        // so content is laid out behind the status bar.
        this.visibilityFlags = 1280;
    }

    public final void applyBarStyle(BarStyle e) {
        Window window = this.activity.getWindow();
        window.getDecorView();

        // Picks the controller by API level: 30 and up, 26 to 29, or older.
        wj windowInsetsControllerCompat = Build.VERSION.SDK_INT >= 30
                ? new o00(window)
                : Build.VERSION.SDK_INT >= 26
                ? new n00(window)
                : new m00(window);

        if (Build.VERSION.SDK_INT < 30) {
            // MIN_VALUE is FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS. 201326592 is FLAG_TRANSLUCENT_STATUS
            // plus FLAG_TRANSLUCENT_NAVIGATION, and they are cleared so that the colors set below
            // take effect.
            window.addFlags(Integer.MIN_VALUE);
            window.clearFlags(201326592);
        }

        int statusIconStyle = e.b;
        // A style of 0 leaves the icon appearance untouched.
        if (statusIconStyle != 0) {
            switch (ou.l(statusIconStyle)) {
                case 1:
                    windowInsetsControllerCompat.E(true);
                    break;
                case 0:
                    windowInsetsControllerCompat.E(false);
            }
        }
        Integer statusBarColor = e.a;
        // From API 35 the bar colors are not set, because the platform no longer applies them.
        if (statusBarColor != null && Build.VERSION.SDK_INT < 35) {
            window.setStatusBarColor(statusBarColor);
        }
        Boolean statusContrast = e.c;
        if (statusContrast != null && Build.VERSION.SDK_INT >= 29) {
            window.setStatusBarContrastEnforced(statusContrast);
        }
        // Navigation icon style and color are applied only from API 26.
        if (Build.VERSION.SDK_INT >= 26) {
            int navigationIconStyle = e.e;
            if (navigationIconStyle != 0) {

                switch (ou.l(navigationIconStyle)) {
                    case 1:
                        windowInsetsControllerCompat.D(true);
                        break;
                    case 0:
                        windowInsetsControllerCompat.D(false);
                }
            }

            Integer navigationBarColor = e.d;
            if (navigationBarColor != null && Build.VERSION.SDK_INT < 35) {
                window.setNavigationBarColor(navigationBarColor);
            }
        }
        Integer dividerColor = e.f;
        if (dividerColor != null) {

            // The divider color needs API 28 and is skipped from API 35.
            if (Build.VERSION.SDK_INT >= 28 && Build.VERSION.SDK_INT < 35) {
                window.setNavigationBarDividerColor(dividerColor);
            }
        }
        Boolean navigationContrast = e.g;
        if (navigationContrast != null && Build.VERSION.SDK_INT >= 29) {
            window.setNavigationBarContrastEnforced(navigationContrast);
        }
        // Kept so that reapplyVisibility can apply the same style again.
        this.barStyle = e;
    }

    /**
     * When applied is set, all visibility flags are cleared; otherwise the stored flags are
     * restored. The last bar style is then reapplied.
     */
    public final void reapplyVisibility() {
        if (this.applied) {
            this.activity.getWindow().getDecorView().setSystemUiVisibility(0);
            lb.t(this.activity.getWindow(), false);
        } else {
            this.activity.getWindow().getDecorView().setSystemUiVisibility(this.visibilityFlags);
        }
        BarStyle barStyle = this.barStyle;
        if (barStyle != null) {
            applyBarStyle(barStyle);
        }
    }

}
