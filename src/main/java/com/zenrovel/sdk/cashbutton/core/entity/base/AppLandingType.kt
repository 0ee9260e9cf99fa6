package com.zenrovel.sdk.cashbutton.core.entity.base

enum class AppLandingType(val value: String) {
    NONE(""),
    FROM_NOTIFICATION("from-notification");

    companion object {
        fun from(value: String): AppLandingType = entries.find { it.value == value } ?: NONE
    }
}
