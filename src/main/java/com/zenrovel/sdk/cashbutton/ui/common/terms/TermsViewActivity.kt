/*
 * Shows one terms document picked from TermsListActivity. start stores the TermsParcel under
 * "parcel:terms". onCreate reads its id and finds the matching entry in
 * TermsEntity.createTermsList(this). A match loads that entry's linkUrl; no match shows an error
 * snackbar that finishes the screen. A scroll callback keeps a progress bar in step with how far
 * the page has been scrolled.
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
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyTermsViewActivityBinding
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity

internal class TermsViewActivity : AppBaseActivity<AvtcbLyTermsViewActivityBinding>() {

    override val activityTransitionType: ActivityTransitionType
        get() = ActivityTransitionType.NONE

    companion object {
        internal const val CODE = "00100"
        internal const val NAME = "TermsViewActivity"

        fun start(activity: Activity, parcel: TermsParcel) {
            val intent = Intent(activity, TermsViewActivity::class.java).apply {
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

    /**
     * Uses the same mapping as the common viewer: max is scrollRange minus scrollExtent. For
     * example, 5000 − 1200 = 3800, and an offSetY of 1900 puts the bar at half.
     */
    private val callbackScroll = object : ScrollWebView.IScrollComputeCallback {
        override fun onScrollCompute(webView: WebView?, offSetY: Int, scrollRange: Int, scrollExtent: Int) {
            webView?.run {
                binding.avtCpTvaProgressLoader.max = scrollRange - scrollExtent
                binding.avtCpTvaProgressLoader.progress = offSetY
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A missing parcel does not throw; its id falls back to a default and goes through the
        // same lookup.
        val termsId = this.extraParcel<TermsParcel>("parcel:terms")?.id ?: ""
        // The lookup uses the list built without a join flag, matching the list TermsListActivity
        // shows.
        val termsEntity = TermsEntity.createTermsList(this).find { it.id == termsId }
        if (termsEntity != null) {
            binding.avtCpTvaHeader.actionBack {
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
        binding.avtCpTvaWvView.loadUrl(linkUrl)
        binding.avtCpTvaWvView.setScrollCallback(callbackScroll)
        // The dialog is dismissed after a fixed 2000 ms, whether or not the page has finished
        // loading.
        binding.avtCpTvaWvView.postDelayed({
            loadingDialog.dismiss()
        }, 2000)
    }
}
