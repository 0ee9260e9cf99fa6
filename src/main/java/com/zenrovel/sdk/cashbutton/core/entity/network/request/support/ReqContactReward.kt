/*
 * Builds the request body for a contact or reward support message. It sends fixed app, user and
 * device IDs along with the caller's name, phone, title and contents. Two optional fields are
 * added only when they are given.
 */
package com.zenrovel.sdk.cashbutton.core.entity.network.request.support

import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeReuqest

internal class ReqContactReward(
    private val deviceADID: String,
    private val advertiseID: String,
    private val title: String,
    private val contents: String,
    private val contactID: String? = null,
    private val state: Int? = null,
    private val phoneNumber: String,
    private val userName: String
) : IEnvelopeReuqest {
    /**
     * Every key set here is always present, even though most values are plain strings from the
     * constructor.
     */
    override fun getBodyArgs(): HashMap<String, Any?> = hashMapOf<String, Any?>(
        "appID" to ZenrovelSDK.appID,
        "userID" to AppConstants.Account.userID,
        "advertiseID" to advertiseID,
        "deviceID" to AppConstants.Device.androidID,
        "deviceADID" to deviceADID,
        "userName" to userName,
        "phone" to phoneNumber,
        "title" to title,
        "contents" to contents
    ).apply {
        // A null contactID or state leaves its key out of the map entirely, instead of sending a
        // null value.
        contactID?.let { this["contactID"] = it }
        state?.let { this["state"] = it }
    }
}
