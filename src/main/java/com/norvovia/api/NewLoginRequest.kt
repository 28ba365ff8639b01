/*
 * Asks the app API whether the current user is logging in for the first time, sending only the
 * general parameters that HttpParamsUtils builds from an empty map. On success the API's
 * BaseResponse<IsNewLoginBean> is returned unchanged. Failures map to the same string codes as the
 * other request functions: 1001 connect, 1002 parse, 1003 other I/O, 1004 SSL, 1005 socket, 1006
 * timeout, 1007 unknown host, the HTTP status for HttpException, and 1000 otherwise.
 */
package com.norvovia.api

import android.net.ParseException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.RequestResponseCode
import com.norvovia.bean.IsNewLoginBean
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
 * @description:判断是否是新用户登陆
 */

suspend fun requestNewLogin(): BaseResponse<IsNewLoginBean> {
    // Every Exception but a cancellation thrown by the call becomes a failed BaseResponse, so
    // callers check the success flag and code instead of catching. Errors that are not Exceptions
    // still propagate.
    try {
        // An empty HashMap is passed in, so this request puts no call-specific keys of its own
        // into the parameters.
        return AppManager.getAppApi(AppManager.instance).isNewLogin(
            HttpParamsUtils.getGeneralParams(hashMapOf())
        )
    } catch (e: Exception) {
        // This check runs before the when so that cancelling the calling coroutine also cancels
        // this call, rather than producing a failed response.
        if (e is CancellationException) throw e
        // For an HttpException the HTTP status becomes the code; for example, a 500 reply gives
        // code "500", with the exception's toString as the message. Parse failures append
        // e.message after the parse text. The else branch passes e.message as is, which may be
        // null.
        return when (e) {
            is JsonParseException, is ParseException, is JSONException, is MalformedJsonException -> BaseResponse(
                false,
                msg = "${RequestResponseCode.ERROR_PARSE_MSG}, ${e.message}", code = "1002"
            )
            is ConnectException -> BaseResponse(
                false,
                msg = RequestResponseCode.ERROR_CONNECT_MSG, code = "1001"
            )
            is SSLException -> BaseResponse(
                false, msg = RequestResponseCode.ERROR_SSL_MSG,
                code = "1004"
            )
            is SocketException -> BaseResponse(
                false, msg = RequestResponseCode.ERROR_SOCKET_MSG,
                code = "1005"
            )
            is SocketTimeoutException -> BaseResponse(
                false, msg = RequestResponseCode.ERROR_SOCKET_TIMEOUT_MSG,
                code = "1006"
            )
            is UnknownHostException -> BaseResponse(
                false, msg = RequestResponseCode.ERROR_UNKNOWN_HOST_MSG,
                code = "1007"
            )
            is IOException -> BaseResponse(
                false, msg = RequestResponseCode.ERROR_IO_MSG,
                code = "1003"
            )
            is HttpException -> BaseResponse(false, msg = e.toString(), code = e.code().toString())
            else -> BaseResponse(false, msg = e.message, code = "1000")
        }
    }
}
