/*
 * Acts as the entry screen that asks for runtime permissions once and then hands off to
 * MainActivity. onCreate reads a first-start flag from the "kpsSofoApp" preferences. On a first
 * start it waits for the confirm button, whose click starts the TedPermission request and clears
 * the flag; on later starts it opens MainActivity at once and finishes. Whether the user grants or
 * denies, the listener opens MainActivity and closes this screen, so permissions only shape the
 * first pass and never block entry to the app.
 */
package korea.wake.koreapas;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.gun0912.tedpermission.PermissionListener;
import com.gun0912.tedpermission.TedPermission;

import java.util.List;

public class PermissionActivity extends AppCompatActivity {

    SharedPreferences sharedPref;
    /**
     * Renaming this key makes every install treat its next launch as a first start and show the
     * permission screen again.
     */
    String firstStartKey = "is_first_start3";
    Button btnPermConfirm;
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_permission);
        sharedPref = getSharedPreferences("kpsSofoApp", Context.MODE_PRIVATE);
        mContext = this;
        // A missing key reads as true, so a fresh install always sees the confirm button.
        boolean isFirstStart = sharedPref.getBoolean(firstStartKey, true);
        if(isFirstStart){
            Log.d("permission_start","Permission First Start");
            btnPermConfirm = findViewById(R.id.btn_permission_confirm);
            btnPermConfirm.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkPermission();
                    // The flag is cleared as soon as the button is clicked, while the request is
                    // still pending; if the app closes during the dialogs, the next launch skips
                    // straight to MainActivity without asking again.
                    SharedPreferences.Editor editor = sharedPref.edit();
                    editor.putBoolean(firstStartKey, false);
                    editor.apply();
                }
            });
        }else{
            intentMain();
            // Finishing removes this screen from the back stack, so Back from MainActivity does
            // not return here.
            finish();
        }
    }

    /**
     * 인트로 화면 종료후 메인액티비티로 이동
     */
    private void intentMain() {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * TedPermission 을 사용하여 권한 획득
     */
    private void checkPermission() {
        PermissionListener permissionListener = new PermissionListener() {
            @Override
            public void onPermissionGranted() {
                intentMain();
                finish();
            }

            @Override
            public void onPermissionDenied(List<String> deniedPermissions) {
                // The toast tells the user that permissions can be changed later under Settings >
                // Applications; the app still continues to MainActivity.
                Toast.makeText(mContext, "권한은  설정 > 애플리케이션에서 다시 설정할 수 있습니다. ", Toast.LENGTH_SHORT).show();
                intentMain();
                finish();
            }
        };
        // API 33 brings the media-specific read permissions and the notification permission, so
        // they are asked only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            TedPermission.with(this)
                    .setPermissionListener(permissionListener)
                    .setPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.READ_MEDIA_IMAGES,
                            Manifest.permission.READ_MEDIA_VIDEO,
                            Manifest.permission.READ_MEDIA_AUDIO,
                            Manifest.permission.MODIFY_AUDIO_SETTINGS,
                            Manifest.permission.POST_NOTIFICATIONS,
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO
                    )
                    .check();
        } else {
            // Below API 33, storage reads rely on READ_EXTERNAL_STORAGE alone.
            // MODIFY_AUDIO_SETTINGS is a normal permission granted at install, so only camera,
            // microphone and storage can prompt the user.
            TedPermission.with(this)
                    .setPermissionListener(permissionListener)
                    .setPermissions(
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.MODIFY_AUDIO_SETTINGS,
                            Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO
                    )
                    .check();
        }
    }
}
