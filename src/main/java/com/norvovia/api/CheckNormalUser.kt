/*
 * Checks whether the user is a normal user. The body map is first passed through
 * HttpParamsUtils.getHttpParams, and the result is sent with AppManager.mApi.checkNormalUser. Both
 * steps sit in one try. The catch rethrows cancellation and maps other Exceptions to a failed
 * BaseResponse by type, using the same codes as the other request functions in this package.
 */
package com.norvovia.api

import android.net.ParseException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.RequestResponseCode
import com.norvovia.bean.NewUserBean
import com.norvovia.utils.HttpParamsUtils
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
 * 请求判断是否为正常用户，参数先经 HttpParamsUtils 处理，异常时按类型转换为失败响应
 */
suspend fun checkNormalUser(body: HashMap<String, Any>): BaseResponse<NewUserBean> {
    return try {
        // This call is inside the try, so anything but a cancellation that it throws is turned into
        // a failure response as well, not just errors from the request itself.
        val httpParams = HttpParamsUtils.getHttpParams(body)
        // Only the processed httpParams are sent; body itself is not passed to the request.
        AppManager.mApi.checkNormalUser(httpParams)
    } catch (e: Exception) {
        // This is rethrown before the when because the else branch matches any Exception and would
        // otherwise turn cancellation into a "1000" response.
        if (e is CancellationException) throw e
        // The first matching branch wins, so subclasses come before their parents:
        // ConnectException before SocketException, and the parse, SSL, timeout and unknown-host
        // cases before the general IOException.
        return when (e) {
            is JsonParseException,
            is JSONException,
            is ParseException,
            is MalformedJsonException,
            -> {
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
                // For example, a read that exceeds the HTTP client's timeout throws
                // SocketTimeoutException and returns code "1006" with ERROR_SOCKET_TIMEOUT_MSG.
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
                // The status code becomes a string, so 401 gives "401"; e.toString() includes the
                // exception class name and Retrofit's "HTTP 401" message.
                BaseResponse(
                    false,
                    e.code().toString(),
                    null,
                    e.toString(),
                    null
                )
            }
            else -> {
                // An Exception thrown by HttpParamsUtils.getHttpParams that matches no branch
                // above also ends up here, as code "1000" with its own message.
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
