package com.zenrovel.sdk.cashbutton

import android.content.Context
import com.zenrovel.sdk.cashbutton.core.entity.cashmore.ZenrovelAccountData
import com.zenrovel.sdk.cashbutton.core.entity.cashmore.ZenrovelAppData
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserLoginAuthCode
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiAccount

/**
 * Starts the library with an account of the embedding app: set cashButtonChannelingCallback and
 * appData, then call start. appData's cbPartnerId is the auth code that the login sends.
 */
object CashButtonConfig {
    var cashButtonChannelingCallback: ICashButtonChannelingCallback? = null
    var appData: ZenrovelAppData? = null

    /** The account that the last successful start logged in. */
    internal var accountData: ZenrovelAccountData? = null
        private set

    fun start(context: Context) {
        LogTracer.i { "CashButtonConfig -> start(${context.javaClass.simpleName})" }
        // The flow keeps the callback and code set for this start, even if they are set again.
        val channelingCallback = cashButtonChannelingCallback
        val authCode = appData?.cbPartnerId
        if (authCode == null) {
            channelingCallback?.onFailure()
            return
        }
        ApiAccount.postLoginAuthCode(
            authCode = authCode,
            callback = object : IEnvelopeCallback<ResUserLoginAuthCode> {
                override fun onSuccess(success: ResUserLoginAuthCode) {
                    accountData = success.makeAccountData()
                    ZenrovelSDK.loginVerify = true
                    channelingCallback?.onSuccess()
                }
                override fun onFailure(failure: EnvelopeFailure) {
                    LogTracer.e { "CashButtonConfig -> start -> ${failure.code}:${failure.message}" }
                    channelingCallback?.onFailure()
                }
            }
        )
    }
}
