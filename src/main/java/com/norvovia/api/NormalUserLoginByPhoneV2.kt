/*
 * Performs a phone login call through the API that AppManager supplies, with the caller's map
 * passed through HttpParamsUtils.getHttpParams. It returns the server's CookieBean response, or a
 * failed BaseResponse whose code errorResponse picks from the exception type. Cancellation is the
 * only exception that escapes.
 */
package com.norvovia.api

import android.net.ParseException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.vellevik.lib_base.bean.CookieBean
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.RequestResponseCode
import com.norvovia.utils.HttpParamsUtils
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
 * Never throws for a failed call: any Exception but a cancellation becomes an unsuccessful
 * BaseResponse, so callers check the response rather than catching.
 */
suspend fun normalUserLoginByPhoneV2(body: HashMap<String, String>):
        BaseResponse<CookieBean> {
    // The try also wraps getApi and getHttpParams, so exceptions from building the request become
    // error responses too.
    return try {
        AppManager.getApi(AppManager.instance).loginByPhoneV2(
            HttpParamsUtils.getHttpParams(body)
        )
    } catch (e: Exception) {
        // Coroutine cancellation is itself an Exception, so the catch would otherwise swallow it
        // and keep a cancelled coroutine running.
        if (e is CancellationException) throw e
        errorResponse(e)
    }
}

// Maps a failed request to an unsuccessful response carrying an error code and message.
private fun errorResponse(e: Exception): BaseResponse<CookieBean> {
    // The first matching branch wins, so order matters: ConnectException is a SocketException and
    // would get "1005" below it. SSL, timeout, unknown host and gson's MalformedJsonException are
    // all IOExceptions that would otherwise land on "1003". An HttpException with status 500 gives
    // code "500".
    return when (e) {
        is JsonParseException, is JSONException,
        is ParseException, is MalformedJsonException -> BaseResponse(
            false, "1002",null,
            RequestResponseCode.ERROR_PARSE_MSG + ", " + e.message, null
        )
        is ConnectException -> BaseResponse(
            false, "1001",null, RequestResponseCode.ERROR_CONNECT_MSG, null
        )
        is SSLException -> BaseResponse(
            false, "1004",null, RequestResponseCode.ERROR_SSL_MSG, null
        )
        is SocketException -> BaseResponse(
            false, "1005",null, RequestResponseCode.ERROR_SOCKET_MSG, null
        )
        is SocketTimeoutException -> BaseResponse(
            false, "1006",null, RequestResponseCode.ERROR_SOCKET_TIMEOUT_MSG, null
        )
        is UnknownHostException -> BaseResponse(
            false, "1007",null, RequestResponseCode.ERROR_UNKNOWN_HOST_MSG, null
        )
        is IOException -> BaseResponse(
            false, "1003",null, RequestResponseCode.ERROR_IO_MSG, null
        )
        is HttpException -> BaseResponse(
            false, e.code().toString(),null, e.toString(), null
        )
        else -> BaseResponse(
            false, "1000",null, e.message, null
        )
    }
}
