package com.zenrovel.sdk.cashbutton.core.extension

import android.content.Context
import com.zenrovel.sdk.cashbutton.core.common.PointThemeHelper
import org.json.JSONObject
import java.text.NumberFormat
import java.util.Locale

/**
 * True for a Korean mobile number (010, 011, 016–019), with or without dashes.
 */
fun String.getVerifyPhoneNumber(): Boolean = "^01[016789]-?\\d{3,4}-?\\d{4}$".toRegex().matches(this)

/**
 * The label of the app that embeds the library.
 */
fun Context.partnerAppName(): String = applicationInfo.loadLabel(packageManager).toString()

/**
 * The text with the point name of the app's theme in place of "캐시".
 */
fun String.getInAppPointName(): String = PointThemeHelper.replaceName(this)

/**
 * The key's value as text; "" when the key is missing or null.
 */
fun JSONObject.toStringValue(key: String): String = if (isNull(key)) "" else optString(key)

fun JSONObject.toBooleanValue(key: String): Boolean = optBoolean(key, false)

/**
 * The number grouped as the device's locale writes it, e.g. 12345 -> "12,345".
 */
fun Int.getToLocale(): String = NumberFormat.getNumberInstance(Locale.getDefault()).format(this)
