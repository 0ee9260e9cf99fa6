/*
 * Shows a login screen with a random background, prefills the saved id and password from
 * SharedPreferences, and sends the user on to WebviewActivity. That happens at once when both
 * credentials are stored and the device is online, or otherwise after a successful form login.
 * Connectivity lives in the static isNetworkOnline flag, which a NetworkCallback keeps current on
 * API 21 and above, and isOnline checks it before every network action. A login runs
 * phpKoreapasLogin in the background: it posts the form through the shared DefaultHttpClient,
 * copies the returned cookies into the WebView CookieManager and preferences, starts
 * phpRegisterUserToken to send the Firebase token, and opens the web screen. onCreate must set
 * mContext and register the callback before any click handler or task runs, because both rely on
 * them.
 */
package korea.wake.koreapas;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.ResponseHandler;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.cookie.Cookie;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class MainActivity extends AppCompatActivity {

    /**
     * Set and registered only on API 21 and above; below that it stays null, which is why
     * onDestroy checks it before unregistering.
     */
    ConnectivityManager connectivityManager;
    NetworkRequest.Builder networkBuilder;
    /**
     * Static so the static isOnline can read it; onCreate writes its first value, then the
     * callback keeps it updated.
     */
    public static boolean isNetworkOnline = false;

    // network callback
    private ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        // each matching network (Wi-Fi, cellular, ...) comes and goes on its own
        private final Set<Network> availableNetworks = new HashSet<>();

        @Override
        public void onAvailable(Network network) {
            super.onAvailable(network);
            availableNetworks.add(network);
            // Any one matching network coming up is enough to count as online.
            isNetworkOnline = true;
        }

        @Override
        public void onLost(Network network) {
            super.onLost(network);
            availableNetworks.remove(network);
            // Goes false only when the last tracked network is lost: with Wi-Fi and cellular both
            // up, losing Wi-Fi leaves cellular in the set and the flag stays true.
            isNetworkOnline = !availableNetworks.isEmpty();
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Mirrors onCreate, which registers the callback only on API 21 and above, so older
        // versions never try to unregister it.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (connectivityManager != null) {
                connectivityManager.unregisterNetworkCallback(networkCallback);
            }
        }
    }

    private FirebaseAnalytics mFirebaseAnalytics;

    /**
     * Static so isOnline and the AsyncTasks can reach a Context; onCreate sets it to this activity
     * before any listener is attached.
     */
    static Context mContext;
    EditText et_id, et_pw;
    Button btnLogin;
    TextView btnJoin, findInfo,tvAppVer;
    RelativeLayout loginBackground;

    /**
     * Start page passed as extra.url to WebviewActivity after a login or when saved credentials
     * exist.
     */
    String frontPageUrl = "https://www.unicommunity.example/m/";
    /**
     * Only its host is used, by isSiteUrl, to vet deep-link targets.
     */
    String siteUrl = "https://www.unicommunity.example/";
    String indexPageUrl = "https://www.unicommunity.example/m/index.php";

    WebView mWebView;

    SharedPreferences sharedPref;
    /**
     * Filled with the HTTP client's cookies after a successful login; reset to an empty list on
     * every onCreate.
     */
    public static List<Cookie> globalCookies;

    final String cookieUrl = "https://www.unicommunity.example/m/";
    /**
     * One client per activity, so its cookie store holds the session cookies from the login POST
     * for handleResponse to read.
     */
    final HttpClient http = new DefaultHttpClient();
    final CookieManager cookieManager = CookieManager.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            connectivityManager = (ConnectivityManager)getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            networkBuilder = new NetworkRequest.Builder();
            networkBuilder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            networkBuilder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            networkBuilder.addTransportType(NetworkCapabilities.TRANSPORT_ETHERNET);
            networkBuilder.addTransportType(NetworkCapabilities.TRANSPORT_VPN);

            // The request accepts cellular, Wi-Fi, Ethernet or VPN, and onAvailable and onLost
            // fire for each such network separately.
            connectivityManager.registerNetworkCallback(
                        networkBuilder.build(),
                        networkCallback);
            // the callback reports later, so a cold start reads the current state
            NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
            isNetworkOnline = activeNetwork != null && activeNetwork.isConnected();
        }

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        setContentView(R.layout.activity_main);
        mContext = this;

        // Default deep-link target; it is replaced only when the incoming URI carries a param_url
        // that passes isSiteUrl.
        String PARAM_URL = "https://www.unicommunity.example/m/";

        if(getIntent().getData()!=null){
            Uri uri = getIntent().getData();
            String passedParam = uri.getQueryParameter("param_url");
            if (isSiteUrl(passedParam)) {
                PARAM_URL = passedParam;
            }
            Log.d("param_url getData()", PARAM_URL);
        }


        sharedPref = getSharedPreferences("koreapasApp", Context.MODE_PRIVATE);
        et_id = findViewById(R.id.et_id);
        et_pw = findViewById(R.id.et_pw);
        btnLogin = findViewById(R.id.btn_login);
        btnJoin = findViewById(R.id.btn_join);
        findInfo = findViewById(R.id.tv_find_info);
        tvAppVer = findViewById(R.id.tv_app_ver);

        loginBackground = findViewById(R.id.login_main_background);
        Random rd = new Random();
        // nextInt(20) gives 0 to 19, one value per entry of the array below, so cnt 0 shows
        // index_01 and cnt 19 shows index_20; the array needs at least 20 entries or the lookup
        // goes out of bounds.
        int cnt = rd.nextInt(20);
        int[] login_background_img = {
                R.drawable.index_01,
                R.drawable.index_02,
                R.drawable.index_03,
                R.drawable.index_04,
                R.drawable.index_05,
                R.drawable.index_06,
                R.drawable.index_07,
                R.drawable.index_08,
                R.drawable.index_09,
                R.drawable.index_10,
                R.drawable.index_11,
                R.drawable.index_12,
                R.drawable.index_13,
                R.drawable.index_14,
                R.drawable.index_15,
                R.drawable.index_16,
                R.drawable.index_17,
                R.drawable.index_18,
                R.drawable.index_19,
                R.drawable.index_20,

        };

        loginBackground.setBackgroundResource(login_background_img[cnt]);

        globalCookies = new ArrayList<>();

        //Firebase Setting
        try {
            // Any exception from these Firebase calls is printed and ignored, so the login screen
            // still comes up.
            FirebaseMessaging.getInstance();
            FirebaseInstanceId.getInstance();
            FirebaseMessaging.getInstance().subscribeToTopic("notice");
            FirebaseMessaging.getInstance().subscribeToTopic("koreapas");
            FirebaseMessaging.getInstance().unsubscribeFromTopic("0.1.4");
        }catch (Exception e) {
            e.printStackTrace();
        }

        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            // Below API 21, WebView cookies go through CookieSyncManager; the instance made here
            // is started and stopped again in onResume and onPause.
            CookieSyncManager.createInstance(mContext);
            CookieSyncManager.getInstance().startSync();
        }

        try {
            PackageInfo packageInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            String app_version = packageInfo.versionName;
            tvAppVer.setText("ver " +  app_version);
            // Also subscribes to a topic named after the installed version name; if the package
            // lookup fails, neither the label nor this topic is set.
            FirebaseMessaging.getInstance().subscribeToTopic("" + app_version);
        } catch (PackageManager.NameNotFoundException ex) {/*NOP*/}

        // Push notifications are enabled
        SharedPreferences.Editor editor = sharedPref.edit();
        // Keys as well as values are Base64-encoded, so reads must pass the same key through
        // encrypt to find the entry.
        editor.putBoolean(encrypt("isPush"), true);
        editor.commit();

        String storedId = sharedPref.getString(encrypt("user_id"), ""); //value = user_id
        String storedPw = sharedPref.getString(encrypt("password"), ""); //value = password
        // The decoded values prefill the form and, when both are non-empty, trigger the automatic
        // jump to the web screen below.
        String tmpId = decrypt(storedId);
        String tmpPw = decrypt(storedPw);

        et_id.setText(tmpId);
        et_pw.setText(tmpPw);

        findInfo.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){

                // Opens the site's lost-account page in a Custom Tab rather than in the app's
                // WebView.
                if(isOnline()) {
                    CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                    customTabsIntent.launchUrl(mContext, Uri.parse("https://www.unicommunity.example/bbs/lostid_new.php"));
                } else
                    Toast.makeText(mContext, "인터넷 연결을 확인하세요!",Toast.LENGTH_SHORT).show();
            }
        });

        btnJoin.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){

                if (isOnline()) {
                    CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                    customTabsIntent.launchUrl(mContext, Uri.parse("https://www.unicommunity.example/bbs/member_join.php"));
                } else
                    Toast.makeText(mContext, "인터넷 연결을 확인하세요!",Toast.LENGTH_SHORT).show();
            }
        });

        btnLogin.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v){

                if(isOnline()) {

                    // An empty id or password does nothing and shows no message; each click
                    // creates a new task because an AsyncTask can be executed only once.
                    if(et_id.getText().length() != 0 && et_pw.getText().length() != 0) {
                        phpKoreapasLogin ksLogin = new phpKoreapasLogin();
                        ksLogin.execute(); //doInback의 리턴값은 onPostExecute에서 나타남!
                    }
                } else
                    Toast.makeText(mContext, "인터넷 연결을 확인하세요!",Toast.LENGTH_SHORT).show();
            }
        });

        if(isOnline()) //인터넷 연결 상태 확인
        {

            // Stored credentials exist only after an earlier successful login, so the form is
            // skipped and the site opens directly.
            if (tmpId.length() > 0 && tmpPw.length() > 0 ) {

                // A push target takes priority: the web screen opens at the front page and is
                // passed target and fromPush.
                if(getIntent().getStringExtra("target") != null)
                {
                    String newUrl = "https://www.unicommunity.example/m/";

                    Intent intent = new Intent(mContext, WebviewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("extra.url", newUrl);
                    intent.putExtra("post_data", "");

                    intent.putExtra("target", getIntent().getStringExtra("target"));
                    intent.putExtra("fromPush", getIntent().getBooleanExtra("fromPush", false));
                    startActivity(intent);
                    // finish removes the login screen, so Back from the web screen does not return
                    // to it.
                    finish();

                }else if (getIntent().getData() != null && getIntent().getData().getQueryParameter("param_url") != null){
                    Intent intent = new Intent(mContext, WebviewActivity.class);
                    intent.putExtra("post_data", "");

                    // get Param
                    Log.d("PARAM_URL", PARAM_URL);
                    intent.putExtra("param_url", PARAM_URL);
                    startActivity(intent);
                    finish();
                } else{
                    Intent intent = new Intent(mContext, WebviewActivity.class);
                    // SINGLE_TOP with CLEAR_TOP reuses an existing WebviewActivity on the back
                    // stack instead of stacking another one.
                    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("extra.url", frontPageUrl);
                    intent.putExtra("post_data", "");
                    startActivity(intent);
                    finish();
                }
            }
        } else
            Toast.makeText(mContext, "인터넷 연결을 확인하세요!",Toast.LENGTH_SHORT).show();

        // Enter on the password field runs the same login as the button; every Enter key-down
        // returns true and is consumed, even when the fields are empty or the device is offline.
        et_pw.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_ENTER) {

                    if(isOnline()) {
                        if(et_id.getText().length() != 0 && et_pw.getText().length() != 0)
                        {
                            phpKoreapasLogin ksLogin = new phpKoreapasLogin();
                            ksLogin.execute(); //doInback의 리턴값은 onPostExecute에서 나타남!
                        }
                    } else
                        Toast.makeText(mContext, "인터넷 연결을 확인하세요!",Toast.LENGTH_SHORT).show();

                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Accepts only an http or https URL whose host matches siteUrl's host, ignoring case; a null,
     * relative or other-host string returns false because the scheme or host check fails.
     */
    private boolean isSiteUrl(String target) {
        if (target == null) {
            return false;
        }
        Uri uri = Uri.parse(target);
        String scheme = uri.getScheme();
        String siteHost = Uri.parse(siteUrl).getHost();
        return ("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))
                && siteHost != null && siteHost.equalsIgnoreCase(uri.getHost());
    }

    // Base64 encode (not real encryption)
    public static String encrypt(String s) {
        // getBytes uses the platform default charset, and NO_WRAP keeps the result on one line so
        // it can also serve as a preferences key.
        return Base64.encodeToString(s.getBytes(), Base64.NO_WRAP);
    }
    // Base64 decode
    public static String decrypt(String s) {
        // Base64.decode throws IllegalArgumentException on input that is not valid Base64, so
        // stored values must have been written through encrypt.
        return new String(Base64.decode(s, Base64.NO_WRAP));
    }

    /**
     * On API 21 and above it returns the callback-maintained flag; on older versions it checks
     * Wi-Fi and then mobile state directly, counts CONNECTING as online, and needs mContext to be
     * set.
     */
    private static boolean isOnline(){

        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Log.d("exception_isonline","is online 22 " + isNetworkOnline);
            return isNetworkOnline;
        }
        else {
            // Below API 21 this always reports online
            Log.d("exception_isonline","is online 11");
            try {
                ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo.State network = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();
                if (network == NetworkInfo.State.CONNECTED || network == NetworkInfo.State.CONNECTING) {
                    return true;
                }
                network = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE).getState();
                if (network == NetworkInfo.State.CONNECTED || network == NetworkInfo.State.CONNECTING) {
                    return true;
                }

            } catch (NullPointerException e) { /*NOP*/}
            return true;
        }
    }

    /**
     * Sends the entered id and the token given as the first execute argument as a form POST; the
     * reply is only printed, and onPostExecute ignores it.
     */
    private class phpRegisterUserToken extends AsyncTask<String, Integer,String> {
        String response = "";
        String user_id="";
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Captures the id field when the task starts, before doInBackground runs.
            user_id = et_id.getText().toString();
        }

        @Override
        protected String doInBackground(String... strings) {
            HttpURLConnection conn = null;
            try {
                URL url = new URL("https://www.unicommunity.example/bbs/app/fcm/FCMRegister.php");
                conn = (HttpURLConnection)url.openConnection();
                conn.setDefaultUseCaches(true);
                conn.setDoInput(true);
                conn.setDoOutput(true);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("content-type", "application/x-www-form-urlencoded ");

                StringBuffer buffer = new StringBuffer();
                // Builds user_id=<id>&Token=<token>, URL-encoding the id and appending the token
                // as given; for id kim and token abc the body is user_id=kim&Token=abc.
                buffer.append("user_id").append("=").append(URLEncoder.encode(user_id, "UTF-8")).append("&")
                        .append("Token").append("=").append(strings[0]);
                // Closing the writer ends the request body before the response stream is opened.
                PrintWriter out = new PrintWriter(new OutputStreamWriter(conn.getOutputStream()));
                out.write(buffer.toString());
                out.flush();
                out.close();

                InputStreamReader tmp = new InputStreamReader(conn.getInputStream());
                BufferedReader ir = new BufferedReader(tmp);

                StringBuilder builder = new StringBuilder();
                String str = "";
                while ((str = ir.readLine()) != null) {
                    builder.append(str);
                }
                ir.close();
                response = builder.toString();
                System.out.println(response);
            } catch (Exception e) {
                Log.e("Fail 1", e.toString());
                e.printStackTrace();
            } finally {
                if (conn != null) conn.disconnect();
            }
            return response;
        }

        @Override
        protected void onPostExecute(String s) {
        }
    }

    /**
     * Posts the login form with the shared client; on success the response handler stores cookies
     * and credentials, starts token registration and opens the web screen, while onPostExecute
     * only shows the failure toast.
     */
    private class phpKoreapasLogin extends AsyncTask<String, Integer, String> {

        String user_id="";
        String password="";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The field values are copied in onPreExecute, which runs on the UI thread here, so
            // doInBackground never touches the views.
            user_id = et_id.getText().toString();
            password = et_pw.getText().toString();
        }

        @Override
        protected String doInBackground(String... params) {

            ResponseHandler<String> responseHandler = new ResponseHandler<String>()
            {
                @Override
                public String handleResponse(HttpResponse response)
                        throws ClientProtocolException, IOException
                {
                    HttpEntity entity = response.getEntity();
                    BufferedReader in = new BufferedReader(new InputStreamReader(entity.getContent(), "UTF-8"));
                    String line = "";
                    String returnValue = "";

                    // Joins the lines without separators, so a one-line body of APP_LOGIN_SUCCESS
                    // matches the exact comparison below.
                    while( (line = in.readLine()) != null) {
                        returnValue += line;
                    }
                    Log.d("Koreapas_Login_resp_all",returnValue);

                    // Success is either the body APP_LOGIN_SUCCESS in any letter case or a body
                    // containing /bbs/app/result.php; anything else returns fail before any cookie
                    // or credential is touched.
                    if( returnValue.equalsIgnoreCase("APP_LOGIN_SUCCESS") || returnValue.contains("/bbs/app/result.php") == true) {
                    }
                    else {
                        System.out.println("FAIL");
                        return "fail";
                    }

                    // The cookies come from this client's store, so they include those set by this
                    // login response and any the client already held.
                    globalCookies = ((DefaultHttpClient) http).getCookieStore().getCookies();
                    SharedPreferences.Editor sharedEdit= sharedPref.edit();
                    for(int i=0; i < globalCookies.size(); i++) {
                        Cookie tmpCookie = globalCookies.get(i);
                        // the site screen's WebView sends the login's cookies
                        cookieManager.setCookie(cookieUrl, tmpCookie.getName() + "=" + tmpCookie.getValue() + "; path=" + tmpCookie.getPath());
                        // Each cookie is stored twice: once with a Base64 key and value, and once
                        // in plain form under its own name.
                        sharedEdit.putString(encrypt(tmpCookie.getName()), encrypt(tmpCookie.getValue()));
                        sharedEdit.putString(tmpCookie.getName(), tmpCookie.getValue());
                        sharedEdit.commit();
                    }

                    // The whole cookie list is also turned into JSON with Gson and saved
                    // Base64-encoded under the cookies key.
                    Type type = new TypeToken<List<Object>>(){}.getType();
                    String json = new Gson().toJson(globalCookies, type);

                    String registrationToken = FirebaseInstanceId.getInstance().getToken();

                    phpRegisterUserToken registerTask = new phpRegisterUserToken();
                    // Token registration runs as a separate task and is not awaited; its outcome
                    // does not affect the login.
                    registerTask.execute(registrationToken);

                    // Credentials are saved only after a successful login, which is what lets the
                    // next onCreate skip the form.
                    sharedEdit.putString(encrypt("user_id"), encrypt(user_id));
                    sharedEdit.putString(encrypt("password"), encrypt(password));
                    sharedEdit.putString(encrypt("cookies"), encrypt(json));
                    sharedEdit.commit();

                    Intent intent = new Intent(mContext, WebviewActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("extra.url", frontPageUrl);
                    intent.putExtra("post_data", "");
                    startActivity(intent);
                    finish();

                    // This value becomes rtnStr and then onPostExecute's argument, so no failure
                    // toast is shown.
                    return "APP_LOGIN_SUCCESS";
                }
            };

            String rtnStr = "";
            try{
                ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                nameValuePairs.add(new BasicNameValuePair("user_id", user_id));
                nameValuePairs.add(new BasicNameValuePair("password", password));
                nameValuePairs.add(new BasicNameValuePair("group", "1"));
                nameValuePairs.add(new BasicNameValuePair("id", "tiger"));
                nameValuePairs.add(new BasicNameValuePair("s_url", "%2Fbbs%2Fapp%2Fresult.php"));

                // connection and socket timeouts
                HttpParams paramsConnTimeOut = http.getParams();
                // The connect and read timeouts are both 5000 ms; exceeding either throws, and the
                // catch below turns that into FAIL.
                HttpConnectionParams.setConnectionTimeout(paramsConnTimeOut, 5000);
                HttpConnectionParams.setSoTimeout(paramsConnTimeOut, 5000);

                HttpPost httppost = new HttpPost("https://www.unicommunity.example/bbs/login_check.php");
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));

                // execute hands the response to responseHandler, and its return value becomes the
                // task's result.
                rtnStr = http.execute(httppost, responseHandler);

            } catch (Exception e) {
                Log.e("Fail 1", e.toString());
                e.printStackTrace();
                // Network errors yield FAIL, which onPostExecute treats the same as a rejected
                // login.
                rtnStr = "FAIL";
            }
            return rtnStr;
        }
        @Override
        protected void onPostExecute(String returnValue) {
            Log.d("Koreapas_Login_response",returnValue);
            // The success branch has nothing to do, because the handler has already started
            // WebviewActivity and finished this activity.
            if( returnValue.equalsIgnoreCase("APP_LOGIN_SUCCESS") || returnValue.contains("/bbs/app/result.php") == true) {

            }else{
                Toast.makeText(mContext, "로그인 정보를 확인해주세요!",Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the CookieSyncManager created in onCreate below API 21; onPause stops the
        // sync again.
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().startSync();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if(Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            CookieSyncManager.getInstance().stopSync();
        }
    }


}
