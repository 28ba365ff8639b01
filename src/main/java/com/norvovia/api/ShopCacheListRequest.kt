/*
 * Fetches the shop cache list and returns it as a BaseResponse<List<ShopBean>>. Every
 * non-cancellation Exception becomes an unsuccessful response rather than propagating. The suspend
 * function builds the home API service, passes the body map through HttpParamsUtils and awaits the
 * service. The private extension maps the exception's type to a code. Earlier branches must hold
 * subclasses of types tested by later branches.
 */
package com.norvovia.api

import android.net.ParseException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.RequestResponseCode
import com.norvovia.bean.ShopBean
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
 * Returns the service's own response on success. Exceptions from getting the service, converting
 * the params or the call itself all go to the catch below.
 */
suspend fun requestShopCacheList(body: HashMap<String, String>): BaseResponse<List<ShopBean>> {
    return try {
        val service = HomeManager.getHomeApiService(HomeManager.instance)
        val p = HttpParamsUtils.getHttpParams(body)
        service.getShopCacheList(p)
    } catch (e: Exception) {
        // Catching Exception also catches coroutine cancellation. This rethrow keeps cancellation
        // working, instead of returning a 1000 response to a cancelled caller.
        if (e is CancellationException) throw e
        e.toShopCacheListErrorResponse()
    }
}

// Maps a failed request to an error response carrying a local error code.
private fun Exception.toShopCacheListErrorResponse(): BaseResponse<List<ShopBean>> {
    return when {
        // This branch comes first because MalformedJsonException is an IOException and would
        // otherwise be reported as 1003. The message carries the exception text, or "null" when it
        // has none.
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

        // ConnectException extends SocketException, so it must precede that branch to get 1001
        // rather than 1005.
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

        // This is the fallback for IO failures. The SSL, socket, timeout and unknown-host types
        // above all extend IOException and must stay above it.
        this is IOException -> {
            BaseResponse(
                false,
                "1003",
                null,
                RequestResponseCode.ERROR_IO_MSG,
                null
            )
        }

        // HttpException is not an IOException. The response status becomes the code, so a 403
        // gives "403". Anything unmatched gets 1000.
        this is HttpException -> BaseResponse(false, this.code().toString(), null, this.toString(), null)
        else -> BaseResponse(false, "1000", null, this.message, null)
    }
}
