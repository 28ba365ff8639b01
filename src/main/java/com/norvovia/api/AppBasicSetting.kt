/*
 * Calls AppManager.mApi.getAppBasicSetting() and returns its response. If the call throws, it
 * returns a BaseResponse built from the exception's type instead. Cancellation is rethrown. Every
 * other Exception maps to a fixed code string from "1000" to "1007", or to the HTTP status, so
 * callers read failures from the response rather than catching them.
 */
package com.norvovia.api

import android.net.ParseException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.vellevik.lib_base.bean.AppBasicSettingBean
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.RequestResponseCode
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
 * 请求应用基础设置，异常时按类型转换为失败响应
 */
suspend fun getAppBasicSetting(): BaseResponse<AppBasicSettingBean> {
    return try {
        AppManager.mApi.getAppBasicSetting()
    } catch (e: Exception) {
        // Rethrowing lets coroutine cancellation keep propagating; without it, a cancelled call
        // would fall into the else branch and come back as a "1000" response.
        if (e is CancellationException) throw e
        // Branches are tested top to bottom, so their order matters: MalformedJsonException is an
        // IOException and ConnectException is a SocketException, and each would land in the wider
        // branch if it were listed later.
        return when (e) {
            is JsonParseException,
            is JSONException,
            is ParseException,
            is MalformedJsonException,
            -> {
                // The parse message keeps the exception text after a comma; a null message is
                // printed as "null".
                BaseResponse(
                    false,
                    "1002",
                    null,
                    "${RequestResponseCode.ERROR_PARSE_MSG}, ${e.message}",
                    null
                )
            }
            is ConnectException -> {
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
                BaseResponse(
                    false,
                    "1003",
                    null,
                    RequestResponseCode.ERROR_IO_MSG,
                    null
                )
            }
            is HttpException -> {
                // A non-2xx Retrofit response gives its status as the code, so 404 becomes "404",
                // and the exception's toString() becomes the message.
                BaseResponse(
                    false,
                    e.code().toString(),
                    null,
                    e.toString(),
                    null
                )
            }
            else -> {
                // Any other Exception, for instance a RuntimeException from the call, gets "1000"
                // with its own message, which may be null.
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
