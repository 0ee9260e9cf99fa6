/*
 * Checks that WebViewFragActivity builds with no extras and puts a FrameLayout at the root of its
 * content.
 */
package korea.wake.koreapas.activities;

import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebViewFragActivityTest {
    @Test
    public void opensItsLayout() {
        WebViewFragActivity activity = Robolectric.buildActivity(WebViewFragActivity.class).setup().get();
        ViewGroup content = activity.findViewById(android.R.id.content);
        // android.R.id.content is the frame that setContentView fills, so its first child is the
        // root of the activity's own layout.
        assertTrue(content.getChildAt(0) instanceof FrameLayout);
    }
}
