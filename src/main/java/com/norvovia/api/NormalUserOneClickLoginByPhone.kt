/*
 * Exchanges a one-click login token for a login response through the AppManager API. The token is
 * sent in a one-entry map that goes through HttpParamsUtils.getGeneralParams. Any exception other
 * than cancellation is converted by the file-private errorResponse into an unsuccessful
 * BaseResponse carrying an error code and message.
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

suspend fun normalUserOneClickLoginByPhone(loginToken:String):
        BaseResponse<CookieBean> {
    return try {
        // The request body is the single-entry map keyed "loginToken", passed through
        // getGeneralParams before the call.
        AppManager.getApi(AppManager.instance).oneClickLoginByPhone(
            HttpParamsUtils.getGeneralParams(hashMapOf(
                "loginToken" to loginToken
            ).apply { HttpParamsUtils.getHttpParams(this) })
        )
    } catch (e: Exception) {
        // Cancellation is rethrown unchanged so the calling coroutine stops rather than seeing a
        // failure response.
        if (e is CancellationException) throw e
        errorResponse(e)
    }
}

// Maps a failed request to an unsuccessful response carrying an error code and message.
private fun errorResponse(e: Exception): BaseResponse<CookieBean> {
    // Gson and JSON parse errors map to "1002" with the parser's message appended. Network
    // exceptions map to 1001 and 1003 through 1007 by their most specific type. An HttpException
    // uses its HTTP status as the code, for example "403", and its toString as the message.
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
