/*
 * Requests the business manager info through AppManager.mApi.businessManagerInfo(), which takes no
 * arguments, and returns whatever it yields. On an Exception it rethrows cancellation. Otherwise
 * it builds a failed BaseResponse whose code reflects the exception class, using the same codes as
 * the other request functions here, so callers check the response rather than catch.
 */
package com.norvovia.api

import android.net.ParseException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.RequestResponseCode
import com.norvovia.bean.BusinessManagerInfoBean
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
 * 请求业务管理员信息，异常时按类型转换为失败响应
 */
suspend fun businessManagerInfo(): BaseResponse<BusinessManagerInfoBean> {
    return try {
        AppManager.mApi.businessManagerInfo()
    } catch (e: Exception) {
        // Cancellation has to leave the function as an exception so that it is not turned into a
        // failed response that hides the cancelled coroutine.
        if (e is CancellationException) throw e
        return when (e) {
            is JsonParseException,
            is JSONException,
            is ParseException,
            is MalformedJsonException,
            -> {
                // Parse failures from Gson, org.json and android.net all share "1002"; the message
                // joins ERROR_PARSE_MSG and the exception text with ", ".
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
                // This branch is reached by SocketExceptions other than ConnectException, which
                // the branch above already matched.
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
                // UnknownHostException, thrown when a host name cannot be resolved, is an
                // IOException and so must come before the "1003" branch.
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
                BaseResponse(
                    false,
                    e.code().toString(),
                    null,
                    e.toString(),
                    null
                )
            }
            else -> {
                // This is the fallback for Exceptions not listed above; unlike the parse branch,
                // the message is e.message alone and may be null.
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
