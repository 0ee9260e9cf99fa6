package com.zenrovel.sdk.cashbutton.core.platform

import android.content.Context
import android.net.ConnectivityManager
import com.zenrovel.sdk.cashbutton.ZenrovelSDK

object PlatformDeviceManager {
    /**
     * The active network's type name, such as "WIFI" or "MOBILE"; "NONE" when offline.
     */
    @Suppress("DEPRECATION")
    fun getDeviceConnectivityTypeName(): String {
        val manager = ZenrovelSDK.appContext.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.typeName ?: "NONE"
    }
}
