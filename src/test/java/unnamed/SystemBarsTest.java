/*
 * Drives the window's system bar settings through the activity's platform channel and reads the
 * resulting Window state back. One test sets icon brightness and contrast enforcement, then checks
 * the insets controller's appearance bits and the window's contrast flags. The other switches UI
 * modes and checks that edge-to-edge clears the decor view's visibility flags and later modes put
 * them back.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.Window;

import app.platinumcompanion.android.MainActivity;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The platform channel's system bar calls, sent through MainActivity as the host sends them. */
@RunWith(RobolectricTestRunner.class)
public class SystemBarsTest {
    /**
     * JUnit makes a new instance per test method, so each test gets a fresh activity and window
     * from these initialisers.
     */
    private final MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    private final Window window = activity.getWindow();

    @Test
    public void iconStylesSetTheLightBarAppearanceAndContrastReachesTheWindow() throws Exception {
        HashMap<String, Object> style = new HashMap<>();
        style.put("statusBarColor", 0xFF000000L);
        style.put("statusBarIconBrightness", "Brightness.dark");
        style.put("systemNavigationBarIconBrightness", "Brightness.dark");
        style.put("systemStatusBarContrastEnforced", false);
        style.put("systemNavigationBarContrastEnforced", false);
        call("SystemChrome.setSystemUIOverlayStyle", style);
        // Dark icons call for both bits 8 and 16, which the test name calls the light bar
        // appearance. Masking with 8 | 16 ignores any other appearance bits the window carries.
        assertEquals(8 | 16, window.getInsetsController().getSystemBarsAppearance() & (8 | 16));
        assertFalse(window.isStatusBarContrastEnforced());
        assertFalse(window.isNavigationBarContrastEnforced());

        style.put("statusBarIconBrightness", "Brightness.light");
        style.put("systemNavigationBarIconBrightness", "Brightness.light");
        style.put("systemStatusBarContrastEnforced", true);
        style.put("systemNavigationBarContrastEnforced", true);
        call("SystemChrome.setSystemUIOverlayStyle", style);
        // Light icons must clear both bits again, so the second call rewrites the appearance
        // rather than only adding to it.
        assertEquals(0, window.getInsetsController().getSystemBarsAppearance() & (8 | 16));
        assertTrue(window.isStatusBarContrastEnforced());
        assertTrue(window.isNavigationBarContrastEnforced());
    }

    @Test
    public void edgeToEdgeClearsTheFlagsAndOtherModesRestoreThem() throws Exception {
        // The value 1280 is planted first so the test can see edge-to-edge clear it and the later
        // modes restore exactly this value.
        window.getDecorView().setSystemUiVisibility(1280);
        call("SystemChrome.setEnabledSystemUIMode", "SystemUiMode.edgeToEdge");
        assertEquals(0, window.getDecorView().getSystemUiVisibility());
        // decorFitsSystemWindows() is hidden in the SDK but public in android-all.
        assertFalse(window.decorFitsSystemWindows());

        call("SystemChrome.setEnabledSystemUIMode", "SystemUiMode.immersive");
        assertEquals(1280, window.getDecorView().getSystemUiVisibility());
        // Zeroing the flags by hand shows that restoreSystemUIOverlays sets them again instead of
        // leaving the view as it is.
        window.getDecorView().setSystemUiVisibility(0);
        call("SystemChrome.restoreSystemUIOverlays", null);
        assertEquals(1280, window.getDecorView().getSystemUiVisibility());
    }

    private void call(String method, Object args) throws Exception {
        AppHost.call(activity, "platform", method, args);
    }
}
