/*
 * Kotlin extensions for Android views: visibility helpers that assign a new visibility only when
 * it differs from the target state, a TextView helper that passes compound drawable resource IDs
 * with 0 as the default for each side, and a click listener that drops clicks arriving too soon
 * after the last handled one.
 */
package com.zenrovel.sdk.cashbutton.core.extension

import android.os.SystemClock
import android.view.View
import android.widget.TextView

fun TextView.compoundDrawablesWithIntrinsicBounds(
    start: Int = 0,
    top: Int = 0,
    end: Int = 0,
    bottom: Int = 0
) {
    setCompoundDrawablesWithIntrinsicBounds(start, top, end, bottom)
}

fun View.toVisible(isVisible: Boolean) {
    if (isVisible && this.visibility == View.VISIBLE) return
    if (!isVisible && this.visibility == View.GONE) return
    this.visibility = if (isVisible) View.VISIBLE else View.GONE
}

fun View.toInVisible(isVisible: Boolean) {
    if (isVisible && this.visibility == View.VISIBLE) return
    if (!isVisible && this.visibility == View.INVISIBLE) return
    this.visibility = if (isVisible) View.VISIBLE else View.INVISIBLE
}

fun View.setVisible() {
    if (this.visibility == View.VISIBLE) return
    this.visibility = View.VISIBLE
}

fun View.setGone() {
    if (this.visibility == View.GONE) return
    this.visibility = View.GONE
}

/**
 * Each listener keeps its own lastClickTime, starting at 0. The timestamp is taken after action()
 * returns, so the window is measured from the end of the action. For example, with 500 ms, clicks
 * at 1000 and 1300 handle only the first.
 */
fun View.setOnClickWithDebounce(debounceTime: Long = 500, action: () -> Unit) {
    this.setOnClickListener(object : View.OnClickListener {
        private var lastClickTime: Long = 0
        override fun onClick(v: View) {
            if (SystemClock.elapsedRealtime() - lastClickTime < debounceTime) return
            else action()
            lastClickTime = SystemClock.elapsedRealtime()
        }
    })
}
