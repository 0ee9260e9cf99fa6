package com.zenrovel.sdk.cashbutton.core.network

/**
 * A request's body: the keys and values sent to the server.
 */
interface IEnvelopeReuqest {
    fun getBodyArgs(): HashMap<String, Any?>
}
