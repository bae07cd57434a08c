// Stand-in for the device's MediaStore under Robolectric (authority "media"): it lists the videos
// it is given, with their true durations, and keeps the rows that the app inserts.
package device;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VideoStore extends ContentProvider {
    public final List<ContentValues> videos = new ArrayList<>();

    /**
     * Registers a video file as the device's media scanner would.
     */
    public void add(File video) {
        ContentValues row = new ContentValues();
        row.put(MediaStore.Video.Media.DATA, video.getPath());
        row.put(MediaStore.Video.Media.DISPLAY_NAME, video.getName());
        row.put(MediaStore.Video.Media.DURATION, FfprobeRetrieverShadow.durationMs(video.getPath()));
        videos.add(row);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // Every row is returned whatever the selection, its arguments or sortOrder, whereas
        // MediaStore filters and sorts.
        MatrixCursor cursor = new MatrixCursor(projection);
        for (ContentValues row : videos) {
            Object[] values = new Object[projection.length];
            for (int i = 0; i < projection.length; i++) {
                values[i] = row.get(projection[i]);
            }
            cursor.addRow(values);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        videos.add(values);
        return Uri.withAppendedPath(uri, String.valueOf(videos.size()));
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        // Removes nothing and returns 0, whereas MediaStore deletes matching rows.
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
