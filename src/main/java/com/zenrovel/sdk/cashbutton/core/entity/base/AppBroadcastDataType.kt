package com.zenrovel.sdk.cashbutton.core.entity.base

import com.zenrovel.sdk.cashbutton.core.flow.Flower

/**
 * The broadcasts whose intent carries a BroadcastDataParcel, by Flower action code.
 */
enum class AppBroadcastDataType(val actionCode: Int) {
    LANDING(Flower.ACTION_CODE_LANDING),
    INSPECTION(Flower.ACTION_CODE_INSPECTION);

    companion object {
        fun from(actionCode: Int): AppBroadcastDataType? = entries.find { it.actionCode == actionCode }
    }
}
