/*
 * Loads a single page into a WebView screen. onCreate configures the WebView and cookies, then
 * chooses the page address from the intent extras before loading it. Back walks the WebView's own
 * history before leaving the screen.
 */
package korea.wake.koreapas;

import android.os.Bundle;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The site screen: shows the page that its extras name ("param_url" from a link, else "extra.url"
 * followed by a push's "target") in a WebView that carries the login's cookies.
 */
public class WebviewActivity extends AppCompatActivity {

    WebView mWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        mWebView = (WebView) findViewById(R.id.webview);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With a plain WebViewClient, links open inside this WebView instead of being handed to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        // Cookies are switched on before the first load, so the first page's cookies are kept.
        CookieManager.getInstance().setAcceptCookie(true);

        String pageUrl = getIntent().getStringExtra("param_url");
        if (pageUrl == null) {
            pageUrl = getIntent().getStringExtra("extra.url");
            String target = getIntent().getStringExtra("target");
            // The target is appended as is, with no separator added: a base ending in a slash plus
            // a target of board/1 gives the base followed by board/1.
            if (target != null) {
                pageUrl += target;
            }
        }
        mWebView.loadUrl(pageUrl);
    }

    @Override
    public void onBackPressed() {
        // Back moves through the pages visited in the WebView, and closes the screen only when
        // none remain.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
