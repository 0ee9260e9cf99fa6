/*
 * Wraps the ChannelIO chat plugin so the SDK can open a support messenger, and falls back to
 * MessageDialogHelper.requestSuggestion when the plugin is unavailable or fails. init must run
 * once with the Application before open is used. open shuts down any booted session, then boots a
 * new one carrying the stored account profile, and shows the messenger only after a successful
 * boot. Every entry point checks isUseChannelTalk, so below Lollipop no ChannelIO call is made.
 */
package com.zenrovel.sdk.cashbutton.core.common

import android.app.Activity
import android.app.Application
import android.os.Build
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.core.AppConstants
import com.zenrovel.sdk.cashbutton.core.extension.getVerifyPhoneNumber
import com.zenrovel.sdk.cashbutton.core.extension.partnerAppName
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zoyi.channel.plugin.android.ChannelIO
import com.zoyi.channel.plugin.android.open.config.BootConfig
import com.zoyi.channel.plugin.android.open.enumerate.BootStatus
import com.zoyi.channel.plugin.android.open.model.Profile

internal object ChannelTalkHelper {

    /**
     * Evaluated once when the object loads, and read by every method before touching ChannelIO.
     */
    private val isUseChannelTalk = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)

    fun init(application: Application) {
        if (isUseChannelTalk) {
            ChannelIO.initialize(application, false)
        }
    }

    /**
     * Boots only when no session is booted, so with reboot false an existing session is reused and
     * this call shows nothing.
     */
    private fun connect(activity: Activity, reboot: Boolean = false, openTalk: Boolean = false) {
        if (isUseChannelTalk) {
            if (reboot) {
                this.disconnect()
            }
            if (!ChannelIO.isBooted()) {
                val profile = Profile.create()
                    .setName(PrefRepository.Account.nickname)
                    .setEmail(PrefRepository.Account.email)
                    .setProperty("AppName", "${activity.baseContext.partnerAppName()}_CB")
                    .setProperty("AppID", ZenrovelSDK.appID)
                    .setProperty("SdkVersion", "1.6.12")
                // The mobile number is set only when getVerifyPhoneNumber accepts the stored
                // value; otherwise the profile has none.
                if (PrefRepository.Account.phoneNumber.getVerifyPhoneNumber()) {
                    profile.setMobileNumber(PrefRepository.Account.phoneNumber)
                }
                val bootConfig = BootConfig.create(AppConstants.Setting.ChannelTalk.pluginKey).apply {
                    memberId = PrefRepository.Account.userID
                    setProfile(profile)
                }

                // The callback runs after boot finishes: any status other than SUCCESS opens the
                // suggestion dialog, while success with openTalk false just leaves the session
                // booted.
                ChannelIO.boot(bootConfig) { bootStatus, _ ->
                    if (bootStatus == BootStatus.SUCCESS) {
                        if (openTalk) {
                            ChannelIO.showMessenger(activity)
                        }
                    } else {
                        MessageDialogHelper.requestSuggestion(activity)
                    }
                }
            }
        }
    }

    fun open(activity: Activity) {
        if (isUseChannelTalk) {
            // Catches only exceptions thrown while the call runs; boot failures reported later
            // through the callback are handled inside connect.
            runCatching {
                // Shutting down first makes connect take its boot path, so the profile reflects
                // current PrefRepository values.
                this@ChannelTalkHelper.disconnect()
                this@ChannelTalkHelper.connect(activity, reboot = false, openTalk = true)
            }.onFailure {
                MessageDialogHelper.requestSuggestion(activity)
            }
        } else {
            MessageDialogHelper.requestSuggestion(activity)
        }
    }

    private fun disconnect() {
        // The isBooted check makes this a no-op when there is no session.
        if (isUseChannelTalk && ChannelIO.isBooted()) {
            ChannelIO.shutdown()
        }
    }
}
