/*
 * Shows the user's linked apps and, when one is chosen, passes its auth code to CashButtonConfig
 * and starts the cash button flow from there. onCreate sets up the header back action and the list
 * layout first, then requests the app list from ApiAccount.postSwitchAppList. The adapter is
 * attached to the list only after a successful response, and a failure only shows a toast. The
 * callback set on selection closes this screen once the started flow reports success.
 */
package com.zenrovel.sdk.cashbutton.ui.common.profile

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import androidx.recyclerview.widget.LinearLayoutManager

import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.ICashButtonChannelingCallback
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.cashmore.ZenrovelAppData
import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.ResUserApps
import com.zenrovel.sdk.cashbutton.core.extension.safeFinish
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showToast
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount
import com.zenrovel.sdk.cashbutton.databinding.AvtcbLyProfileAppLinkActivityBinding
import com.zenrovel.sdk.cashbutton.ui.cashmore.account.adapter.AccountListAdapter
import com.zenrovel.sdk.cashbutton.ui.common.base.AppBaseActivity

internal class ProfileAppLinkActivity : AppBaseActivity<AvtcbLyProfileAppLinkActivityBinding>() {
    companion object {
        const val NAME = "ProfileAppLinkActivity"

        fun start(activity: Activity) {
            Intent(activity, ProfileAppLinkActivity::class.java).also {
                // If this activity is already in the task, CLEAR_TOP closes the activities above
                // it instead of stacking a second copy.
                it.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                activity.start(it, ActivityTransitionType.NONE.value, false)
            }
        }
    }

    /**
     * Each tap overwrites the shared CashButtonConfig callback and appData, so the latest
     * selection replaces any earlier one. Both are set before start so the launched flow sees
     * them.
     */
    private val accountListAdapter = AccountListAdapter(activity = this) { authCode ->
        CashButtonConfig.run {
            this.cashButtonChannelingCallback = object : ICashButtonChannelingCallback {
                override fun onSuccess() {
                    safeFinish()
                }
                // Failure is ignored, so this screen stays open.
                override fun onFailure() {
                }
            }
            this.appData = ZenrovelAppData(
                cbPartnerId = authCode
            )
            start(context = this@ProfileAppLinkActivity)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding.avtCpPalaHeader.apply {
            this.actionBack { safeFinish() }
        }
        binding.avtCpPalaWrapList.apply {
            this.listLayoutManager = LinearLayoutManager(this@ProfileAppLinkActivity)
            this.listHasFixedSize = true
        }

        ApiAccount.postSwitchAppList(
            callback = object : IEnvelopeCallback<ResUserApps> {
                override fun onSuccess(success: ResUserApps) {
                    // The list is filled before the adapter is assigned, so it shows its items as
                    // soon as it is attached.
                    accountListAdapter.setList(success.linkAppItems)
                    binding.avtCpPalaWrapList.listAdapter = accountListAdapter
                }
                override fun onFailure(failure: EnvelopeFailure) {
                    failure.showToast(this@ProfileAppLinkActivity)
                }
            }
        )
    }
}
