package com.zenrovel.sdk.cashbutton.core.repository.local

import android.content.Context
import android.content.SharedPreferences
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

object PrefRepository {
    private val pref: SharedPreferences
        get() = ZenrovelSDK.appContext.getSharedPreferences("zenrovel_cashbutton", Context.MODE_PRIVATE)

    private class StringPref(private val key: String, private val default: String = "") : ReadWriteProperty<Any, String> {
        override fun getValue(thisRef: Any, property: KProperty<*>): String = pref.getString(key, default) ?: default
        override fun setValue(thisRef: Any, property: KProperty<*>, value: String) = pref.edit().putString(key, value).apply()
    }

    private class IntPref(private val key: String, private val default: Int) : ReadWriteProperty<Any, Int> {
        override fun getValue(thisRef: Any, property: KProperty<*>): Int = pref.getInt(key, default)
        override fun setValue(thisRef: Any, property: KProperty<*>, value: Int) = pref.edit().putInt(key, value).apply()
    }

    object Account {
        var nickname: String by StringPref("account:nickname")
        var email: String by StringPref("account:email")
        var phoneNumber: String by StringPref("account:phone-number")
        var userID: String by StringPref("account:user-id")
        var providerUserID: String by StringPref("account:provider-user-id")
        var adid: String by StringPref("account:adid")
    }

    object PointTheme {
        var fillIconResId: Int by IntPref("point-theme:fill-icon", R.drawable.avtcb_ir_point_fill)
        var strokeIconResId: Int by IntPref("point-theme:stroke-icon", R.drawable.avtcb_ir_point_stroke)
        var markIconResId: Int by IntPref("point-theme:mark-icon", R.drawable.avtcb_ir_point_mark)
        var name: String by StringPref("point-theme:name", "캐시")
    }
}
