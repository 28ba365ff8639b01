/*
 * Requests the shop link from AppApi. On success it returns the API's BaseResponse untouched. On
 * failure it returns a BaseResponse with isSuccess false, null data, and a code and message chosen
 * by the failure's exception type. Cancellation is the one Exception rethrown rather than mapped.
 */
package com.norvovia.api

import android.net.ParseException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.RequestResponseCode
import com.norvovia.bean.JdtShopLinkBean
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
 * The function takes no arguments and catches Exception only. Callers test isSuccess and read code
 * or msg for details instead of wrapping the call in try.
 */
suspend fun getJdtShopLinkRequest(): BaseResponse<JdtShopLinkBean?> {
    return try {
        val appApi: AppApi = AppManager.getAppApi(AppManager.instance)
        appApi.getJdtShopLink()
    } catch (e: Exception) {
        // Cancellation is checked before the when, because its type matches none of the listed
        // branches and would otherwise become code 1000.
        if (e is CancellationException) throw e
        // Order decides the result. ConnectException would be taken as a SocketException, and
        // MalformedJsonException, SSLException and UnknownHostException as plain IOExceptions, if
        // their branches came later.
        when (e) {
            is JsonParseException,
            is JSONException,
            is ParseException,
            is MalformedJsonException -> {
                // Parse failures share code 1002. The message appends e.message after a comma, so
                // a null message reads as null.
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
                // Retrofit's status code becomes the string code, so a 403 gives "403". The msg is
                // the exception text, including its class name.
                BaseResponse(
                    isSuccess = false,
                    code = "${e.code()}",
                    data = null,
                    msg = "$e",
                    null
                )
            }
            else -> {
                // This is the fallback for any other Exception: code 1000, with its message passed
                // through, which may be null.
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
