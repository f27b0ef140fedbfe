/*
 * Checks three small platform helpers under Robolectric. A display-feature filter rejects only a
 * feature whose bounds have neither width nor height. A created handler is bound to the given
 * looper and marked asynchronous. A locale's decimal symbols yield its ten digit strings.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.icu.text.DecimalFormatSymbols;
import android.os.Handler;
import android.os.HandlerThread;

import androidx.window.sidecar.SidecarDisplayFeature;

import java.lang.reflect.Field;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlatformUtilitiesTest {

    @Test
    public void foldingFeatureFilterDropsOnlyAnEmptyFeature() {
        // A rect of (5,5,5,5) has zero width and zero height, so the filter answers false. The
        // next two rects are zero in just one dimension and still pass.
        assertFalse((Boolean) FoldingFeatureFilter.instance.invoke(feature(new Rect(5, 5, 5, 5))));
        assertTrue((Boolean) FoldingFeatureFilter.instance.invoke(feature(new Rect(0, 0, 0, 40))));
        assertTrue((Boolean) FoldingFeatureFilter.instance.invoke(feature(new Rect(0, 0, 30, 0))));
    }

    @Test
    public void createHandlerIsAsynchronousOnTheGivenLooper() throws Exception {
        HandlerThread thread = new HandlerThread("worker");
        thread.start();
        Handler handler = MainThreadHandler.createHandler(thread.getLooper());
        assertEquals(thread.getLooper(), handler.getLooper());
        // Handler offers no getter for asynchrony, so the test reads its private mAsynchronous
        // field by reflection.
        Field asynchronous = Handler.class.getDeclaredField("mAsynchronous");
        asynchronous.setAccessible(true);
        assertTrue(asynchronous.getBoolean(handler));
        thread.quit();
    }

    @Test
    public void digitStringsOfALocale() {
        assertArrayEquals(new String[] {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9"},
                TextCompat.digitStrings(DecimalFormatSymbols.getInstance(Locale.US)));
        // For ar-EG, index 3 must be the Arabic-Indic three rather than "3". This shows the
        // strings come from the locale's symbols and not from ASCII.
        assertEquals("٣", TextCompat.digitStrings(DecimalFormatSymbols.getInstance(new Locale("ar", "EG")))[3]);
    }

    private static SidecarDisplayFeature feature(Rect rect) {
        SidecarDisplayFeature feature = new SidecarDisplayFeature();
        feature.setRect(rect);
        return feature;
    }
}
