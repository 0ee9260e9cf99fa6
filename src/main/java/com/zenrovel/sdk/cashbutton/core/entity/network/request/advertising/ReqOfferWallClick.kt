/*
 * Builds the JSON body for an offer wall click report. The three constructor IDs name the ad, the
 * impression and the advertising ID. getBodyArgs joins them with app, user and device details that
 * it reads from SDK-wide state on each call, so nothing is cached between calls.
 */
package com.zenrovel.sdk.cashbutton.core.entity.network.request.advertising

import android.content.Context
import android.os.Build
import android.telephony.TelephonyManager
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeReuqest
import com.zenrovel.sdk.cashbutton.core.platform.PlatformDeviceManager

internal class ReqOfferWallClick(
    private val advertiseID: String,
    private val impressionID: String,
    private val deviceADID: String,
) : IEnvelopeReuqest {

    override fun getBodyArgs(): HashMap<String, Any?> {
        // whitespace in the model name is replaced by dashes
        val deviceModel = Build.MODEL.replace("\\s".toRegex(), "-").uppercase()

        // The carrier falls back to an empty string if the telephony service is missing, is not a
        // TelephonyManager, or reports no operator name. deviceAccounts and deviceIP are always
        // sent empty.
        return hashMapOf(
            "appID" to ZenrovelSDK.appID,
            "userID" to AppConstants.Account.userID,
            "advertiseID" to advertiseID, /*type is String*/
            "impressionID" to impressionID, /*type is String*/
            "deviceADID" to deviceADID,
            "deviceID" to AppConstants.Device.androidID,
            "deviceAccounts" to "",
            "deviceNetwork" to PlatformDeviceManager.getDeviceConnectivityTypeName(),
            "deviceModel" to deviceModel,
            "deviceCarrier" to (ZenrovelSDK.appContext.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.networkOperatorName.orEmpty(),
            "deviceOS" to "Android-" + Build.VERSION.RELEASE,
            "deviceIP" to ""
        )
    }
}
