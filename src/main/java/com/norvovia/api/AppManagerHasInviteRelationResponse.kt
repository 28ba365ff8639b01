/*
 * Asks the server whether the user has an invite relation and returns its BaseResponse<Boolean>.
 * Failures are folded into codes "1000" to "1007" or the HTTP status. The when checks network
 * subclasses before their parents, so each gets its own code.
 */
package com.norvovia.api

import android.net.ParseException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.RequestResponseCode
import kotlinx.coroutines.CancellationException
import org.json.JSONException
import retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/**判断用户是否存在邀请关系*/
suspend fun AppManager.hasInviteRelationResponse(): BaseResponse<Boolean> {
    // No parameters are sent, and only a cancellation is rethrown. Every failure becomes a
    // BaseResponse<Boolean> with false.
    return try {
        apiService.hasInviteRelation()
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        when (e) {
            //这几个是常规异常,需要在前面判断,方便后面定义自己需要的msg
            is JsonParseException, is JSONException, is ParseException, is MalformedJsonException -> {
                BaseResponse(false, "1002", null, RequestResponseCode.ERROR_PARSE_MSG + ", ${e.message}", null)
            }
            is ConnectException -> {
                // ConnectException extends SocketException, so it must be matched before the
                // SocketException branch, or a refused connection would report "1005" instead of
                // "1001".
                BaseResponse(false, "1001", null, RequestResponseCode.ERROR_CONNECT_MSG, null)
            }
            is SSLException -> {
                BaseResponse(false, "1004", null, RequestResponseCode.ERROR_SSL_MSG, null)
            }
            is SocketException -> {
                BaseResponse(false, "1005", null, RequestResponseCode.ERROR_SOCKET_MSG, null)
            }
            is SocketTimeoutException -> {
                // SocketTimeoutException is an InterruptedIOException rather than a
                // SocketException, so the branch above never takes it. Moving it below the
                // IOException branch would turn its code into "1003".
                BaseResponse(false, "1006", null, RequestResponseCode.ERROR_SOCKET_TIMEOUT_MSG, null)
            }
            is UnknownHostException -> {
                BaseResponse(false, "1007", null, RequestResponseCode.ERROR_UNKNOWN_HOST_MSG, null)
            }
            is IOException -> {
                BaseResponse(false, "1003", null, RequestResponseCode.ERROR_IO_MSG, null)
            }
            is HttpException -> {
                // Retrofit's HttpException is not an IOException, so its place after that branch
                // does not matter. The HTTP status becomes the code string.
                BaseResponse(false, e.code().toString(), null, e.toString(), null)
            }
            else -> {
                BaseResponse(false, "1000", null, e.message, null)
            }
        }
    }
}
