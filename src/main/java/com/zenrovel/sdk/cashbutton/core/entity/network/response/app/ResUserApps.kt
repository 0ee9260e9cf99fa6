package com.zenrovel.sdk.cashbutton.core.entity.network.response.app

import com.zenrovel.sdk.cashbutton.core.extension.toStringValue
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess
import org.json.JSONObject

/**
 * The apps linked to the user's account. Each item carries the auth code that logs in to that app.
 */
internal class ResUserApps : EnvelopeSuccess() {

    class LinkAppItem(val appID: String, val appName: String, val authCode: String)

    var linkAppItems: List<LinkAppItem> = emptyList()
        private set

    override fun makeBody(responseValue: String) {
        JSONObject(responseValue).run {
            val items = this.getJSONArray("linkAppItems")
            this@ResUserApps.linkAppItems = (0 until items.length()).map { index ->
                items.getJSONObject(index).run {
                    LinkAppItem(
                        appID = this.toStringValue("appID"),
                        appName = this.toStringValue("appName"),
                        authCode = this.toStringValue("authCode")
                    )
                }
            }
        }
    }
}
