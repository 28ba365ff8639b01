/*
 * Fetches sales man info for one zb id through api.getSalesManByCenter and turns any ordinary
 * failure into a BaseResponse with success false and a code naming the cause. The flow and the
 * code table are the same as in the personal user info request.
 */
package com.norvovia.api

import android.net.ParseException
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.RequestResponseCode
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

/*********************************** 请求相关 ***********************************/
/**
 * Get sales man info
 *
 * @param zbId Zb id
 *
 * @return Response
 */
suspend fun MineManager.getSalesManByCenter(zbId: String): BaseResponse<JsonElement> {
    return try {
        // The id goes under the lowercase key zbid with no other entries, unlike the personal info
        // request, which uses liveId and adds fromType.
        val request = hashMapOf(
            "zbid" to zbId
        )
        api.getSalesManByCenter(HttpParamsUtils.getHttpParams(request)) // Get sales man
    } catch (e: Exception) { // Error response
        // Rethrown first so cancellation stops the caller rather than landing in the else branch
        // as code 1000.
        if (e is CancellationException) throw e
        // Parse errors give code 1002 and append the exception text after the fixed message, for
        // example ERROR_PARSE_MSG, then a comma and the parser's message. Network errors get fixed
        // messages only. Anything unmatched gives 1000 with e.message, which may be null.
        when (e) {
            is JsonParseException,
            is JSONException,
            is ParseException,
            is MalformedJsonException -> BaseResponse(success = false, code = "1002",
                msg = "${RequestResponseCode.ERROR_PARSE_MSG}, ${e.message}")
            is ConnectException -> BaseResponse(success = false, code = "1001",
                msg = RequestResponseCode.ERROR_CONNECT_MSG)
            is SSLException -> BaseResponse(success = false, code = "1004",
                msg = RequestResponseCode.ERROR_SSL_MSG)
            is SocketException -> BaseResponse(success = false, code = "1005",
                msg = RequestResponseCode.ERROR_SOCKET_MSG)
            is SocketTimeoutException -> BaseResponse(success = false, code = "1006",
                msg = RequestResponseCode.ERROR_SOCKET_TIMEOUT_MSG)
            is UnknownHostException -> BaseResponse(success = false, code = "1007",
                msg = RequestResponseCode.ERROR_UNKNOWN_HOST_MSG)
            is IOException -> BaseResponse(success = false, code = "1003",
                msg = RequestResponseCode.ERROR_IO_MSG)
            is HttpException -> BaseResponse(success = false, code = "${e.code()}", msg = "$e")
            else -> BaseResponse(success = false, code = "1000", msg = e.message)
        }
    }
}
