/*
 * Calls the personal user info endpoint for one live room id and returns failures as a
 * BaseResponse with success false instead of throwing them. The request map goes through
 * HttpParamsUtils into api.getPersonalUserInfo, and a successful call returns that response
 * unchanged. Each caught exception is sorted into a fixed string code, but coroutine cancellation
 * is passed through.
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

/**
 * Get personal user info
 *
 * @param zbId Zb id （直播间id）
 *
 * @return Response
 */
suspend fun MineManager.getPersonalUserInfo(zbId: String): BaseResponse<JsonElement> {
    return try {
        // The key liveId carries zbId and fromType is always the literal drawcenter, so zbId "88"
        // gives the pairs liveId=88 and fromType=drawcenter.
        val request = hashMapOf(
            "liveId" to zbId,
            "fromType" to "drawcenter"
        )
        api.getPersonalUserInfo(HttpParamsUtils.getHttpParams(request)) // Get personal info
    } catch (e: Exception) { // Error response
        // Cancellation has to propagate so the calling coroutine actually stops; without this
        // rethrow it would fall to the else branch and come back as code 1000.
        if (e is CancellationException) throw e
        // The first matching branch wins, so order matters: ConnectException is a SocketException
        // and must precede it, and MalformedJsonException, SSLException, UnknownHostException and
        // SocketTimeoutException are all IOExceptions, so the general 1003 branch comes after
        // them. HttpException uses the HTTP status as its code, so a 404 reply yields code "404".
        when (e) {
            is JsonParseException,
            is JSONException,
            is ParseException,
            is MalformedJsonException -> BaseResponse(
                    success = false, code = "1002",
                    msg = "${RequestResponseCode.ERROR_PARSE_MSG}, ${e.message}"
            )
            is ConnectException -> BaseResponse(
                    success = false, code = "1001",
                    msg = RequestResponseCode.ERROR_CONNECT_MSG
            )
            is SSLException -> BaseResponse(
                    success = false, code = "1004",
                    msg = RequestResponseCode.ERROR_SSL_MSG
            )
            is SocketException -> BaseResponse(
                    success = false, code = "1005",
                    msg = RequestResponseCode.ERROR_SOCKET_MSG
            )
            is SocketTimeoutException -> BaseResponse(
                    success = false, code = "1006",
                    msg = RequestResponseCode.ERROR_SOCKET_TIMEOUT_MSG
            )
            is UnknownHostException -> BaseResponse(
                    success = false, code = "1007",
                    msg = RequestResponseCode.ERROR_UNKNOWN_HOST_MSG
            )
            is IOException -> BaseResponse(
                    success = false, code = "1003",
                    msg = RequestResponseCode.ERROR_IO_MSG
            )
            is HttpException -> BaseResponse(
                    success = false, code = "${e.code()}", msg = "$e"
            )
            else -> BaseResponse(success = false, code = "1000", msg = e.message)
        }
    }
}
