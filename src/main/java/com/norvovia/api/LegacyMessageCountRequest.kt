/*
 * Fetches the legacy message count through MineManager.api.getLegacyMessageCount with an empty
 * parameter map and returns its BaseResponse<Int> unchanged on success. Any Exception other than
 * coroutine cancellation becomes a failed BaseResponse whose code and message depend on the
 * exception type. The codes match those in the coupon and member level requests.
 */
package com.norvovia.api

import android.net.ParseException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.RequestResponseCode
import kotlinx.coroutines.CancellationException
import org.json.JSONException
import retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/**
 * 消息数量（旧）
 */
suspend fun requestLegacyMessageCount(): BaseResponse<Int> =
        try {
            // No HttpParamsUtils parameters are built for this call, unlike the zbId-based
            // requests; only an empty map is passed.
            MineManager.api.getLegacyMessageCount(emptyMap())
        } catch (e: Exception) {
            // Rethrown so that cancelling the calling coroutine still stops it, rather than
            // turning into a 1000 failure.
            if (e is CancellationException) throw e
            // SocketTimeoutException is an InterruptedIOException, not a SocketException, so it
            // reaches its own 1006 branch. HttpException is not an IOException, so it passes the
            // 1003 branch and carries the HTTP status as its code, for example "500".
            when (e) {
                is JsonParseException, is JSONException, is ParseException,
                is MalformedJsonException ->
                        BaseResponse(
                                false,
                                "1002",
                                null,
                                RequestResponseCode.ERROR_PARSE_MSG + ", " + e.message,
                                null
                        )
                is ConnectException ->
                        BaseResponse(false, "1001", null, RequestResponseCode.ERROR_CONNECT_MSG, null)
                is SSLException ->
                        BaseResponse(false, "1004", null, RequestResponseCode.ERROR_SSL_MSG, null)
                is SocketException ->
                        BaseResponse(false, "1005", null, RequestResponseCode.ERROR_SOCKET_MSG, null)
                is SocketTimeoutException ->
                        BaseResponse(false, "1006", null, RequestResponseCode.ERROR_SOCKET_TIMEOUT_MSG, null)
                is UnknownHostException ->
                        BaseResponse(false, "1007", null, RequestResponseCode.ERROR_UNKNOWN_HOST_MSG, null)
                is IOException ->
                        BaseResponse(false, "1003", null, RequestResponseCode.ERROR_IO_MSG, null)
                is HttpException ->
                        BaseResponse(false, e.code().toString(), null, e.toString(), null)
                else ->
                        BaseResponse(false, "1000", null, e.message, null)
            }
        }
