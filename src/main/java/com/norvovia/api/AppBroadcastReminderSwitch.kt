/*
 * Fetches the broadcast reminder switch state by passing body unchanged to
 * AppManager.mApi.getAppBroadcastReminderSwitch and returns its response. Exceptions go through
 * the same type-to-code mapping as getAppBasicSetting. A failure therefore arrives as a
 * BaseResponse whose first argument is false, with a code and a message, rather than as a throw.
 * Only cancellation escapes.
 */
package com.norvovia.api

import android.net.ParseException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.RequestResponseCode
import com.norvovia.bean.BroadcastReminderSwitchBean
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import kotlinx.coroutines.CancellationException
import org.json.JSONException
import retrofit2.HttpException

/**
 * 请求开播提醒开关状态，异常时按类型转换为失败响应
 */
suspend fun getAppBroadcastReminderSwitch(body: HashMap<String, Any>): BaseResponse<BroadcastReminderSwitchBean> {
    return try {
        AppManager.mApi.getAppBroadcastReminderSwitch(body)
    } catch (e: Exception) {
        // This check comes before the when because the else branch would otherwise catch
        // CancellationException and swallow the cancellation of the calling coroutine.
        if (e is CancellationException) throw e
        return when (e) {
            is JsonParseException,
            is JSONException,
            is ParseException,
            is MalformedJsonException,
            -> {
                // MalformedJsonException is an IOException; it is grouped here so that it gets
                // "1002" before the IOException branch can match it.
                BaseResponse(
                    false,
                    "1002",
                    null,
                    "${RequestResponseCode.ERROR_PARSE_MSG}, ${e.message}",
                    null
                )
            }
            is ConnectException -> {
                // ConnectException subclasses SocketException, so this branch must stay above the
                // SocketException one to keep code "1001".
                BaseResponse(
                    false,
                    "1001",
                    null,
                    RequestResponseCode.ERROR_CONNECT_MSG,
                    null
                )
            }
            is SSLException -> {
                BaseResponse(
                    false,
                    "1004",
                    null,
                    RequestResponseCode.ERROR_SSL_MSG,
                    null
                )
            }
            is SocketException -> {
                BaseResponse(
                    false,
                    "1005",
                    null,
                    RequestResponseCode.ERROR_SOCKET_MSG,
                    null
                )
            }
            is SocketTimeoutException -> {
                // SocketTimeoutException derives from InterruptedIOException, not SocketException,
                // so it does not reach the "1005" branch above; it gets "1006".
                BaseResponse(
                    false,
                    "1006",
                    null,
                    RequestResponseCode.ERROR_SOCKET_TIMEOUT_MSG,
                    null
                )
            }
            is UnknownHostException -> {
                BaseResponse(
                    false,
                    "1007",
                    null,
                    RequestResponseCode.ERROR_UNKNOWN_HOST_MSG,
                    null
                )
            }
            is IOException -> {
                // This catches the remaining IOExceptions; SSLException and UnknownHostException
                // are IOExceptions too and avoid "1003" only because their branches come first.
                BaseResponse(
                    false,
                    "1003",
                    null,
                    RequestResponseCode.ERROR_IO_MSG,
                    null
                )
            }
            is HttpException -> {
                // HttpException.code() is the HTTP status, so a 500 reply becomes code "500", with
                // e.toString() as the message.
                BaseResponse(
                    false,
                    e.code().toString(),
                    null,
                    e.toString(),
                    null
                )
            }
            else -> {
                BaseResponse(
                    false,
                    "1000",
                    null,
                    e.message,
                    null
                )
            }
        }
    }
}
