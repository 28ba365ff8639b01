/*
 * Asks for the personal-center configuration for a zbId, with the type fixed at "1". The result is
 * kept as an untyped JsonElement, so reading its fields is up to the caller. Parameters go through
 * HttpParamsUtils.getHttpParams to MineManager.api. Errors are turned into a code and message in
 * the same order used by the other request functions.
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
 * 请求个人中心配置数据 JSON。
 */
suspend fun requestPersonCenterConfig(
    zbId: String
): BaseResponse<JsonElement> {
    return try {
        val params = HashMap<String, String>()
        params["zbId"] = zbId
        params["type"] = "1"
        val httpParams = HttpParamsUtils.getHttpParams(params)
        MineManager.api.getSalesManByCenter(httpParams)
    } catch (e: Exception) {
        // Rethrowing keeps coroutine cancellation working. Without it, a cancelled scope would
        // receive a failure response and keep going.
        if (e is CancellationException) throw e
        val code: String
        val msg: String?
        when (e) {
            is JsonParseException, is JSONException, is ParseException, is MalformedJsonException -> {
                // The parse message is the fixed text, a comma, and the exception message. If
                // there is no message, the literal "null" is appended.
                code = "1002"; msg = RequestResponseCode.ERROR_PARSE_MSG + ", " + e.message
            }
            is ConnectException -> {
                code = "1001"; msg = RequestResponseCode.ERROR_CONNECT_MSG
            }
            is SSLException -> {
                code = "1004"; msg = RequestResponseCode.ERROR_SSL_MSG
            }
            is SocketException -> {
                code = "1005"; msg = RequestResponseCode.ERROR_SOCKET_MSG
            }
            is SocketTimeoutException -> {
                code = "1006"; msg = RequestResponseCode.ERROR_SOCKET_TIMEOUT_MSG
            }
            is UnknownHostException -> {
                code = "1007"; msg = RequestResponseCode.ERROR_UNKNOWN_HOST_MSG
            }
            is IOException -> {
                code = "1003"; msg = RequestResponseCode.ERROR_IO_MSG
            }
            is HttpException -> {
                code = e.code().toString(); msg = e.toString()
            }
            else -> {
                // Any exception type not listed above gets "1000". Its message may be null, which
                // is why msg is declared nullable.
                code = "1000"; msg = e.message
            }
        }
        // The returned response carries the mapped code and message, and its other arguments are
        // false or null.
        BaseResponse(false, code, null, msg, null)
    }
}
