/*
 * Folder files reach the app through content URIs once serve has run. Only mp4s present at that
 * moment are decoded; files added later need describe and their own frames.
 */
package unnamed;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.URLConnection;

import org.jcodec.api.FrameGrab;
import org.jcodec.common.io.NIOUtils;
import org.jcodec.common.model.ColorSpace;
import org.jcodec.common.model.Picture;
import org.jcodec.common.model.Size;
import org.jcodec.scale.ColorUtil;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

/**
 * Stand-in for the device's media: serves the files of a folder as content://media.host/NAME
 * (type from the extension, _display_name, _size, the bytes), and hands each mp4's duration, size
 * and a frame every 500 ms, decoded with jcodec, to Robolectric's MediaMetadataRetriever shadow.
 */
public final class MediaProvider extends ContentProvider {
    public static final String AUTHORITY = "media.host";
    public static File folder;

    public static Uri uri(String name) {
        return Uri.parse("content://" + AUTHORITY + "/" + name);
    }

    /** Serves folder; each mp4 in it is decoded for the retriever. */
    public static void serve(Context context, File media) throws Exception {
        folder = media;
        Robolectric.setupContentProvider(MediaProvider.class, AUTHORITY);
        File[] files = media.listFiles();
        for (File file : files == null ? new File[0] : files) {
            if (file.getName().endsWith(".mp4")) {
                decode(context, file);
            }
        }
    }

    /** Hands the retriever a served video's duration and size; frames go to the source it gives. */
    public static DataSource describe(Context context, String name, long durationMs, int width, int height) {
        DataSource source = DataSource.toDataSource(context, uri(name));
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_DURATION, "" + durationMs);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH, "" + width);
        ShadowMediaMetadataRetriever.addMetadata(source, MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT, "" + height);
        return source;
    }

    private static void decode(Context context, File file) throws Exception {
        FrameGrab grab = FrameGrab.createFrameGrab(NIOUtils.readableChannel(file));
        Size size = grab.getVideoTrack().getMeta().getVideoCodecMeta().getSize();
        long durationMs = Math.round(grab.getVideoTrack().getMeta().getTotalDuration() * 1000);
        DataSource source = describe(context, file.getName(), durationMs, size.getWidth(), size.getHeight());
        for (long ms = 0; ms < durationMs; ms += 500) {
            Picture picture = grab.seekToSecondPrecise(ms / 1000.0).getNativeFrame();
            if (picture == null) {
                break;
            }
            Picture rgb = Picture.create(picture.getWidth(), picture.getHeight(), ColorSpace.RGB);
            ColorUtil.getTransform(picture.getColor(), ColorSpace.RGB).transform(picture, rgb);
            // Plane bytes are value - 128; the picture may be padded, so it is cropped to the track.
            byte[] data = rgb.getPlaneData(0);
            int[] pixels = new int[size.getWidth() * size.getHeight()];
            for (int y = 0; y < size.getHeight(); y++) {
                for (int x = 0; x < size.getWidth(); x++) {
                    int i = 3 * (y * rgb.getWidth() + x);
                    pixels[y * size.getWidth() + x] = 0xff000000 | (data[i] + 128) << 16 | (data[i + 1] + 128) << 8 | (data[i + 2] + 128);
                }
            }
            ShadowMediaMetadataRetriever.addFrame(source, ms * 1000,
                    Bitmap.createBitmap(pixels, size.getWidth(), size.getHeight(), Bitmap.Config.ARGB_8888));
        }
    }

    private static File file(Uri uri) {
        return new File(folder, uri.getLastPathSegment());
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public String getType(Uri uri) {
        String type = URLConnection.guessContentTypeFromName(uri.getLastPathSegment());
        return type == null ? "application/octet-stream" : type;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        File file = file(uri);
        if (!file.isFile()) {
            return null;
        }
        MatrixCursor cursor = new MatrixCursor(projection);
        Object[] row = new Object[projection.length];
        for (int n = 0; n < projection.length; n++) {
            // Every requested column other than _size gets the file name, whatever the column is
            // called.
            row[n] = projection[n].equals("_size") ? (Object) file.length() : file.getName();
        }
        cursor.addRow(row);
        return cursor;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The requested mode is ignored, so files always open read-only.
        return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
