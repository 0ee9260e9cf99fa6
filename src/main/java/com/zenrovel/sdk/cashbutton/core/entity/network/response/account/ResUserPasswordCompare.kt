/*
 * Reads the "success" flag from a password-compare response body into a public property.
 */
package com.zenrovel.sdk.cashbutton.core.entity.network.response.account

import com.zenrovel.sdk.cashbutton.core.extension.toBooleanValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess
import org.json.JSONObject

internal class ResUserPasswordCompare : EnvelopeSuccess() {
    /**
     * Stays false until makeBody parses a response.
     */
    var success: Boolean = false

    override fun makeBody(responseValue: String) {
        JSONObject(responseValue).run {
            this@ResUserPasswordCompare.success =
                this.toBooleanValue(key = "success")
        }
    }
}
