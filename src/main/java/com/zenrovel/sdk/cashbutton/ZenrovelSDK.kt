package com.zenrovel.sdk.cashbutton

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.zenrovel.sdk.cashbutton.core.common.ChannelTalkHelper
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer

/**
 * The library's entry point. An embedding app calls init(context, appID) once, for example in its
 * Application.onCreate, before it uses any other part of the library.
 */
object ZenrovelSDK {
    var appID: String = ""
    lateinit var appContext: Context

    val isInitialized: Boolean
        get() = this::appContext.isInitialized

    var loginVerify: Boolean = false
    var inspecting: Boolean = false

    fun isLoginVerify(): Boolean = loginVerify

    fun init(context: Context, appID: String) {
        this.appContext = context.applicationContext
        this.appID = appID
        (appContext as? Application)?.let { ChannelTalkHelper.init(it) }
        LogTracer.i { "ZenrovelSDK -> init -> appID:$appID" }
    }

    /**
     * Runs callback on the main thread once the library is set up. Before init it logs an error and
     * never calls back.
     */
    fun preLoad(activity: Activity, callback: () -> Unit) {
        if (!isInitialized) {
            LogTracer.e { "ZenrovelSDK -> preLoad(${activity.javaClass.simpleName}) -> init() has not been called" }
            return
        }
        Handler(Looper.getMainLooper()).post { callback() }
    }
}
