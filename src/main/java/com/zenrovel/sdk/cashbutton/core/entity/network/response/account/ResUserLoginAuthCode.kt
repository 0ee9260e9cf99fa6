/*
 * Parses a login auth-code response into five string fields. It can then turn them into a
 * ZenrovelAccountData. makeBody must run before any field is read, and before makeAccountData is
 * called.
 */
package com.zenrovel.sdk.cashbutton.core.entity.network.response.account

import com.zenrovel.sdk.cashbutton.core.entity.cashmore.ZenrovelAccountData
import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess
import org.json.JSONObject

internal class ResUserLoginAuthCode : EnvelopeSuccess() {
    /**
     * The fields are lateinit, so reading one before makeBody has set it throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appID: String
        private set
    lateinit var appName: String
        private set
    lateinit var appSecret: String
        private set
    lateinit var accessToken: String
        private set
    lateinit var tokenType: String
        private set

    override fun makeBody(responseValue: String) {
        // JSONObject throws JSONException if responseValue is not valid JSON, and then no field is
        // set.
        JSONObject(responseValue).run {
            this@ResUserLoginAuthCode.appID = this.toStringValue("appID")
            this@ResUserLoginAuthCode.appName = this.toStringValue("appName")
            this@ResUserLoginAuthCode.appSecret = this.toStringValue("appSecret")
            this@ResUserLoginAuthCode.accessToken = this.toStringValue("accessToken")
            this@ResUserLoginAuthCode.tokenType = this.toStringValue("tokenType")
        }
    }

    /**
     * appName becomes userName and accessToken becomes authCode. tokenType is not carried into the
     * result.
     */
    internal fun makeAccountData(): ZenrovelAccountData {
        return ZenrovelAccountData(
            userName = this.appName,
            appID = this.appID,
            appSecret = this.appSecret,
            authCode = this.accessToken,
        )
    }
}
