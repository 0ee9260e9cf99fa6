/*
 * Abstract RelativeLayout base for reward CPC banners: subclasses supply the listener, setting, ad
 * request and lifecycle hooks, while the base gives shared helpers. A subclass typically builds a
 * WebView with getWebView, attaches a client from getWebViewClient, and in that client's click
 * callback may call openDeepLinkBrowserActivity. That method turns the clicked URL into an intent
 * that opens an installed app, its store page or a browser. The only shared state is the context,
 * the stored ad id and the class-name log prefix.
 */
package com.zenrovel.sdk.cashbutton.core.widget.adboard.rewardcpc

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.widget.RelativeLayout
import com.zenrovel.sdk.cashbutton.core.entity.settings.RewardCPCSetting
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.widget.adboard.rewardcpc.common.RewardCpcListener
import com.zenrovel.sdk.cashbutton.core.widget.adboard.rewardcpc.common.RewardCpcWebViewClient
import kotlin.math.roundToInt

abstract class BannerView constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = -1
) : RelativeLayout(context, attrs, defStyleAttr) {

    abstract var cpcListener: RewardCpcListener?

    abstract fun requestAD()
    abstract fun release()

    abstract fun onPause()
    abstract fun onResume()

    abstract val setting: RewardCPCSetting

    /**
     * Multiplies by the display density and rounds to the nearest pixel, e.g. 50 at density 2.625
     * gives 131.25, which becomes 131.
     */
    protected val Int.dpToPx: Int
        get() {
            val scale = context.resources.displayMetrics.density
            return (this * scale).roundToInt()
        }

    /**
     * Read from PrefRepository.Account on every access, not cached in this view.
     */
    protected val deviceAdid: String
        get() = PrefRepository.Account.adid

    /**
     * Returns true only when an activity was started, and false when no target was found or a
     * start attempt threw.
     */
    protected fun openDeepLinkBrowserActivity(url: String): Boolean {

        val appIntent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME).apply {
            addCategory(Intent.CATEGORY_BROWSABLE)
            // Clearing component and selector leaves only action, data and categories to choose
            // the target, so the URL cannot name an explicit component.
            component = null
            selector = null
        }

        LogTracer.i { "$NAME -> openDeepLinkBrowserActivity -> url -> : $url, scheme : ${appIntent.scheme}" }
        return when {
            url.startsWith("intent://") -> {
                LogTracer.i { "$NAME -> openDeepLinkBrowserActivity -> startWith -> intent" }

                try {
                    appIntent.getPackage()?.let {
                        LogTracer.i { "$NAME -> openDeepLinkBrowserActivity -> startWith -> intent -> getPackage: $it" }

                        // The launch intent only tests whether the package is installed; the
                        // parsed appIntent is what gets started.
                        val launchIntent = context.packageManager.getLaunchIntentForPackage(it)
                        if (launchIntent != null) {
                            context.startActivity(appIntent)
                        } else {
                            //앱이 설치되지 않았을 경우 market으로 이동
                            val marketIntent = Intent(Intent.ACTION_VIEW)
                            marketIntent.data = Uri.parse("market://details?id=$it")
                            context.startActivity(marketIntent)
                        }
                        true
                    } ?: run {
                        LogTracer.i { "$NAME -> openDeepLinkBrowserActivity -> startWith -> intent getPackage null" }
                        false
                    }
                } catch (e: Exception) {
                    LogTracer.i { "$NAME -> openDeepLinkBrowserActivity -> startWith -> intent error -> ${e.message}" }
                    false
                }
            }

            url.startsWith("market://") -> {
                LogTracer.i { "$NAME -> openDeepLinkBrowserActivity -> startWith -> market" }
                try {
                    appIntent?.let {
                        context.startActivity(it)
                        true
                    } ?: run {
                        LogTracer.i { "$NAME -> openDeepLinkBrowserActivity -> startWith -> market intent null" }
                        false
                    }
                } catch (e: Exception) {
                    LogTracer.i { "$NAME -> openDeepLinkBrowserActivity -> startWith -> market error -> ${e.message}" }
                    false
                }
            }

            else -> {
                LogTracer.i { "$NAME -> openDeepLinkBrowserActivity -> startWith -> else" }

                // Any other scheme first picks an intent: the parsed one for an installed package,
                // a store page for a missing package, or a browsable VIEW of the raw URL when no
                // package is given.
                try {
                    (appIntent.getPackage()?.let {
                        LogTracer.i { "$NAME -> openDeepLinkBrowserActivity -> startWith -> else -> scheme -> getPackage: $it" }

                        if (context.packageManager.getLaunchIntentForPackage(it) != null) {
                            LogTracer.i { "$NAME -> openDeepLinkBrowserActivity -> startWith -> else -> existPackage true" }
                            appIntent
                        } else {
                            LogTracer.i { "$NAME -> openDeepLinkBrowserActivity -> startWith -> else -> existPackage false" }
                            Intent(Intent.ACTION_VIEW).apply {
                                this.data = Uri.parse("market://details?id=$it")
                            }
                        }
                    }
                        ?: kotlin.run {
                            LogTracer.i { "$NAME -> openDeepLinkBrowserActivity -> startWith -> else -> getPackage null" }
                            Intent(Intent.ACTION_VIEW, Uri.parse(url)).apply {
                                addCategory(Intent.CATEGORY_BROWSABLE)
                            }
                        })
                        .let {
                            // Starting only after resolveActivity avoids an
                            // ActivityNotFoundException when nothing can handle the chosen intent.
                            val resolvedActivity = it.resolveActivity(context.packageManager)
                            if (resolvedActivity != null) {
                                LogTracer.i { "$NAME -> openDeepLinkBrowserActivity -> startWith -> else -> resolveActivity -> true" }
                                context.startActivity(it)
                                true
                            } else {
                                LogTracer.i { "$NAME -> openDeepLinkBrowserActivity -> startWith -> else -> resolveActivity -> false" }
                                // When nothing resolves and the scheme is "coupang", the store
                                // page for that app is opened instead, and the result is true.
                                if (appIntent.scheme == "coupang") {
                                    context.startActivity(Intent(Intent.ACTION_VIEW).apply {
                                        data = Uri.parse("market://details?id=com.coupang.mobile")
                                    })
                                    true
                                } else {
                                    false
                                }
                            }
                        }
                } catch (e: Exception) {
                    LogTracer.i { "$NAME -> openDeepLinkBrowserActivity -> startWith -> else error -> ${e.message}" }
                    false
                }
            }
        }
    }

    /**
     * error goes to the RewardCpcWebViewClient base, click decides whether a navigation is
     * overridden, and finish runs after each page load.
     */
    protected fun getWebViewClient(
        finish: (() -> Unit)? = null,
        click: ((url: String) -> Boolean)? = null,
        error: () -> Unit
    ): RewardCpcWebViewClient {
        return object : RewardCpcWebViewClient(NAME, error) {

            override fun shouldOverrideUrlLoading(
                view: WebView?,
                request: WebResourceRequest?
            ): Boolean {
                val url = getUrl(view, request)
                LogTracer.i { "$NAME -> getWebViewClient -> shouldOverrideUrlLoading -> url: $url" }
                // Only when the view is null and the URL is empty does the WebView load it itself;
                // with no click callback the result is also false.
                if (view == null && url.isEmpty()) return false
                return click?.let {
                    it.invoke(url)
                } ?: false
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                LogTracer.i { "$NAME -> getWebViewClient -> onPageFinished -> $url" }
                // The base handling runs first, so finish fires after it.
                super.onPageFinished(view, url)
                finish?.invoke()
            }
        }
    }

    /**
     * The width and height become RelativeLayout params, so they are pixels or layout constants;
     * the view is not added to this layout here.
     */
    protected fun getWebView(width: Int, height: Int): WebView {
        return WebView(context).apply {
            layoutParams = LayoutParams(
                width,
                height
            )
            this.isVerticalScrollBarEnabled = false
            this.isHorizontalScrollBarEnabled = false
            this.settings.apply {
                this.setSupportZoom(false) // 줌 가능하지 않도록
                this.builtInZoomControls = false
                this.displayZoomControls = false
                // JavaScript is on so ad pages can run scripts, and zoom controls stay off so the
                // banner keeps its size.
                this.javaScriptEnabled = true
            }
        }
    }

    companion object {
        /**
         * Used as the log prefix in every message here and passed as the tag to
         * RewardCpcWebViewClient.
         */
        private val NAME = BannerView::class.java.simpleName
    }
}
