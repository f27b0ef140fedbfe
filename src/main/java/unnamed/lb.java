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
public abstract class lb {

    /**
     * One row (uri, name, size) for each content uri; a uri that the resolver can't answer fails
     * the whole call.
     */
    public static ArrayList r(ContentResolver resolver, List uris) {
        ArrayList<HashMap<String, Object>> rows = new ArrayList<>();
        for (Object value : uris) {
            Uri uri = Uri.parse((String) value);
            try (Cursor cursor = resolver.query(uri, new String[] {"_display_name", "_size"}, null, null, null)) {
                if (cursor == null || !cursor.moveToFirst()) {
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
    public static void t(Window window, boolean fits) {
        if (Build.VERSION.SDK_INT >= 30) {
            window.setDecorFitsSystemWindows(fits);
        } else {
            // 1792: SYSTEM_UI_FLAG_LAYOUT_STABLE, _LAYOUT_HIDE_NAVIGATION and _LAYOUT_FULLSCREEN.
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            decor.setSystemUiVisibility(fits ? flags & ~1792 : flags | 1792);
        }
    }
}
