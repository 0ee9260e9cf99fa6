package com.zenrovel.sdk.cashbutton.core.repository.remote

import android.os.Handler
import android.os.Looper
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeSuccess
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeReuqest
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/**
 * The library's network layer: posts a request's body as JSON to the cash-button server off the
 * main thread. A 2xx answer is read into the EnvelopeSuccess by makeBody; any other answer, or no
 * answer, becomes an EnvelopeFailure with the server's message. The callback runs on the main
 * looper.
 */
internal object ApiClient {
    /** The server's address. */
    const val BASE_URL = "https://api.cashbutton.example"

    fun <T : EnvelopeSuccess> post(path: String, request: IEnvelopeReuqest, success: T, callback: IEnvelopeCallback<T>) {
        val body = JSONObject(request.getBodyArgs() as Map<*, *>).toString()
        thread(isDaemon = true) {
            val failure: EnvelopeFailure? = try {
                val connection = URL(BASE_URL + path).openConnection() as HttpURLConnection
                try {
                    connection.requestMethod = "POST"
                    connection.doOutput = true
                    connection.connectTimeout = 10_000
                    connection.readTimeout = 10_000
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8")
                    connection.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
                    val code = connection.responseCode
                    val stream = if (code in 200..299) connection.inputStream else connection.errorStream
                    val text = stream?.bufferedReader(Charsets.UTF_8)?.use { it.readText() }.orEmpty()
                    if (code in 200..299) {
                        success.makeBody(text)
                        null
                    } else {
                        EnvelopeFailure(code, runCatching { JSONObject(text).optString("message") }.getOrDefault(""))
                    }
                } finally {
                    connection.disconnect()
                }
            } catch (e: Exception) {
                LogTracer.e { "ApiClient -> post($path) -> $e" }
                EnvelopeFailure(-1, "")
            }
            Handler(Looper.getMainLooper()).post {
                if (failure == null) callback.onSuccess(success) else callback.onFailure(failure)
            }
        }
    }
}
