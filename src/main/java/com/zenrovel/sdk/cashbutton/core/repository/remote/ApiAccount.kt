package com.zenrovel.sdk.cashbutton.core.repository.remote

import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.entity.network.response.account.ResUserLoginAuthCode
import com.zenrovel.sdk.cashbutton.core.entity.network.response.app.ResUserApps
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeReuqest

internal object ApiAccount {
    /**
     * The apps linked to the logged-in user's account.
     */
    fun postSwitchAppList(callback: IEnvelopeCallback<ResUserApps>) {
        ApiClient.post("/account/switch/apps", object : IEnvelopeReuqest {
            override fun getBodyArgs(): HashMap<String, Any?> = hashMapOf(
                "appID" to ZenrovelSDK.appID,
                "userID" to AppConstants.Account.userID
            )
        }, ResUserApps(), callback)
    }

    /**
     * Logs in with an app's auth code.
     */
    fun postLoginAuthCode(authCode: String, callback: IEnvelopeCallback<ResUserLoginAuthCode>) {
        ApiClient.post("/account/login/auth-code", object : IEnvelopeReuqest {
            override fun getBodyArgs(): HashMap<String, Any?> = hashMapOf(
                "appID" to ZenrovelSDK.appID,
                "authCode" to authCode
            )
        }, ResUserLoginAuthCode(), callback)
    }
}
