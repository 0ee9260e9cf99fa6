/*
 * Builds the subject and body of the recovery-code email from string resources, the app label and
 * the stored providerUserID, and returns fallback text instead of throwing.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.content.Context
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.extension.getInAppPointName
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

object MessageTextHelper {
    fun makeRecoveryCodeEmailSubject(context: Context): String {
        // If loading the label throws, appName is empty and the bare subject is returned; a label
        // of Foo gives "[Foo] " followed by the subject.
        val appName = try {
            context.applicationInfo.loadLabel(context.packageManager)
        } catch (e: Exception) {
            ""
        }
        val emailTitle = context.getString(R.string.zenrovel_string_message_recovery_code_email_subject_text).format("캐시버튼")
        return when (appName.isNotEmpty()) {
            true -> "[${appName}] $emailTitle"
            else -> emailTitle
        }
    }

    fun makeRecoveryCodeEmailBody(context: Context): String {
        return try {
            val pointName = "캐시버튼"
            // The format arguments are point name, providerUserID and point name, in that order;
            // any exception returns only the member code line.
            context.getString(R.string.zenrovel_string_message_recovery_code_email_body_text).getInAppPointName().format(pointName, PrefRepository.Account.providerUserID, pointName)
        } catch (e: Exception) {
            "회원코드 : ${PrefRepository.Account.providerUserID}"
        }
    }
}
