package com.zenrovel.sdk.cashbutton.core

import android.provider.Settings
import com.zenrovel.sdk.cashbutton.ZenrovelSDK
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository

object AppConstants {
    object Setting {
        object ChannelTalk {
            // the library's Channel Talk plugin key (a placeholder until the real key is set here)
            const val pluginKey = "zenrovel-cashbutton-plugin-key"
        }
    }

    object Account {
        val userID: String
            get() = PrefRepository.Account.userID
    }

    object Device {
        val androidID: String
            get() = Settings.Secure.getString(ZenrovelSDK.appContext.contentResolver, Settings.Secure.ANDROID_ID).orEmpty()
    }
}
