package com.zenrovel.sdk.cashbutton.core.extension

import android.app.Activity
import android.content.Intent
import android.content.res.Resources
import android.os.Parcelable
import android.util.TypedValue
import android.view.View
import androidx.annotation.StringRes
import com.google.android.material.snackbar.Snackbar
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType

@Suppress("DEPRECATION")
inline fun <reified T : Parcelable> Activity.extraParcel(key: String): T? = intent?.getParcelableExtra<Parcelable>(key) as? T

/**
 * Shows a Snackbar on the content view; after() runs once it is dismissed.
 */
fun Activity.showSnackBar(@StringRes resId: Int, after: () -> Unit) {
    Snackbar.make(findViewById<View>(android.R.id.content) ?: window.decorView, resId, Snackbar.LENGTH_SHORT)
        .addCallback(object : Snackbar.Callback() {
            override fun onDismissed(transientBottomBar: Snackbar?, event: Int) {
                after()
            }
        })
        .show()
}

/**
 * Starts the intent with the transition of the given ActivityTransitionType value; willFinish
 * closes this activity afterwards.
 */
fun Activity.start(intent: Intent, transitionType: Int, willFinish: Boolean) {
    startActivity(intent)
    if (transitionType == ActivityTransitionType.NONE.value) {
        @Suppress("DEPRECATION")
        overridePendingTransition(0, 0)
    }
    if (willFinish) safeFinish()
}

val Int.toPX: Float
    get() = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, this.toFloat(), Resources.getSystem().displayMetrics)

fun Activity.safeFinish() {
    if (!isFinishing) finish()
}
