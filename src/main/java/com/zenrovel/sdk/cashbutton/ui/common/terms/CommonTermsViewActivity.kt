/*
 * Shows one terms document in a web view, chosen by the id and join flag carried in the launching
 * intent's TermsParcel. start stores the parcel under "parcel:terms". onCreate reads it back and
 * looks the id up in the list TermsEntity.createTermsList builds for that flag. A match loads the
 * entry's linkUrl; no match shows an error snackbar that finishes the screen. While the page is
 * open, a scroll callback turns the web view's scroll position into progress-bar values.
 */
package com.zenrovel.sdk.cashbutton.ui.common.terms

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.webkit.WebView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.TermsParcel
import com.zenrovel.sdk.cashbutton.core.entity.terms.TermsEntity
import com.zenrovel.sdk.cashbutton.core.extension.extraParcel
import com.zenrovel.sdk.cashbutton.core.extension.showSnackBar
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.widget.ScrollWebView
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyCommonTermsViewActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity

internal class CommonTermsViewActivity : AppBaseActivity<AvtcbLyCommonTermsViewActivityBinding>() {

    companion object {
        internal const val CODE = "00000"
        internal const val NAME = "CommonTermsViewActivity"

        /**
         * The extra key must match the one onCreate reads. FLAG_ACTIVITY_CLEAR_TOP clears any
         * activities sitting above an existing instance of this screen in the task.
         */
        fun start(activity: Activity, parcel: TermsParcel) {
            val intent = Intent(activity, CommonTermsViewActivity::class.java).apply {
                this.putExtra("parcel:terms", parcel)
                this.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            activity.start(
                intent = intent,
                transitionType = ActivityTransitionType.NONE.value,
                willFinish = false
            )
        }
    }

    private val callbackScroll = object : ScrollWebView.IScrollComputeCallback {
        override fun onScrollCompute(webView: WebView?, offSetY: Int, scrollRange: Int, scrollExtent: Int) {
            webView?.run {
                // Max is the scrollable distance: a range of 3000 and an extent of 1000 give 2000.
                // An offset of 500 then fills a quarter of the bar, and the bar is full at the
                // bottom of the page.
                binding.avtCpCtvaProgressLoader.max = scrollRange - scrollExtent
                binding.avtCpCtvaProgressLoader.progress = offSetY
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The parcel is read twice, once for the id and once for the join flag. A missing parcel
        // does not throw: both values fall back to defaults.
        val termsId = this.extraParcel<TermsParcel>("parcel:terms")?.id ?: ""
        val isJoin = this.extraParcel<TermsParcel>("parcel:terms")?.fromJoin ?: false
        // The id is matched only within the list built for isJoin, so a parcel whose id belongs to
        // the other list falls into the error branch.
        val termsEntity = TermsEntity.createTermsList(this, isJoin).find { it.id == termsId }
        if (termsEntity != null) {
            binding.avtCpCtvaIvClose.setOnClickListener {
                finish()
            }
            requestTerms(termsEntity.linkUrl)
        } else {
            this.showSnackBar(R.string.zenrovel_string_message_error_common) {
                finish()
            }
        }
    }

    private fun requestTerms(linkUrl: String) {
        loadingDialog.show()
        binding.avtCpCtvaWvTermsView.loadUrl(linkUrl)
        binding.avtCpCtvaWvTermsView.setScrollCallback(callbackScroll)
        // The dialog closes after a fixed 2000 ms, whether or not the page has finished loading.
        binding.avtCpCtvaWvTermsView.postDelayed({
            loadingDialog.dismiss()
        }, 2000)
    }
}
