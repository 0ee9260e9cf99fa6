/*
 * Reads the "switchAvailable" flag from a switch-verify response body into a public property.
 */
package com.zenrovel.sdk.cashbutton.core.entity.network.response.account

import com.zenrovel.sdk.cashbutton.core.extension.toBooleanValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess
import org.json.JSONObject

internal class ResUserSwitchVerify : EnvelopeSuccess() {
    /**
     * Stays false until makeBody parses a response.
     */
    var switchAvailable: Boolean = false

    override fun makeBody(responseValue: String) {
        JSONObject(responseValue).run {
            this@ResUserSwitchVerify.switchAvailable =
                this.toBooleanValue(key = "switchAvailable")
        }
    }
}
