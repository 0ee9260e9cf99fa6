/*
 * Listens for the camera's new-picture broadcasts and logs the file path of each new image. create
 * builds a receiver for both picture actions, limited to image MIME types, and registers it on the
 * given context, which it keeps. destroy later unregisters it through that same context, so create
 * must run before destroy.
 */
package korea.wake.koreapas.shared;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;

public class MyCameraDynamicController {
	 
    private final String ACTION_NEW_PICTURE1 = "com.android.camera.NEW_PICTURE";
    private final String ACTION_NEW_PICTURE2 = "android.hardware.action.NEW_PICTURE";
    private BroadcastReceiver mBroadcastReceiver = null;
    private Context context = null;
 
    public void create(final Context context)
    {
 
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(ACTION_NEW_PICTURE1);
        iFilter.addAction(ACTION_NEW_PICTURE2);
        try
        {
            // addDataType throws on a malformed MIME type. If it does, the catch only logs and the
            // filter keeps its two actions with no type.
            iFilter.addDataType("image/*");
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
 
        this.mBroadcastReceiver = new BroadcastReceiver()
        {
            @Override
            public void onReceive(Context context, Intent intent)
            {
                // The broadcast's data is the new picture's content Uri. Its DATA column holds the
                // file path, read from the first row when the query returns one.
                Log.d("except_capture", intent.getAction());
                //경로
                Uri contentUri = intent.getData();
                //실제 경로 알아내기 위한 query
                Cursor cursor = context.getContentResolver()
                        .query(contentUri, null, null, null, null);
                // no row when the picture is already gone
                if (cursor != null && cursor.moveToFirst()) {
                    String imgPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    Log.d("except_capture_newimg",imgPath);
                }
                if (cursor != null) cursor.close();
 
            }
        };
        this.context = context;
        context.registerReceiver(mBroadcastReceiver, iFilter);
 
    }

    /** Unregisters the receiver; the caller calls it when the context that it gave create goes. */
    public void destroy()
    {
        if (mBroadcastReceiver != null) {
            context.unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

}
