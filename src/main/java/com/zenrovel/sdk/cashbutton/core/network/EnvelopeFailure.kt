package com.zenrovel.sdk.cashbutton.core.network

import android.content.Context
import android.widget.Toast
import com.zenrovel.sdk.cashbutton.R

class EnvelopeFailure(val code: Int, val message: String)

/**
 * Toasts the failure's message, or the common error text when it has none.
 */
fun EnvelopeFailure.showToast(context: Context) {
    if (message.isBlank()) {
        Toast.makeText(context, R.string.zenrovel_string_message_error_common, Toast.LENGTH_SHORT).show()
    } else {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }
}
