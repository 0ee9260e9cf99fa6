package com.zenrovel.sdk.cashbutton.core.common

import android.app.Activity
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.widget.dialog.MessageDialog

internal object MessageDialogHelper {
    /**
     * Tells the user that the inquiry chat cannot be opened now; the button closes the dialog.
     */
    fun requestSuggestion(activity: Activity) {
        MessageDialog.create(activity)
            .subject(R.string.zenrovel_string_suggestion_subject)
            .message(R.string.zenrovel_string_suggestion_message)
            .positive(textRes = R.string.zenrovel_string_confirm, callback = null)
            .show()
    }
}
