package com.zenrovel.sdk.cashbutton.core.widget.adboard.rewardcpc.common

import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer

/**
 * A banner's web view client: error runs when the banner's page fails to load.
 */
open class RewardCpcWebViewClient(private val name: String, private val error: () -> Unit) : WebViewClient() {

    fun getUrl(view: WebView?, request: WebResourceRequest?): String = request?.url?.toString().orEmpty()

    override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
        super.onReceivedError(view, request, error)
        LogTracer.e { "$name -> onReceivedError -> ${request?.url}: ${error?.description}" }
        // Only the page itself counts; a failed image or script inside it does not.
        if (request?.isForMainFrame == true) {
            this.error()
        }
    }
}
