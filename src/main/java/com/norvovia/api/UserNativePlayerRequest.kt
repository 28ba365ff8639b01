/*
 * Asks the app API whether the native player should be used for a given zbId, user and topic. It
 * also sends the app and player versions and the device's brand, model and system version. All
 * eight arguments go into one read-only map, and the call's BaseResponse<Boolean> is returned
 * directly. Any Exception other than cancellation becomes a failed BaseResponse whose code names
 * the kind of failure.
 */
package com.norvovia.api

import android.net.ParseException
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
import org.json.JSONException
import retrofit2.HttpException

/**
 * @description:判断是否使用原生播放器
 */

suspend fun requestUserNativePlayer(
    zbId: String,
    userId: String,
    topicId: String,
    appVersion:String,
    playerVersion: String,
    brand: String,
    model: String,
    systemVersion: String
): BaseResponse<Boolean> {
    // Only Exception subclasses are caught here; Errors propagate to the caller unchanged.
    try {
        // The string keys, not the Kotlin parameter names, decide what is sent, so renaming an
        // argument leaves the request the same while changing a key does not. Every value is sent
        // as given, with no emptiness check.
        return AppManager.getAppApi(AppManager.instance).isUserNativePlayer(
            mapOf(
                "zbId" to zbId,
                "userId" to userId,
                "topicId" to topicId,
                "appVersion" to appVersion,
                "playerVersion" to playerVersion,
                "brand" to brand,
                "model" to model,
                "systemVersion" to systemVersion
            )
        )
    } catch (e: Exception) {
        // Cancellation passes straight through; without this line the else branch would catch it
        // and return code "1000".
        if (e is CancellationException) throw e
        // The order of the branches decides the code. A SocketTimeoutException is an IOException
        // but not a SocketException, so it reaches its own branch and yields "1006". A
        // ConnectException would also match the SocketException branch, which is why it is checked
        // first and yields "1001".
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
