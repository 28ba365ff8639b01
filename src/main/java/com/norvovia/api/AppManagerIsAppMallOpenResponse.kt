/*
 * Checks whether the in-app mall is switched on and returns a ShopSwitchBean response. The
 * caller's map goes through HttpParamsUtils.getGeneralParams before the request. Any failure apart
 * from cancellation comes back as a BaseResponse carrying an error code and message, not as a
 * thrown exception.
 */
package com.norvovia.api

import android.net.ParseException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.vellevik.lib_base.bean.ShopSwitchBean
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

/**App商城是否开启*/
suspend fun AppManager.isAppMallOpenResponse(body: HashMap<String, String>): BaseResponse<ShopSwitchBean> {
    return try {
        // apiService receives whatever getGeneralParams returns for body. Changes to the sent
        // parameters therefore belong in that helper or in the caller's map.
        apiService.isAppMallOpen(HttpParamsUtils.getGeneralParams(body))
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        when (e) {
            //这几个是常规异常,需要在前面判断,方便后面定义自己需要的msg
            is JsonParseException, is JSONException, is ParseException, is MalformedJsonException -> {
                BaseResponse(false, "1002", null, RequestResponseCode.ERROR_PARSE_MSG + ", ${e.message}", null)
            }
            is ConnectException -> {
                BaseResponse(false, "1001", null, RequestResponseCode.ERROR_CONNECT_MSG, null)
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
                // For an HTTP error the status is used as the code, so a 500 reply gives code
                // "500". The message is e.toString(), which puts the exception's class name ahead
                // of its text.
                BaseResponse(false, e.code().toString(), null, e.toString(), null)
            }
            else -> {
                BaseResponse(false, "1000", null, e.message, null)
            }
        }
    }
}
