/*
 * Asks the server whether the screen should be fullscreen and returns the BaseResponse<Boolean>.
 * Parameters pass through HttpParamsUtils.getHttpParams, unlike the mall check, which uses
 * getGeneralParams. Failures other than cancellation become error responses with fixed codes.
 */
package com.norvovia.api

import android.net.ParseException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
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

/**是否全屏*/
suspend fun AppManager.isFullscreenResponse(body: HashMap<String, String>): BaseResponse<Boolean> {
    return try {
        apiService.isFullscreen(HttpParamsUtils.getHttpParams(body))
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        when (e) {
            //这几个是常规异常,需要在前面判断,方便后面定义自己需要的msg
            is JsonParseException, is JSONException, is ParseException, is MalformedJsonException -> {
                // If the parser gives no message, the template writes the literal text null after
                // the comma.
                BaseResponse(false, "1002", null, RequestResponseCode.ERROR_PARSE_MSG + ", ${e.message}", null)
            }
            is ConnectException -> {
                BaseResponse(false, "1001", null, RequestResponseCode.ERROR_CONNECT_MSG, null)
            }
            is SSLException -> {
                // SSLException and UnknownHostException both extend IOException, so their branches
                // must stay above it to keep codes "1004" and "1007".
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
                BaseResponse(false, e.code().toString(), null, e.toString(), null)
            }
            else -> {
                // Exceptions that match no branch above land here with code "1000". This includes
                // anything getHttpParams throws, since it runs inside the try.
                BaseResponse(false, "1000", null, e.message, null)
            }
        }
    }
}
