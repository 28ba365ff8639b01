/*
 * Fetches the area list through AppApi and turns every Exception the call throws, other than
 * cancellation, into a failed BaseResponse, so a coroutine caller always gets one value to
 * inspect. On success the API's response is returned unchanged. On failure, a when picks a code
 * and message by exception type. The order of its branches matters, since several matched types
 * are subclasses of others.
 */
package com.norvovia.api

import android.net.ParseException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.RequestResponseCode
import com.norvovia.bean.JdtAreaBean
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
 * Throws only a cancellation: each failure becomes a BaseResponse with isSuccess false and null
 * data, so callers check isSuccess instead of catching.
 */
suspend fun getJdtAreaListRequest(): BaseResponse<List<JdtAreaBean?>> {
    return try {
        // The AppApi is looked up from AppManager on every call, not kept in a field.
        val appApi: AppApi = AppManager.getAppApi(AppManager.instance)
        appApi.getJdtAreaList()
    } catch (e: Exception) {
        // Cancellation must be rethrown so the coroutine stops. If it reached the when, it would
        // fall to the else branch, and the cancelled caller would carry on with a failed result.
        if (e is CancellationException) throw e
        // Branches are tested top to bottom and the first match wins. MalformedJsonException,
        // ConnectException, SSLException and UnknownHostException are all IOException subtypes,
        // and ConnectException is a SocketException. Moving the IOException or SocketException
        // branch higher would therefore swallow them.
        when (e) {
            is JsonParseException,
            is JSONException,
            is ParseException,
            is MalformedJsonException -> {
                BaseResponse(
                    isSuccess = false,
                    code = "1002",
                    data = null,
                    msg = RequestResponseCode.ERROR_PARSE_MSG + ", " + e.message,
                    null,
                )
            }
            is ConnectException -> {
                BaseResponse(
                    isSuccess = false,
                    code = "1001",
                    data = null,
                    msg = RequestResponseCode.ERROR_CONNECT_MSG,
                    null
                )
            }

            is SSLException -> {
                BaseResponse(
                    isSuccess = false,
                    code = "1004",
                    data = null,
                    msg = RequestResponseCode.ERROR_SSL_MSG,
                    null
                )
            }

            is SocketException -> {
                BaseResponse(
                    isSuccess = false,
                    code = "1005",
                    data = null,
                    msg = RequestResponseCode.ERROR_SOCKET_MSG,
                    null
                )
            }

            is SocketTimeoutException -> {
                BaseResponse(
                    isSuccess = false,
                    code = "1006",
                    data = null,
                    msg = RequestResponseCode.ERROR_SOCKET_TIMEOUT_MSG,
                    null
                )
            }

            is UnknownHostException -> {
                BaseResponse(
                    isSuccess = false,
                    code = "1007",
                    data = null,
                    msg = RequestResponseCode.ERROR_UNKNOWN_HOST_MSG,
                    null
                )
            }

            is IOException -> {
                BaseResponse(
                    isSuccess = false,
                    code = "1003",
                    data = null,
                    msg = RequestResponseCode.ERROR_IO_MSG,
                    null
                )
            }
            is HttpException -> {
                // The code carries the HTTP status as text, so a 404 response gives "404". The msg
                // is the exception's toString, which includes its class name.
                BaseResponse(
                    isSuccess = false,
                    code = "${e.code()}",
                    data = null,
                    msg = "$e",
                    null
                )
            }
            else -> {
                // Any Exception no branch above matches gets code 1000 and its raw message, which
                // may be null.
                BaseResponse(
                    isSuccess = false,
                    code = "1000",
                    data = null,
                    msg = e.message,
                    null
                )
            }
        }
    }
}
