package com.zenrovel.sdk.cashbutton.core.widget

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * A WebView that reports, on every scroll, its vertical offset, the content's height (range) and
 * the visible height (extent) to its callback.
 */
class ScrollWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : WebView(context, attrs) {

    interface IScrollComputeCallback {
        fun onScrollCompute(webView: WebView?, offSetY: Int, scrollRange: Int, scrollExtent: Int)
    }

    private var scrollCallback: IScrollComputeCallback? = null

    fun setScrollCallback(callback: IScrollComputeCallback) {
        this.scrollCallback = callback
    }

    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)
        scrollCallback?.onScrollCompute(
            this,
            computeVerticalScrollOffset(),
            computeVerticalScrollRange(),
            computeVerticalScrollExtent()
        )
    }
}
