/*
 * Loads the category list via AppApi and hands back the API's BaseResponse as is, or a failed
 * BaseResponse built from the thrown Exception. Cancellation is rethrown before any mapping. Every
 * other Exception falls through a type-ordered when that assigns a string code: 1000 to 1007 for
 * local failures, or the HTTP status for HttpException. Because subtypes are listed before their
 * supertypes, reordering the branches changes which code a failure gets.
 */
package com.norvovia.api

import android.net.ParseException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.RequestResponseCode
import com.norvovia.bean.JdtCategoryBean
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
 * Failures come back as a BaseResponse with isSuccess false and null data. Only a cancellation
 * escapes, so callers branch on isSuccess.
 */
suspend fun getJdtCategoryListRequest(): BaseResponse<List<JdtCategoryBean?>> {
    return try {
        // A fresh AppApi reference is taken from AppManager for each request.
        val appApi: AppApi = AppManager.getAppApi(AppManager.instance)
        appApi.getJdtCategoryList()
    } catch (e: Exception) {
        // Without this rethrow, a cancelled coroutine would receive a failure response with code
        // 1000 instead of stopping.
        if (e is CancellationException) throw e
        // The first matching branch wins. The MalformedJsonException, ConnectException,
        // SSLException and UnknownHostException branches must stay above IOException, and
        // ConnectException must stay above SocketException, since each is a subtype of the later
        // one.
        when (e) {
            is JsonParseException,
            is JSONException,
            is ParseException,
            is MalformedJsonException -> {
                // The msg joins the parse text and e.message with a comma. A null message appears
                // as the word null.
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
                // For an HTTP error the code is the numeric status as a string, for example "500".
                // The msg is the exception's full toString.
                BaseResponse(
                    isSuccess = false,
                    code = "${e.code()}",
                    data = null,
                    msg = "$e",
                    null
                )
            }
            else -> {
                // This is the catch-all for Exceptions not listed above. The msg is the
                // exception's own message and can be null.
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
