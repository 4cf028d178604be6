// Stand-in for the host's MediaStore content provider (authority "media"), which Robolectric lacks.
// It answers the images and videos queries from the real files on external storage: .jpg and .png
// files as images, .mp4 files as videos. It is not in the app's manifest: the start and the tests
// register it, as the host would.
package hoststub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Builds its answer anew on each query by walking external storage: the URI's second path segment
 * picks images or videos, collect makes one row map per matching file, an optional LIKE filter and
 * a one-column sort trim and order the rows, and the projection, or the first row's keys, names
 * the cursor's columns.
 */
public class MediaStoreProvider extends ContentProvider {
    private static final String[] IMAGE_EXTENSIONS = {".jpg", ".png"};
    private static final String[] VIDEO_EXTENSIONS = {".mp4"};
    /** The one selection form the app asks: "<column> like ?". */
    private static final Pattern LIKE_SELECTION = Pattern.compile("\\s*(\\w+)\\s+like\\s*\\?\\s*",
            Pattern.CASE_INSENSITIVE);

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // content://media/external/images/media or content://media/external/video/media
        List<String> segments = uri.getPathSegments();
        boolean video = segments.size() > 1 && "video".equals(segments.get(1));
        if (!video && !(segments.size() > 1 && "images".equals(segments.get(1)))) {
            return null;
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), video ? VIDEO_EXTENSIONS : IMAGE_EXTENSIONS, video, rows);
        if (selection != null) {
            Matcher matcher = LIKE_SELECTION.matcher(selection);
            if (!matcher.matches()) {
                // The platform provider takes any SQL selection; this one takes only a single
                // "<column> like ?" and throws on anything else.
                throw new IllegalArgumentException("Unsupported selection: " + selection);
            }
            Pattern like = likeToRegex(selectionArgs[0]);
            List<Map<String, Object>> kept = new ArrayList<>();
            for (Map<String, Object> row : rows) {
                Object value = row.get(matcher.group(1));
                if (value != null && like.matcher(value.toString()).matches()) {
                    kept.add(row);
                }
            }
            rows = kept;
        }
        sort(rows, sortOrder);
        String[] columns = projection != null ? projection : rows.isEmpty() ? new String[0]
                : rows.get(0).keySet().toArray(new String[0]);
        MatrixCursor cursor = new MatrixCursor(columns);
        for (Map<String, Object> row : rows) {
            Object[] values = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                values[i] = row.get(columns[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    private static void collect(File dir, String[] extensions, boolean video, List<Map<String, Object>> rows) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                collect(file, extensions, video, rows);
            } else if (hasExtension(file.getName(), extensions)) {
                Map<String, Object> row = new HashMap<>();
                // IDs are the 1-based order of the current scan, so unlike the platform's stored
                // row IDs they can change from one query to the next.
                row.put(MediaStore.MediaColumns._ID, (long) rows.size() + 1);
                row.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
                row.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
                row.put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, file.getParentFile().getName());
                row.put(MediaStore.MediaColumns.SIZE, file.length());
                row.put(MediaStore.MediaColumns.DATE_MODIFIED, file.lastModified() / 1000);
                row.put(MediaStore.Images.Media.DATE_TAKEN, file.lastModified());
                if (video) {
                    row.put(MediaStore.Video.Media.DURATION, duration(file));
                }
                rows.add(row);
            }
        }
    }

    private static boolean hasExtension(String name, String[] extensions) {
        String lower = name.toLowerCase(Locale.ROOT);
        for (String extension : extensions) {
            if (lower.endsWith(extension)) {
                return true;
            }
        }
        return false;
    }

    /** The video's length in milliseconds as the media retriever reads it, or null when it cannot. */
    private static String duration(File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            return retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** SQL LIKE: % is any run of characters, _ one character, letters match either case. */
    private static Pattern likeToRegex(String like) {
        StringBuilder regex = new StringBuilder();
        for (char c : like.toCharArray()) {
            if (c == '%') {
                regex.append(".*");
            } else if (c == '_') {
                regex.append('.');
            } else {
                regex.append(Pattern.quote(String.valueOf(c)));
            }
        }
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL);
    }

    /** Sort order "<column> [ASC|DESC]". */
    private static void sort(List<Map<String, Object>> rows, String sortOrder) {
        if (sortOrder == null) {
            return;
        }
        String[] parts = sortOrder.trim().split("\\s+");
        final String column = parts[0];
        final boolean descending = parts.length > 1 && "DESC".equalsIgnoreCase(parts[1]);
        Collections.sort(rows, new Comparator<Map<String, Object>>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                Comparable<Object> x = (Comparable<Object>) a.get(column);
                Object y = b.get(column);
                int result = x == null ? (y == null ? 0 : -1) : y == null ? 1 : x.compareTo(y);
                return descending ? -result : result;
            }
        });
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Unlike the platform provider, inserts, deletes and updates are refused here.
        throw new UnsupportedOperationException("The media stand-in only answers queries");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The media stand-in only answers queries");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("The media stand-in only answers queries");
    }
}
