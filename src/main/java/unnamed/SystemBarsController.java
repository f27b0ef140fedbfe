/*
 * Applies status and navigation bar styling to an activity's window and keeps the last style so it
 * can be applied again. The constructor installs a VideoScanner handler as channel.second and
 * starts with layout-stable plus layout-fullscreen visibility flags. applyBarStyle picks a
 * WindowInsetsControllerCompat by API level and sets each property only where it is non-null or
 * non-zero and the running API allows it. reapplyVisibility resets the decor visibility according
 * to applied and then replays the stored style.
 */
package unnamed;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public final class SystemBarsController {

    public final Activity activity;

    public final MethodChannel channel;

    public final ChannelActivity settings;

    /**
     * When true, reapplyVisibility clears all visibility flags and lets content draw behind system
     * windows instead of using visibilityFlags.
     */
    public boolean applied = false;
    public int visibilityFlags;
    /**
     * Last style passed to applyBarStyle; null until the first call.
     */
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

        // Content is laid out behind the status bar.
        this.visibilityFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
    }

    public final void applyBarStyle(BarStyle e) {
        Window window = this.activity.getWindow();
        // getDecorView installs the window's decor view if it is missing, before a controller is
        // built on the window.
        window.getDecorView();

        // API 30 and above, API 26 to 29, and older releases each get their own controller
        // implementation.
        WindowInsetsControllerCompat windowInsetsControllerCompat = Build.VERSION.SDK_INT >= 30
                ? new WindowInsetsControllerImpl30(window)
                : Build.VERSION.SDK_INT >= 26
                ? new WindowInsetsControllerImpl26(window)
                : new WindowInsetsControllerImpl23(window);

        if (Build.VERSION.SDK_INT < 30) {
            // The translucent flags are cleared so that the colors set below take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        }

        int statusIconStyle = e.statusBarIconStyle;
        // A style of 0 leaves the status icons unchanged; IconStyles.index result 1 turns light
        // status bar appearance on, 0 turns it off, and any other index does nothing.
        if (statusIconStyle != 0) {
            switch (IconStyles.index(statusIconStyle)) {
                case 1:
                    windowInsetsControllerCompat.setAppearanceLightStatusBars(true);
                    break;
                case 0:
                    windowInsetsControllerCompat.setAppearanceLightStatusBars(false);
            }
        }
        Integer statusBarColor = e.statusBarColor;
        // Null keeps the current color; the color is only written below API 35.
        if (statusBarColor != null && Build.VERSION.SDK_INT < 35) {
            window.setStatusBarColor(statusBarColor);
        }
        Boolean statusContrast = e.statusBarContrastEnforced;
        // setStatusBarContrastEnforced exists from API 29, so older devices skip it.
        if (statusContrast != null && Build.VERSION.SDK_INT >= 29) {
            window.setStatusBarContrastEnforced(statusContrast);
        }
        // Navigation icon appearance and color are handled only from API 26, with the same rule
        // that a style of 0 leaves the icons unchanged.
        if (Build.VERSION.SDK_INT >= 26) {
            int navigationIconStyle = e.navigationBarIconStyle;
            if (navigationIconStyle != 0) {

                switch (IconStyles.index(navigationIconStyle)) {
                    case 1:
                        windowInsetsControllerCompat.setAppearanceLightNavigationBars(true);
                        break;
                    case 0:
                        windowInsetsControllerCompat.setAppearanceLightNavigationBars(false);
                }
            }

            Integer navigationBarColor = e.navigationBarColor;
            if (navigationBarColor != null && Build.VERSION.SDK_INT < 35) {
                window.setNavigationBarColor(navigationBarColor);
            }
        }
        Integer dividerColor = e.navigationBarDividerColor;
        if (dividerColor != null) {

            // The divider color is written only on API 28 through 34.
            if (Build.VERSION.SDK_INT >= 28 && Build.VERSION.SDK_INT < 35) {
                window.setNavigationBarDividerColor(dividerColor);
            }
        }
        Boolean navigationContrast = e.navigationBarContrastEnforced;
        if (navigationContrast != null && Build.VERSION.SDK_INT >= 29) {
            window.setNavigationBarContrastEnforced(navigationContrast);
        }
        // The style is stored even when the API level skipped some properties, so
        // reapplyVisibility can replay all of it.
        this.barStyle = e;
    }

    public final void reapplyVisibility() {
        if (this.applied) {
            // 0 clears every system UI visibility flag.
            this.activity.getWindow().getDecorView().setSystemUiVisibility(0);
            PlatformHelpers.setDecorFitsSystemWindows(this.activity.getWindow(), false);
        } else {
            this.activity.getWindow().getDecorView().setSystemUiVisibility(this.visibilityFlags);
        }
        BarStyle barStyle = this.barStyle;
        if (barStyle != null) {
            // Setting the visibility above replaces the whole flag set, so the stored style is
            // applied again afterwards.
            applyBarStyle(barStyle);
        }
    }

}
