/*
 * Checks the static helpers in Utils on a 360×640 dp xxhdpi screen, where one dp is three pixels.
 * It covers size conversions, the cached screen size, YouTube video ids, the online check built
 * from per-type NetworkInfo, stream copying, and looking up a resource id by name.
 */
package korea.wake.koreapas.util;

import static android.net.ConnectivityManager.TYPE_MOBILE;
import static android.net.ConnectivityManager.TYPE_WIFI;
import static android.net.NetworkInfo.State.CONNECTED;
import static android.net.NetworkInfo.State.CONNECTING;
import static android.net.NetworkInfo.State.DISCONNECTED;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;

import korea.wake.koreapas.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
public class UtilsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void sizesAndYoutubeCode() throws Exception {
        // 40 dp × 3 = 120 px, and 32 dp × 3 = 96 px.
        assertEquals(120, Utils.convertDpToPixels(40, context));
        assertEquals(96, Utils.dpToPx(32));
        // The sizes are cached for the process, which the test sandbox shares between classes.
        for (String name : new String[] {"screenWidth", "screenHeight"}) {
            Field cache = Utils.class.getDeclaredField(name);
            cache.setAccessible(true);
            // These are static fields, hence the null target; they are set to 0 before the reads
            // below.
            cache.setInt(null, 0);
        }
        // The widths are worked out from the configured screen: 360 × 3 = 1080 and 640 × 3 = 1920.
        assertEquals(1080, Utils.getScreenWidth(context));
        assertEquals(1920, Utils.getScreenHeight(context));
        // The id is the v value, cut off at the first & no matter which parameters follow.
        assertEquals("dQw4w9WgXcQ", Utils.getYoutubeCode("https://www.youtube.com/watch?v=dQw4w9WgXcQ&feature=youtu.be"));
        assertEquals("dQw4w9WgXcQ", Utils.getYoutubeCode("https://www.youtube.com/watch?v=dQw4w9WgXcQ&list=PLx0sYbCqOb8&t=42s"));
    }

    /**
     * Each network is available, and its state is the one given; a null mobile state removes the
     * mobile entry altogether.
     */
    private boolean online(NetworkInfo.State wifi, NetworkInfo.State mobile) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(TYPE_WIFI, ShadowNetworkInfo.newInstance(null, TYPE_WIFI, 0, true, wifi));
        shadowOf(cm).setNetworkInfo(TYPE_MOBILE, mobile == null ? null : ShadowNetworkInfo.newInstance(null, TYPE_MOBILE, 0, true, mobile));
        return Utils.isOnline(context);
    }

    @Test
    public void isOnlineWithWifiMobileAndNoNetwork() {
        assertTrue(online(CONNECTED, DISCONNECTED));
        // Either network being connected or connecting counts as online; CONNECTING on mobile
        // alone is enough.
        assertTrue(online(DISCONNECTED, CONNECTING));
        assertFalse(online(DISCONNECTED, DISCONNECTED));
        // With Wi-Fi down and no mobile entry at all, the check must say offline, not fail.
        assertFalse(online(DISCONNECTED, null));
    }

    @Test
    public void copyStreamAndResId() {
        byte[] data = new byte[3000];
        // (byte) i wraps around, so the 3000 bytes run through every byte value several times.
        for (int i = 0; i < data.length; i++) data[i] = (byte) i;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        Utils.CopyStream(new ByteArrayInputStream(data), out);
        // The copy must reproduce every byte, in order.
        assertArrayEquals(data, out.toByteArray());

        assertEquals(R.layout.activity_web_view_frag, Utils.getResId("activity_web_view_frag", R.layout.class));
        // A name that has no field on the given R class gives -1.
        assertEquals(-1, Utils.getResId("no_such_layout", R.layout.class));
    }
}
