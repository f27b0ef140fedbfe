/*
 * Two static helpers: a metadata lookup for content uris, and an edge-to-edge switch for a window
 * that works across Android versions.
 */
package unnamed;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.view.View;
import android.view.Window;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** Window and content helpers. */
public abstract class PlatformHelpers {

    /**
     * One row (uri, name, size) for each content uri; a uri that the resolver can't answer fails
     * the whole call.
     */
    public static ArrayList describeMedia(ContentResolver resolver, List uris) {
        ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
        for (Object value : uris) {
            // Each entry must be a String, or the cast throws ClassCastException.
            Uri uri = Uri.parse((String) value);
            // The projection asks for the display name and then the size, so column 0 is the name
            // and column 1 the size. try-with-resources closes the cursor even when the row check
            // throws.
            try (Cursor cursor = resolver.query(uri, new String[] {"_display_name", "_size"}, null, null, null)) {
                if (cursor == null || !cursor.moveToFirst()) {
                    // With two uris and no row for the second, the row built for the first is
                    // dropped too, and the exception reaches the caller.
                    throw new IllegalArgumentException("No media at " + uri);
                }
                HashMap<String, Object> row = new HashMap<>();
                row.put("uri", uri.toString());
                row.put("name", cursor.getString(0));
                row.put("size", cursor.getLong(1));
                rows.add(row);
            }
        }
        return rows;
    }

    /** Sets whether the window's decor fits the system windows (insets) or lays out behind them. */
    public static void setDecorFitsSystemWindows(Window window, boolean fits) {
        // API 30 and later have the Window method; older versions get the same effect from decor
        // visibility flags.
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(fits);
        } else {
            View decor = window.getDecorView();
            int layoutFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            int flags = decor.getSystemUiVisibility();
            // fits clears the three layout flags and otherwise sets them; every other visibility
            // flag is kept.
            decor.setSystemUiVisibility(fits ? flags & ~layoutFlags : flags | layoutFlags);
        }
    }
}
