/*
 * Runs the login screen, the site screen and the push service against a BoardSiteStandIn that is
 * started fresh for each test. The checks cover what reaches the site (sessions and push tokens)
 * and what the app keeps or starts (preferences, cookies, started intents). Network state comes
 * from the shadow ConnectivityManager, or from calling the app's registered callbacks directly.
 * Login and token results come back asynchronously, so awaitLogin and waitForToken poll instead of
 * idling once. Firebase is set up through its init provider before each test, and both Firebase
 * and the site are cleared afterwards.
 */
package korea.wake.koreapas;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.service.notification.StatusBarNotification;
import android.view.KeyEvent;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.widget.EditText;

import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.RemoteMessage;
import com.google.firebase.provider.FirebaseInitProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowToast;

import java.util.Base64;

import standin.BoardSiteStandIn;

/** Log in, auto-login and links, find-id and join, the site screen and push, against the board site stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AppJobsTest {

    static final String SITE = "https://www.unicommunity.example/m/";
    final Application app = RuntimeEnvironment.getApplication();
    /**
     * Going by the assertions, sessions maps a session id to its user and tokens maps a user id to
     * the push token the app sent for that user.
     */
    BoardSiteStandIn site;

    @Before
    public void setUp() throws Exception {
        // Registers Firebase's init provider under the app's authority, so FirebaseApp exists
        // before any activity or the messaging service reaches for it; tearDown clears those
        // instances so the next test can set them up again.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "korea.wake.koreapas.firebaseinitprovider");
        site = BoardSiteStandIn.start();
    }

    @After
    public void tearDown() {
        site.stop();
        FirebaseApp.clearInstancesForTest();
    }

    /**
     * setup() takes the activity through create, start and resume, so its views and listeners are
     * live when this returns.
     */
    MainActivity launchMain(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** The system reports the network coming or going to the registered callbacks. */
    void network(boolean on) {
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setDefaultNetworkActive(on);
    }

    /** Login screen, online, id and password typed. */
    MainActivity loginScreen(String id, String pw) {
        MainActivity main = launchMain(new Intent());
        // Runs after launch, once the new screen is up to hear the change.
        network(true);
        ((EditText) main.findViewById(R.id.et_id)).setText(id);
        ((EditText) main.findViewById(R.id.et_pw)).setText(pw);
        return main;
    }

    /**
     * Uses the platform's default charset. The saved login is compared in this form, with both key
     * and value encoded.
     */
    static String b64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes());
    }

    /** The login answers in the background; its result reaches the screen through the main looper. */
    void awaitLogin(MainActivity main, int toasts) throws InterruptedException {
        // Polls at most 100 times 50 ms, about five seconds, and stops early once a new toast
        // appears or the screen starts finishing. Each pass drains the main looper so that posted
        // results run. If nothing happens in time it returns quietly, and the assertion that
        // follows fails.
        for (int i = 0; i < 100 && ShadowToast.shownToastCount() == toasts && !main.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    String waitForToken(String userId) throws InterruptedException {
        // Polls for up to about five seconds and returns null if no token arrived, which the
        // caller's assertion then catches.
        for (int i = 0; i < 100 && !site.tokens.containsKey(userId); i++) Thread.sleep(50);
        return site.tokens.get(userId);
    }

    @Test
    public void login() throws Exception {
        MainActivity main = loginScreen("kpuser", "wrong");
        int toasts = ShadowToast.shownToastCount();
        main.findViewById(R.id.btn_login).performClick();
        // the click returns at once; the server's answer comes later
        assertEquals(toasts, ShadowToast.shownToastCount());
        awaitLogin(main, toasts);
        // The first attempt ends with the login-failure toast.
        assertEquals("로그인 정보를 확인해주세요!", ShadowToast.getTextOfLatestToast());
        toasts = ShadowToast.shownToastCount();
        ((EditText) main.findViewById(R.id.et_pw)).setText("");
        main.findViewById(R.id.btn_login).performClick();
        // An empty password stops the login before any toast; the count is still the one taken
        // before this click.
        assertEquals(toasts, ShadowToast.shownToastCount());
        ((EditText) main.findViewById(R.id.et_pw)).setText("tiger-2024!");
        network(false);
        main.findViewById(R.id.btn_login).performClick();
        // While offline, the network toast comes at once and no session is opened on the site.
        assertEquals("인터넷 연결을 확인하세요!", ShadowToast.getTextOfLatestToast());
        assertTrue(site.sessions.isEmpty());

        network(true);
        // Enter on the password field submits just as the button does.
        main.findViewById(R.id.et_pw).dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        awaitLogin(main, ShadowToast.shownToastCount());
        SharedPreferences pref = app.getSharedPreferences("koreapasApp", 0);
        // The login is kept in the koreapasApp preferences, with both key and value
        // Base64-encoded.
        assertEquals(b64("kpuser"), pref.getString(b64("user_id"), null));
        assertEquals(b64("tiger-2024!"), pref.getString(b64("password"), null));
        // Cuts the PHPSESSID value out of the cookie the app set for SITE; for example "a=1;
        // PHPSESSID=xyz; b=2" becomes "xyz". The site must have tied that session to the user who
        // logged in.
        String session = CookieManager.getInstance().getCookie(SITE).replaceAll(".*PHPSESSID=([^;]*).*", "$1");
        assertEquals("kpuser", site.sessions.get(session));
        // Success opens WebviewActivity at SITE through extra.url and finishes the login screen.
        // After that, a push token is registered for the user.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(WebviewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(SITE, web.getStringExtra("extra.url"));
        assertTrue(main.isFinishing());
        assertNotNull(waitForToken("kpuser"));
    }

    @Test
    public void autoLoginAndLinksOpenSiteScreenWithCookie() throws Exception {
        MainActivity login = loginScreen("gomin", "pass0987");
        login.findViewById(R.id.btn_login).performClick();
        awaitLogin(login, ShadowToast.shownToastCount());
        waitForToken("gomin");
        // Takes the first session the site holds; this test has made only one login on a freshly
        // started site.
        String cookie = "PHPSESSID=" + site.sessions.keySet().iterator().next();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("koreapas://open?param_url=" + SITE + "board/3"));
        // The koreapas deep link must resolve through the manifest to MainActivity.
        assertEquals(MainActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        // The cases are a push start with a relative target, a deep link into SITE, a deep link to
        // another host, and a plain start.
        Intent[] starts = {
                new Intent().putExtra("target", "board/5").putExtra("fromPush", true),
                link,
                new Intent(Intent.ACTION_VIEW, Uri.parse("koreapas://open?param_url=https://elsewhere.example/m/board/3")),
                new Intent()};
        // Expected pages, by index: the push target joined to SITE, the linked board page, SITE
        // for the foreign host, and SITE for the plain start.
        String[] pages = {SITE + "board/5", SITE + "board/3", SITE, SITE};
        for (int i = 0; i < starts.length; i++) {
            // Clearing first makes getNextStartedActivity return this start's intent and not an
            // older one.
            shadowOf(app).clearNextStartedActivities();
            MainActivity.isNetworkOnline = false; // a cold start: no network callback has come yet
            // With a saved login, MainActivity hands on and finishes at once, even though it
            // believes it is offline.
            assertTrue(launchMain(starts[i]).isFinishing());
            Intent web = shadowOf(app).getNextStartedActivity();
            // Only the push start carries fromPush on to the site screen.
            assertEquals(i == 0, web.getBooleanExtra("fromPush", false));
            WebView view = Robolectric.buildActivity(WebviewActivity.class, web).setup().get().findViewById(R.id.webview);
            assertEquals(pages[i], shadowOf(view).getLastLoadedUrl());
            // Every page must see the session cookie from the login, so the site screen opens
            // logged in.
            assertEquals(cookie, CookieManager.getInstance().getCookie(pages[i]));
        }
    }

    @Test
    public void findIdAndJoinOpenCustomTabs() {
        MainActivity main = launchMain(new Intent());
        network(true);
        main.findViewById(R.id.tv_find_info).performClick();
        // Both links leave the app as started intents whose data string is the site page.
        assertEquals("https://www.unicommunity.example/bbs/lostid_new.php", shadowOf(app).getNextStartedActivity().getDataString());
        main.findViewById(R.id.btn_join).performClick();
        assertEquals("https://www.unicommunity.example/bbs/member_join.php", shadowOf(app).getNextStartedActivity().getDataString());
        network(false);
        main.findViewById(R.id.btn_join).performClick();
        assertEquals("인터넷 연결을 확인하세요!", ShadowToast.getTextOfLatestToast());
        // Offline, the join button shows the network toast and starts nothing.
        assertNull(shadowOf(app).getNextStartedActivity());

        // Wi-Fi goes while cellular stays
        Network wifi = ShadowNetwork.newInstance(1), cellular = ShadowNetwork.newInstance(2);
        // Calls every callback the app registered. Since join must work again afterwards, losing
        // one network while another is still up has to leave the app online.
        for (ConnectivityManager.NetworkCallback callback : shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).getNetworkCallbacks()) {
            callback.onAvailable(wifi);
            callback.onAvailable(cellular);
            callback.onLost(wifi);
        }
        main.findViewById(R.id.btn_join).performClick();
        assertEquals("https://www.unicommunity.example/bbs/member_join.php", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void pushNotificationsAndNewToken() throws Exception {
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        Bundle data = new Bundle();
        // Messages take the form text|target; the part after the bar becomes the target extra.
        data.putString("message", "새 댓글|board/5");
        service.onMessageReceived(new RemoteMessage(data));
        data.putString("message", "쪽지가 왔습니다|memo");
        service.onMessageReceived(new RemoteMessage(data));
        data.putString("message", "새 댓글|board/6");
        service.onMessageReceived(new RemoteMessage(data));
        StatusBarNotification[] posted = ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getActiveNotifications();
        // Three messages leave two notifications: both board messages share one id, so board/6
        // replaces board/5, and the memo message is shown under an id of its own.
        assertEquals(2, posted.length);
        for (StatusBarNotification n : posted) {
            // The board notification is the one posted under id 123123; any other id is the memo.
            boolean memo = n.getId() != 123123;
            // Reads the intent held by the notification's PendingIntent, which is what a tap would
            // start.
            Intent open = shadowOf(n.getNotification().contentIntent).getSavedIntent();
            assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
            assertEquals(memo ? "memo" : "board/6", open.getStringExtra("target"));
            assertTrue(open.getBooleanExtra("fromPush", false));
        }

        app.getSharedPreferences("koreapasApp", 0).edit()
                .putString(MainActivity.encrypt("user_id"), MainActivity.encrypt("kpuser")).commit();
        service.onNewToken("fcm-token-1");
        assertEquals("fcm-token-1", waitForToken("kpuser"));
    }
}
