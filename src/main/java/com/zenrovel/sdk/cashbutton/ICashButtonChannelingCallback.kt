package com.zenrovel.sdk.cashbutton

/**
 * Tells the embedding app how CashButtonConfig.start ended.
 */
interface ICashButtonChannelingCallback {
    fun onSuccess()
    fun onFailure()
}
