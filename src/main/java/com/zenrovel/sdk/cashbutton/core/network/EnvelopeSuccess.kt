package com.zenrovel.sdk.cashbutton.core.network

/**
 * A successful response: makeBody reads the fields from the response's JSON text.
 */
abstract class EnvelopeSuccess {
    abstract fun makeBody(responseValue: String)
}
