/*
 * Posts a caller-supplied map to the project-list endpoint and returns the API's BaseResponse, or
 * a failed BaseResponse whose code and message come from the exception type. The try either yields
 * the live response or falls into the catch. There, cancellation is rethrown first and every other
 * Exception is classified by an ordered when, where subclasses must precede their superclasses.
 */
package com.norvovia.api

import android.net.ParseException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.RequestResponseCode
import com.norvovia.bean.JdtProjectListBean
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.HashMap
import javax.net.ssl.SSLException
import kotlinx.coroutines.CancellationException
import org.json.JSONException
import retrofit2.HttpException

/**
 * The map is passed to getJdtProjectList as is, and no keys or values are checked here. The star
 * projections accept a map of any key and value types. Only Exception is caught, so Throwables
 * that are not Exceptions still propagate.
 */
suspend fun getJdtProjectListRequest(body: HashMap<*, *>): BaseResponse<JdtProjectListBean?> {
    return try {
        val appApi: AppApi = AppManager.getAppApi(AppManager.instance)
        appApi.getJdtProjectList(body)
    } catch (e: Exception) {
        // Rethrowing keeps coroutine cancellation intact. Swallowed, it would show up as a 1000
        // failure.
        if (e is CancellationException) throw e
        // The when is order-sensitive. Several later-listed types are supertypes of earlier ones,
        // so the first match decides the code.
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
                // SSLException is an IOException, so this branch must sit above the IOException
                // branch to keep code 1004.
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
                // Java's SocketTimeoutException extends InterruptedIOException, not
                // SocketException, so the SocketException branch above does not catch it.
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
                // Remaining IOExceptions not matched above end up here with code 1003.
                BaseResponse(
                    isSuccess = false,
                    code = "1003",
                    data = null,
                    msg = RequestResponseCode.ERROR_IO_MSG,
                    null
                )
            }
            is HttpException -> {
                // The code is the HTTP status as text, e.g. "401", and the msg is the exception's
                // toString.
                BaseResponse(
                    isSuccess = false,
                    code = "${e.code()}",
                    data = null,
                    msg = "$e",
                    null
                )
            }
            else -> {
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
