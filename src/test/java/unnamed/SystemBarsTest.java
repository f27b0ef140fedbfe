package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Window;

import app.platinumcompanion.android.MainActivity;

import java.nio.ByteBuffer;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The platform channel's system bar calls, sent through MainActivity as the host sends them. */
@RunWith(RobolectricTestRunner.class)
public class SystemBarsTest {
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
        assertEquals(8 | 16, window.getInsetsController().getSystemBarsAppearance() & (8 | 16));
        assertFalse(window.isStatusBarContrastEnforced());
        assertFalse(window.isNavigationBarContrastEnforced());

        style.put("statusBarIconBrightness", "Brightness.light");
        style.put("systemNavigationBarIconBrightness", "Brightness.light");
        style.put("systemStatusBarContrastEnforced", true);
        style.put("systemNavigationBarContrastEnforced", true);
        call("SystemChrome.setSystemUIOverlayStyle", style);
        assertEquals(0, window.getInsetsController().getSystemBarsAppearance() & (8 | 16));
        assertTrue(window.isStatusBarContrastEnforced());
        assertTrue(window.isNavigationBarContrastEnforced());
    }

    @Test
    public void edgeToEdgeClearsTheFlagsAndOtherModesRestoreThem() throws Exception {
        window.getDecorView().setSystemUiVisibility(1280);
        call("SystemChrome.setEnabledSystemUIMode", "SystemUiMode.edgeToEdge");
        assertEquals(0, window.getDecorView().getSystemUiVisibility());
        // decorFitsSystemWindows() is hidden in the SDK but public in android-all.
        assertFalse(window.decorFitsSystemWindows());

        call("SystemChrome.setEnabledSystemUIMode", "SystemUiMode.immersive");
        assertEquals(1280, window.getDecorView().getSystemUiVisibility());
        window.getDecorView().setSystemUiVisibility(0);
        call("SystemChrome.restoreSystemUIOverlays", null);
        assertEquals(1280, window.getDecorView().getSystemUiVisibility());

        // An unknown method answers xu.h's error envelope (tag 1), which xu.m can't decode.
        assertEquals(1, call("SystemChrome.setPreferredOrientations", null).get(0));
    }

    /** Sends a call on the platform channel as the host does; gives the encoded answer. */
    private ByteBuffer call(String method, Object args) throws Exception {
        ByteBuffer message = xu.instance.d(new b4(method, args, 22, false));
        message.flip();
        ByteBuffer[] answer = new ByteBuffer[1];
        activity.send("platform", message, value -> answer[0] = (ByteBuffer) value);
        shadowOf(Looper.getMainLooper()).idle();
        answer[0].flip();
        return answer[0];
    }
}
