/*
 * Receives Firebase Cloud Messaging events. A refreshed device token is posted, together with the
 * stored user id, to the board's FCM registration endpoint. Each incoming data message becomes a
 * system notification that opens MainActivity. The token upload runs on the inner AsyncTask: its
 * onPreExecute reads and Base64-decodes the user id from the "koreapasApp" preferences before
 * doInBackground sends the form POST. The notification text and an optional navigation target
 * travel in one "message" field separated by "|", and the target reaches MainActivity as an intent
 * extra next to a fromPush flag.
 */
package korea.wake.koreapas;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Base64;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Timestamp;
import java.util.Map;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    private static final String TAG = "MyFirebaseMsgService";

    /**
     * Firebase calls this whenever a new registration token is issued; the token is only logged by
     * event, never by value, and is then handed on for upload.
     */
    @Override
    public void onNewToken(String token) {
        Log.d(TAG, "Refreshed token");

        sendRegistrationToServer(token);
    }

    private void sendRegistrationToServer(String token){
        // AsyncTask runs onPreExecute on the calling thread before doInBackground starts on a
        // worker thread, so user_id is already decoded when the request body is built.
        new phpUpdateUserToken().execute(token);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // Only messages with a non-empty data map produce a notification; a message that carries a
        // notification payload and no data is logged here and nothing more.
        if (remoteMessage.getData() != null && remoteMessage.getData().size() > 0) {
            sendNotification(remoteMessage.getData());
        }
    }

    private class phpUpdateUserToken extends AsyncTask<String,Integer,String> {
        String joinURL = "";
        String user_id = "";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            SharedPreferences pref = getSharedPreferences("koreapasApp", Activity.MODE_PRIVATE);
            // Both the preference key and its stored value are Base64 forms, so the key here is
            // MainActivity's NO_WRAP encrypt("user_id") rather than "user_id" (this class's ends in a line break).
            user_id = decrypt(pref.getString(MainActivity.encrypt("user_id"),""));
        }

        @Override
        protected String doInBackground(String... args) {
            String result="";
            HttpURLConnection httpURLConnection = null;
            try {
                URL url = new URL("https://www.app-board.example/bbs/app/fcm/FCMRegister.php");

                httpURLConnection = (HttpURLConnection) url.openConnection();
                // setDoOutput must be on before getOutputStream, or writing the form body fails.
                httpURLConnection.setDefaultUseCaches(true);
                httpURLConnection.setDoInput(true);
                httpURLConnection.setDoOutput(true);
                httpURLConnection.setRequestMethod("POST");
                httpURLConnection.setRequestProperty("content-type", "application/x-www-form-urlencoded ");

                StringBuffer buffer = new StringBuffer();
                // The body takes the form user_id=<decoded id>&Token=<token>; for example, id "u1"
                // and token "abc" give "user_id=u1&Token=abc".
                buffer.append("user_id").append("=").append(user_id).append("&")
                        .append("Token").append("=").append(args[0]);
                Log.d("Refresh_Token","token refreshed");

                OutputStreamWriter outStream = new OutputStreamWriter(httpURLConnection.getOutputStream());
                PrintWriter writer = new PrintWriter(outStream);
                writer.write(buffer.toString());
                writer.flush();
                writer.close();


                // Reading the response is what completes the exchange; its lines are joined with
                // no separators, and the result is only printed, never parsed.
                InputStreamReader tmp = new InputStreamReader(httpURLConnection.getInputStream());
                BufferedReader reader = new BufferedReader(tmp);
                StringBuilder builder = new StringBuilder();
                String str;
                while ((str = reader.readLine()) != null) {
                    builder.append(str);
                }
                reader.close();
                result = builder.toString();

                System.out.println(result);
            }catch (Exception e) {
                // Any failure, including an HTTP error status surfacing from getInputStream, is
                // logged and leaves result empty; the upload is not retried until Firebase issues
                // another token.
                Log.e("Fail 1", e.toString());
                e.printStackTrace();
            } finally {
                // Running in finally, this releases the connection on both success and failure.
                if (httpURLConnection != null) httpURLConnection.disconnect();
            }
            return result;
        }
        @Override
        protected void onPostExecute(String s) {
            //쓰레드 종료 후 동작
        }
    }

    /**
     * Plain Base64 using the platform default charset, not encryption; DEFAULT flags also insert
     * line breaks every 76 output characters for long input.
     */
    public static String encrypt(String msg) {
        return Base64.encodeToString(msg.getBytes(), Base64.DEFAULT);
    }

    /**
     * Reverses encrypt; DEFAULT decoding accepts wrapped and unwrapped input alike. If no id was
     * stored, the "" default decodes to an empty user_id.
     */
    public static String decrypt(String msg) {
        return new String(Base64.decode(msg, Base64.DEFAULT));
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param remoteMessage FCM message body received.
     */
    private void sendNotification(Map<String, String> remoteMessage) {
        String subMsg = "";
        Intent intent = new Intent(this, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        String body = remoteMessage.get("message");
        if(remoteMessage.get("subject")!= null) subMsg = remoteMessage.get("subject");


        // For example, "New comment|board/12" gives the title "New comment" and the target
        // "board/12"; with no "|", the whole text becomes the title and target stays "".
        String[] parts = body.split("\\|");
        String target = "";
        // Only the first two pieces are used, so anything after a second "|" is dropped.
        if(parts.length > 1){
            body = parts[0];
            target = parts[1];
        }
        System.out.println(target);
        intent.putExtra("target",target);
        intent.putExtra("fromPush", true);

        // Casting the millisecond time to int keeps only its low 32 bits, so a "쪽지" id can be
        // negative, but it still changes from one millisecond to the next.
        Timestamp timestamp = new Timestamp(System.currentTimeMillis());
        System.out.println(timestamp.getTime());

        PendingIntent pendingIntent;
        // The id is both the notification id and the PendingIntent request code. PendingIntents
        // are matched by intent and code, ignoring extras, so equal codes share one, and
        // FLAG_UPDATE_CURRENT gives it this push's target.
        int event_id = 0;
        // each "쪽지" push gets its own id so it does not replace earlier ones
        if(body.contains("쪽지")) event_id = (int)timestamp.getTime();
        else event_id = 123123;

        // FLAG_IMMUTABLE meets the rule that PendingIntents must declare mutability on API 31 and
        // up; the extras are still refreshed through FLAG_UPDATE_CURRENT.
        pendingIntent = PendingIntent.getActivity(this,
                event_id, intent,
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            String channelId = "koreapas_channel_01";
            String channelName = getString(R.string.app_name);
            NotificationChannel mChannel = null;
            Notification notification = null;

            // IMPORTANCE_HIGH allows heads-up display. Creating a channel whose id already exists
            // does not reset the importance or sound the user has chosen, so repeating this for
            // each message keeps those settings.
            mChannel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_HIGH);
            Uri soundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // On API 26 and up the channel decides the sound, so setSound on the builder has no
            // effect there.
            notification = new Notification.Builder(this,channelId).setContentTitle(body)
                    .setContentIntent(pendingIntent)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setChannelId(channelId)
                    .setSound(soundUri)
                    .setAutoCancel(true)
                    .build();
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

            nm.createNotificationChannel(mChannel);
            // Every push without "쪽지" uses the shared id 123123, so each one replaces the one
            // already in the tray.
            nm.notify(event_id, notification);
        }else{
            Uri notificationSoundVoice = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

            // Below API 26 there are no channels, so the sound and priority come only from this
            // builder.
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentTitle(body)
                    .setAutoCancel(true)
                    .setSound(notificationSoundVoice)
                    .setContentIntent(pendingIntent);
            NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.notify(event_id, builder.build());
        }

    }
}
