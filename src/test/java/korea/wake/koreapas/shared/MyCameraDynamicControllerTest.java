/*
 * Registers MediaProvider under the media store authority, so the controller's content lookups
 * land there. It then creates MyCameraDynamicController and broadcasts new-picture intents for ids
 * 6, 7 and 8 under both action names. Only ids 7 and 8 get logged, with their file paths, under
 * except_capture_newimg, because id 6 has no row. After destroy, a broadcast for id 9 adds no log,
 * so destroy must stop the controller from receiving.
 */
package korea.wake.koreapas.shared;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class MyCameraDynamicControllerTest {
    /** The media store as the camera leaves it: one picture row per id, with its file path; picture 6 is already removed. */
    public static class MediaProvider extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Answers every query alike, with one DATA column, whatever projection or selection was
         * asked for.
         */
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            // The path is built from the last segment of the URI, so id 7 gives
            // /sdcard/DCIM/Camera/IMG_7.jpg; id 6 returns the column with no row.
            if (!uri.getLastPathSegment().equals("6")) cursor.addRow(new Object[] {"/sdcard/DCIM/Camera/IMG_" + uri.getLastPathSegment() + ".jpg"});
            return cursor;
        }
        /**
         * Every URI reports image/jpeg, and newPicture copies that type into the broadcast.
         */
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * Writes are never made by this test and change nothing.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void logsThePathOfEachNewPicture() {
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        Context context = RuntimeEnvironment.getApplication();
        MyCameraDynamicController controller = new MyCameraDynamicController();
        controller.create(context);
        int id = 6;
        // id++ hands out 6, 7 and 8 in turn; both action names must be heard.
        for (String action : new String[] {"android.hardware.action.NEW_PICTURE", "com.android.camera.NEW_PICTURE", "android.hardware.action.NEW_PICTURE"}) {
            newPicture(context, action, id++);
        }
        // Broadcast receivers run on the main looper, so idling delivers all three.
        shadowOf(Looper.getMainLooper()).idle();
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("except_capture_newimg");
        assertEquals(2, logs.size());
        // Logs come in the order the broadcasts were sent.
        assertEquals("/sdcard/DCIM/Camera/IMG_7.jpg", logs.get(0).msg);
        assertEquals("/sdcard/DCIM/Camera/IMG_8.jpg", logs.get(1).msg);

        controller.destroy();
        newPicture(context, "android.hardware.action.NEW_PICTURE", 9);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, ShadowLog.getLogsForTag("except_capture_newimg").size());
    }

    private static void newPicture(Context context, String action, int id) {
        Uri uri = Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "" + id);
        // Data and type are set in one call, since Intent.setData and setType each clear the
        // other.
        context.sendBroadcast(new Intent(action).setDataAndType(uri, context.getContentResolver().getType(uri)));
    }
}
