package com.zenrovel.sdk.cashbutton.core.platform

import android.util.Log

object LogTracer {
    private const val TAG = "ZenrovelSDK"

    fun i(message: () -> String) {
        Log.i(TAG, message())
    }

    fun e(message: () -> String) {
        Log.e(TAG, message())
    }
}
