/*
 * Static helpers: dp-to-pixel conversion, screen-size lookups cached in static fields, a YouTube
 * id extractor, stream copying, a connectivity check, reflective lookup of static int fields, and
 * the two codes ColorPickerDialog sends for dark mode.
 */
package korea.wake.koreapas.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.WindowManager;

import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;

public class Utils {
    /**
     * Sent through the color callback by the neutral button in place of a color: ON when the
     * stored mode is off, OFF when it is on.
     */
    public static final int DARK_MODE_ON_CODE = 9001;
    public static final int DARK_MODE_OFF_CODE = 9002;

    /**
     * Zero means not yet measured. The first call to the matching getter fills it, and later calls
     * return it unchanged.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;

    public static int convertDpToPixels(float dp, Context context){
        Resources resources = context.getResources();
        DisplayMetrics metrics = resources.getDisplayMetrics();
        // applyDimension returns a float and the cast truncates, e.g. 4 dp at density 2.625 is
        // 10.5 and becomes 10.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,metrics);
    }

    public static String getYoutubeCode(String youtube_url) {
        return youtube_url.replaceAll("https://youtu.be/", "")
                .replaceAll("http://youtu.be/","")
                .replace("http://www.youtube.com/watch?v=","")
                .replaceAll("http://www.youtube.com/embed/","")
                .replaceAll("https://www.youtube.com/embed/","")
                .replace("https://www.youtube.com/watch?v=","")
                .replaceAll("&feature=youtu.be","")
                .replaceAll("&feature=player_embedded","")
                .replaceAll("&list=[^&]*","")
                .replaceAll("&t=[^&]*","")
                .replace("http://www.youtube.com/watch?feature=player_embedded&v=","")
                .replace("https://www.youtube.com/watch?feature=player_embedded&v=","");
    }

    public static int dpToPx(int dp) {
        // Uses the system resources' density rather than a context's, and truncates: 40 dp at
        // density 2.75 gives 110.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int getScreenHeight(Context context){
        if (screenHeight == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            // Measured only on the first call; after a rotation the cached size is still returned.
            display.getSize(point);
            screenHeight = point.y;
        }
        return screenHeight;
    }

    public static int getScreenWidth(Context context){
        if (screenWidth == 0) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            screenWidth = point.x;
        }
        return screenWidth;
    }

    public static boolean isAndroid5() {
        // True on API 21 and above.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    public static void CopyStream(InputStream is, OutputStream os) {
        final int buffer_size = 1024;
        try {
            byte[] bytes = new byte[buffer_size];
            for (; ; ) {
                // read returns up to 1024 bytes, or -1 at end of stream, and only the count
                // actually read is written. An exception ends the copy silently. Neither stream is
                // closed here.
                int count = is.read(bytes, 0, buffer_size);
                if (count == -1)
                    break;
                os.write(bytes, 0, count);
            }
        } catch (Exception ex) {
        }
    }

    public static boolean isOnline(Context context) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            // Wi-Fi is checked first, and a network still connecting counts as online.
            // getNetworkInfo can return null for a network type the device lacks; the resulting
            // NullPointerException is caught below and reported as offline.
            NetworkInfo.State network = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
            if (network == NetworkInfo.State.CONNECTED || network == NetworkInfo.State.CONNECTING) {
                return true;
            }

            network = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
            if (network == NetworkInfo.State.CONNECTED || network == NetworkInfo.State.CONNECTING) {
                return true;
            }
            return false;
        } catch (NullPointerException e) {
            return false;
        }
    }

    public static int getResId(String variableName, Class<?> c) {

        try {
            Field idField = c.getDeclaredField(variableName);
            // Reads a static int field, such as a generated resource id, by name; for a static
            // field the object passed to getInt is ignored. Any failure, e.g. no field with that
            // name, returns -1.
            return idField.getInt(idField);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }
    }
}
