/*
 * Tests BannerView's two protected helpers through a bare subclass. The deep-link opener runs
 * against apps faked in Robolectric's package manager. The WebView client runs against hand-made
 * request and error objects.
 */
package com.zenrovel.sdk.cashbutton.core.widget.adboard.rewardcpc

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient.ERROR_HOST_LOOKUP
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.core.entity.settings.RewardCPCSetting
import com.zenrovel.sdk.cashbutton.core.widget.adboard.rewardcpc.common.RewardCpcListener
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BannerViewTest {
    /**
     * The overrides only satisfy BannerView's abstract members; open and client expose the
     * protected helpers to the test.
     */
    class TestBanner(context: Context) : BannerView(context) {
        override var cpcListener: RewardCpcListener? = null
        override val setting = RewardCPCSetting()
        override fun requestAD() {}
        override fun release() {}
        override fun onPause() {}
        override fun onResume() {}
        fun open(url: String) = openDeepLinkBrowserActivity(url)
        fun client(finish: () -> Unit, click: (String) -> Boolean, error: () -> Unit) = getWebViewClient(finish, click, error)
    }

    /**
     * Built per test instance, with the SDK initialised on this activity before the banner is made
     * from it.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        .also { ZenrovelSDK.init(it, "test-app") }
    private val banner = TestBanner(activity)

    /**
     * Registers a fake activity and its intent filter so that intent resolution finds it.
     */
    private fun install(component: ComponentName, filter: IntentFilter) = shadowOf(activity.packageManager).run {
        addActivityIfNotPresent(component)
        addIntentFilterForActivity(component, filter)
    }

    /**
     * Pops the next started intent, so each call sees only what the last open started, and null
     * when nothing started.
     */
    private fun nextStartedData() = shadowOf(activity).nextStartedActivity?.dataString

    @Test
    fun deepLinksOpenTheAppItsStorePageOrABrowser() {
        install(ComponentName("com.example.shop", "com.example.shop.Main"), IntentFilter(Intent.ACTION_MAIN).apply { addCategory(Intent.CATEGORY_LAUNCHER) })

        // An intent link whose package is installed starts a view of the link rebuilt from its
        // scheme and path.
        assertTrue(banner.open("intent://item/1#Intent;scheme=shop;package=com.example.shop;end"))
        assertEquals("shop://item/1", nextStartedData())
        // With the package missing, the store details page for that package is opened instead.
        assertTrue(banner.open("intent://item/1#Intent;scheme=shop;package=com.example.none;end"))
        assertEquals("market://details?id=com.example.none", nextStartedData())
        // A store link is started unchanged.
        assertTrue(banner.open("market://details?id=com.example.shop"))
        assertEquals("market://details?id=com.example.shop", nextStartedData())

        // A web link returns false while nothing can handle it, and true once a browsable https
        // activity is installed, which is then started with the link as given.
        assertFalse(banner.open("https://shop.example/item/1"))
        install(ComponentName("com.example.browser", "com.example.browser.Web"), IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme("https")
        })
        assertTrue(banner.open("https://shop.example/item/1"))
        assertEquals("https://shop.example/item/1", nextStartedData())
    }

    @Test
    fun webViewClientReportsClickFinishAndError() {
        var clicked = ""
        var finished = false
        var failed = false
        // finish flags the page end, click records the URL and returns true, and error flags a
        // load failure.
        val client = banner.client({ finished = true }, { clicked = it; true }, { failed = true })
        val webView = WebView(activity)
        val request = object : WebResourceRequest {
            override fun getUrl(): Uri = Uri.parse("https://shop.example/ad")
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = true
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }

        // shouldOverrideUrlLoading hands the request URL to click and returns click's result, so a
        // true keeps the WebView from loading it.
        assertTrue(client.shouldOverrideUrlLoading(webView, request))
        assertEquals("https://shop.example/ad", clicked)
        client.onPageFinished(webView, "https://shop.example/ad")
        assertTrue(finished)
        // A host lookup failure on a main-frame request reaches the error callback.
        client.onReceivedError(webView, request, object : WebResourceError() {
            override fun getErrorCode() = ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        })
        assertTrue(failed)
    }
}
