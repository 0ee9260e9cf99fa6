/*
 * Follows the launcher path: it reads the manifest's launch intent, checks that it names
 * PermissionActivity, builds it, and can tap the confirm button and answer the permission request
 * with a grant or a denial. It then returns the intent that the first screen started. A granted
 * launch must reach MainActivity's login form with no toast. A denied one shows a toast and still
 * goes on. A second launch without any tap must go straight on as well.
 */
package korea.wake.koreapas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.google.firebase.FirebaseApp;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowToast;

/** The app's start, as the launcher opens it, up to the login screen. */
@RunWith(RobolectricTestRunner.class)
public class AppLaunchTest {

    final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void firebase() {
        // Firebase must exist before MainActivity is built; clearFirebase removes the instances so
        // the next test can create them again.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "korea.wake.koreapas.firebaseinitprovider");
    }

    @After
    public void clearFirebase() {
        FirebaseApp.clearInstancesForTest();
    }

    /** Launches the manifest's launcher activity and answers the permission request; returns the next screen. */
    Intent launch(boolean tap, boolean grant) throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Loads whatever class the manifest names for the launcher, so the test starts what a real
        // launch would start.
        Class<? extends Activity> cls = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(PermissionActivity.class, cls);
        Activity first = Robolectric.buildActivity(cls, launcher).setup().get();
        if (tap) {
            first.findViewById(R.id.btn_permission_confirm).performClick();
            PermissionsRequest asked = shadowOf(first).getLastRequestedPermission();
            // On grant, the shadow app is told the permissions are held, and the array keeps
            // Java's default entries of 0, which is PERMISSION_GRANTED. On deny, every entry is
            // set to PERMISSION_DENIED.
            int[] results = new int[asked.requestedPermissions.length];
            if (grant) shadowOf(app).grantPermissions(asked.requestedPermissions);
            else java.util.Arrays.fill(results, PackageManager.PERMISSION_DENIED);
            // Answers with the same request code and permissions the activity itself asked for, as
            // the system would.
            first.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, results);
        }
        // Tapped or not, the first screen must finish; getNextStartedActivity is null if it
        // started nothing.
        assertTrue(first.isFinishing());
        return shadowOf(first).getNextStartedActivity();
    }

    @Test
    public void launcherReachesLoginScreen() throws Exception {
        Intent next = launch(true, true);
        // A granted launch shows no toast at all.
        assertNull(ShadowToast.getLatestToast());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertTrue(main.findViewById(R.id.et_id).isShown() && main.findViewById(R.id.et_pw).isShown()
                && main.findViewById(R.id.btn_login).isShown());
        // Checks the version label that the screen fills in.
        assertEquals("ver 0.1.5", ((TextView) main.findViewById(R.id.tv_app_ver)).getText().toString());
        // the next launch goes straight on
        assertEquals(MainActivity.class.getName(), launch(false, false).getComponent().getClassName());
    }

    @Test
    public void deniedPermissionsShowToastAndGoOn() throws Exception {
        Intent next = launch(true, false);
        // Must match the app's text character for character, including the double space and the
        // trailing space.
        assertEquals("권한은  설정 > 애플리케이션에서 다시 설정할 수 있습니다. ", ShadowToast.getTextOfLatestToast());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }
}
