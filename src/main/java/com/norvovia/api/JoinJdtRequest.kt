/*
 * Sends an invite code to the app API's joinJdt call and returns its BaseResponse<JoinJdtBean> as
 * is. Any Exception other than coroutine cancellation is turned into a failed BaseResponse, so
 * callers read the success flag and a string code instead of catching.
 */
package com.norvovia.api

import android.net.ParseException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.RequestResponseCode
import com.norvovia.bean.JoinJdtBean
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
 * @description:加入Jdt接口
 */

suspend fun requestJoinJdt(inviteCode: String): BaseResponse<JoinJdtBean> {
    // Only Exception subclasses are caught, so Errors still reach the caller.
    try {
        // The invite code goes unchanged under the key "inviteCode" in a new HashMap; an empty
        // code is not checked and is sent as given.
        return AppManager.getAppApi(AppManager.instance).joinJdt(
            hashMapOf(
                "inviteCode" to inviteCode
            )
        )
    } catch (e: Exception) {
        // Cancellation has to be rethrown so the surrounding coroutine actually stops; without
        // this line it would fall to the else branch and come back as a code "1000" response.
        if (e is CancellationException) throw e
        // when takes the first matching branch, so order matters: ConnectException is a
        // SocketException, and MalformedJsonException, SSLException, SocketTimeoutException and
        // UnknownHostException are all IOExceptions, so each sits above its broader branch. For
        // example, a refused connection yields "1001", not "1005" or "1003".
        return when (e) {
            is JsonParseException, is ParseException, is JSONException, is MalformedJsonException -> BaseResponse(
                false,
                msg = "${RequestResponseCode.ERROR_PARSE_MSG}, ${e.message}", code = "1002"
            )
            is ConnectException -> BaseResponse(
                false,
                msg = RequestResponseCode.ERROR_CONNECT_MSG, code = "1001"
            )
            is SSLException -> BaseResponse(
                false, msg = RequestResponseCode.ERROR_SSL_MSG,
                code = "1004"
            )
            is SocketException -> BaseResponse(
                false, msg = RequestResponseCode.ERROR_SOCKET_MSG,
                code = "1005"
            )
            is SocketTimeoutException -> BaseResponse(
                false, msg = RequestResponseCode.ERROR_SOCKET_TIMEOUT_MSG,
                code = "1006"
            )
            is UnknownHostException -> BaseResponse(
                false, msg = RequestResponseCode.ERROR_UNKNOWN_HOST_MSG,
                code = "1007"
            )
            is IOException -> BaseResponse(
                false, msg = RequestResponseCode.ERROR_IO_MSG,
                code = "1003"
            )
            is HttpException -> BaseResponse(false, msg = e.toString(), code = e.code().toString())
            else -> BaseResponse(false, msg = e.message, code = "1000")
        }
    }
}
