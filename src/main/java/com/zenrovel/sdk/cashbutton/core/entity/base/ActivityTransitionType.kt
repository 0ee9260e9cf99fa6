package com.zenrovel.sdk.cashbutton.core.entity.base

enum class ActivityTransitionType(val value: Int) {
    NONE(0)
}
