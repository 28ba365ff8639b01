/*
 * Fetches a WxTokenBean through apiService with the caller's map. Every caught failure except
 * cancellation becomes a BaseResponse whose first argument is false, so callers handle a single
 * result type. The when branches are tested from top to bottom, so each subclass must sit above
 * its parent.
 */
package com.norvovia.api

import android.net.ParseException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.RequestResponseCode
import com.norvovia.bean.WxTokenBean
import kotlinx.coroutines.CancellationException
import org.json.JSONException
import retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/**获取WxToken*/
suspend fun AppManager.getWxTokenResponse(body: Map<String, String>): BaseResponse<WxTokenBean> =
    try {
        apiService.getWxToken(body)
    } catch (e: Exception) {
        // Cancellation is rethrown before the when. Turning it into an error response would let a
        // cancelled coroutine keep running as if the call had simply failed.
        if (e is CancellationException) throw e
        when (e) {
            //这几个是常规异常,需要在前面判断,方便后面定义自己需要的msg
            is JsonParseException, is JSONException, is ParseException, is MalformedJsonException -> {
                // MalformedJsonException extends IOException, so this branch must stay above the
                // IOException one. Only this branch appends e.message: the parse text, then ", ",
                // then the parser's detail.
                BaseResponse(false, "1002", null, RequestResponseCode.ERROR_PARSE_MSG + ", ${e.message}", null)
            }
            is ConnectException -> {
                BaseResponse(
                    false,
                    "1001",
                    null,
                    RequestResponseCode.ERROR_CONNECT_MSG,
                    null
                )
            }
            is SSLException -> {
                BaseResponse(false, "1004", null, RequestResponseCode.ERROR_SSL_MSG, null)
            }
            is SocketException -> {
                BaseResponse(false, "1005", null, RequestResponseCode.ERROR_SOCKET_MSG, null)
            }
            is SocketTimeoutException -> {
                BaseResponse(false, "1006", null, RequestResponseCode.ERROR_SOCKET_TIMEOUT_MSG, null)
            }
            is UnknownHostException -> {
                BaseResponse(false, "1007", null, RequestResponseCode.ERROR_UNKNOWN_HOST_MSG, null)
            }
            is IOException -> {
                BaseResponse(false, "1003", null, RequestResponseCode.ERROR_IO_MSG, null)
            }
            is HttpException -> {
                BaseResponse(
                    false,
                    e.code().toString(),
                    null,
                    e.toString(),
                    null
                )
            }
            else -> {
                // Any other exception gets code "1000" with its own message, which can be null.
                BaseResponse(false, "1000", null, e.message, null)
            }
        }
    }
