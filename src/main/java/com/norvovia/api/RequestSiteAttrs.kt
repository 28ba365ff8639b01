/*
 * Requests attribute values for one zb id by posting a JSON body, whereas the other two requests
 * here send a parameter map. Success returns a response typed as a string-to-string map. Failures
 * are mapped to the same codes as the other two requests.
 */
package com.norvovia.api

import android.net.ParseException
import com.google.gson.Gson
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.RequestResponseCode
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import kotlinx.coroutines.CancellationException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import retrofit2.HttpException

/*********************************** 请求相关 ***********************************/
/**
 * Get attr info
 *
 * @param zbId Zb id
 *
 * @return Response
 */
suspend fun MineManager.getSiteAttrs(zbId: String, attrIds: List<String>): BaseResponse<Map<String, String>> {
    return try {
        // Builds a one-key JSON object whose key is zbId and whose value is the id list, so zbId
        // "12" with ids a and b serialises to {"12":["a","b"]}. An empty list gives {"12":[]}.
        val request = Gson().toJson(mapOf(zbId to attrIds))
        // The literal is a valid media type, so toMediaTypeOrNull yields a JSON type with UTF-8
        // charset here rather than null.
        val body = request.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
        api.getSiteAttrs(body) // Get site attrs
    } catch (e: Exception) { // Error response
        // Serialisation sits inside the try, so its exceptions are mapped below too; cancellation
        // alone is rethrown so the coroutine can stop.
        if (e is CancellationException) throw e
        // Branch order follows the subclass rule: ConnectException is checked before
        // SocketException, and all IOException subtypes are checked before the general IOException
        // branch.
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
