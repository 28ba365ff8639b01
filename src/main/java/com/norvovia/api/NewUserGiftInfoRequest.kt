/*
 * Runs the new-user gift info request as a suspend call and turns any failure other than
 * cancellation into a BaseResponse<JsonObject>, so callers check a result instead of catching. The
 * public function gets the home API service, converts the body map with HttpParamsUtils and awaits
 * the service call. The private extension picks a code from the exception's type. Branch order in
 * that mapping matters because several of the tested types are subclasses of types tested later.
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

suspend fun requestNewUserGiftInfo(body: HashMap<String, String>): BaseResponse<JsonObject> {
    // Any Exception but a cancellation from building the service, the params or the call comes
    // back as an unsuccessful BaseResponse instead of being thrown.
    return try {
        val service = HomeManager.getHomeApiService(HomeManager.instance)
        val p = HttpParamsUtils.getHttpParams(body)
        service.getNewUserGiftInfo(p)
    } catch (e: Exception) {
        // Kotlin's CancellationException is an IllegalStateException, so catching Exception also
        // traps coroutine cancellation. Rethrowing it lets the coroutine stop, instead of hiding
        // the cancellation inside an error response.
        if (e is CancellationException) throw e
        e.toNewUserGiftInfoErrorResponse()
    }
}

// Maps a failed request to an error response carrying a local error code.
private fun Exception.toNewUserGiftInfoErrorResponse(): BaseResponse<JsonObject> {
    return when {
        // Gson's MalformedJsonException extends IOException, so this branch must stay above the
        // IOException one. Otherwise malformed JSON would be reported as 1003. The exception text
        // is appended to the message, and a null message is appended as the text "null".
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

        // ConnectException is a SocketException, so it is tested before the socket branch. Placed
        // below that branch, a refused connection would come back as 1005.
        this is ConnectException -> {
            BaseResponse(
                false,
                "1001",
                null,
                RequestResponseCode.ERROR_CONNECT_MSG,
                null
            )
        }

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

        // SocketTimeoutException extends IOException but not SocketException, so it still reaches
        // this branch after the socket test.
        this is SocketTimeoutException -> {
            BaseResponse(
                false,
                "1006",
                null,
                RequestResponseCode.ERROR_SOCKET_TIMEOUT_MSG,
                null
            )
        }

        this is UnknownHostException -> {
            BaseResponse(
                false,
                "1007",
                null,
                RequestResponseCode.ERROR_UNKNOWN_HOST_MSG,
                null
            )
        }

        // SSL and unknown-host errors are also IOExceptions and are caught above, so only the
        // remaining IO failures get 1003.
        this is IOException -> {
            BaseResponse(
                false,
                "1003",
                null,
                RequestResponseCode.ERROR_IO_MSG,
                null
            )
        }

        // Retrofit's HttpException is not an IOException, so it falls through to here. Its HTTP
        // status becomes the code, so a 404 yields "404", and the exception's full toString is the
        // message. Any other exception gets 1000 with its message, which may be null.
        this is HttpException -> BaseResponse(false, this.code().toString(), null, this.toString(), null)
        else -> BaseResponse(false, "1000", null, this.message, null)
    }
}
