/*
 * Requests the newcomer gift user state through the home API service and always hands back a
 * BaseResponse<JsonObject>, except when the coroutine is cancelled. The body map is converted by
 * HttpParamsUtils, and the service call's own response is returned unchanged on success. On
 * failure, a private extension chooses a code from the exception's class. Subclass relationships
 * between the tested exception types fix the order of its branches.
 */
package com.norvovia.api

import android.net.ParseException
import com.google.gson.JsonObject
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

suspend fun requestNewcomerGiftUserState(body: HashMap<String, String>): BaseResponse<JsonObject> {
    // Any Exception but a cancellation from building the service, the params or the call is
    // returned as an unsuccessful BaseResponse, not thrown.
    return try {
        val service = HomeManager.getHomeApiService(HomeManager.instance)
        val p = HttpParamsUtils.getHttpParams(body)
        service.getNewcomerGiftUserState(p)
    } catch (e: Exception) {
        // Cancellation must propagate. Because kotlinx's CancellationException is a subclass of
        // Exception, without this rethrow a cancelled caller would receive a 1000 error response.
        if (e is CancellationException) throw e
        e.toNewcomerGiftUserStateErrorResponse()
    }
}

// Maps a failed request to an error response carrying a local error code.
private fun Exception.toNewcomerGiftUserStateErrorResponse(): BaseResponse<JsonObject> {
    return when {
        // Parse failures come first. MalformedJsonException is an IOException and would otherwise
        // land in the 1003 branch. The message joins the parse text with the exception's own
        // message.
        this is JsonParseException
                || this is JSONException
                || this is ParseException
                || this is MalformedJsonException -> {
            BaseResponse(
                false,
                "1002",
                null,
                RequestResponseCode.ERROR_PARSE_MSG + ", " + this.message,
                null
            )
        }

        // Kept ahead of the SocketException branch because ConnectException extends
        // SocketException. Reordering would turn 1001 into 1005.
        this is ConnectException -> {
            BaseResponse(
                false,
                "1001",
                null,
                RequestResponseCode.ERROR_CONNECT_MSG,
                null
            )
        }

        // SSLException extends IOException, so it needs its own branch above the IOException case
        // to keep code 1004.
        this is SSLException -> {
            BaseResponse(
                false,
                "1004",
                null,
                RequestResponseCode.ERROR_SSL_MSG,
                null
            )
        }

        this is SocketException -> {
            BaseResponse(
                false,
                "1005",
                null,
                RequestResponseCode.ERROR_SOCKET_MSG,
                null
            )
        }

        this is SocketTimeoutException -> {
            BaseResponse(
                false,
                "1006",
                null,
                RequestResponseCode.ERROR_SOCKET_TIMEOUT_MSG,
                null
            )
        }

        // UnknownHostException is an IOException too. Being checked here gives DNS failures 1007
        // instead of 1003.
        this is UnknownHostException -> {
            BaseResponse(
                false,
                "1007",
                null,
                RequestResponseCode.ERROR_UNKNOWN_HOST_MSG,
                null
            )
        }

        this is IOException -> {
            BaseResponse(
                false,
                "1003",
                null,
                RequestResponseCode.ERROR_IO_MSG,
                null
            )
        }

        // An HTTP error status is reported with the status itself as the code; for example, a 500
        // response yields "500". Exceptions matching no branch map to 1000 with a possibly null
        // message.
        this is HttpException -> BaseResponse(false, this.code().toString(), null, this.toString(), null)
        else -> BaseResponse(false, "1000", null, this.message, null)
    }
}
