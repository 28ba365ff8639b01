/*
 * Fetches order counts for a zbId, limited to the current calendar year. The year and id go
 * through HttpParamsUtils.getHttpParams, and the call goes to a full URL built from
 * MineManager.getBillHost(). Failures are classified the same way as the other request functions,
 * and the when branches are ordered so that subclasses match before their parents.
 */
package com.norvovia.api

import android.net.ParseException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.RequestResponseCode
import com.norvovia.bean.MineOrderBadgeBean
import com.norvovia.utils.HttpParamsUtils
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import java.util.Calendar
import javax.net.ssl.SSLException
import kotlinx.coroutines.CancellationException
import org.json.JSONException
import retrofit2.HttpException

/**
 * 获取订单数量。
 */
suspend fun requestOrderListCount(
    zbId: String
): BaseResponse<MineOrderBadgeBean> {
    return try {
        val params = HashMap<String, String>()
        // The year comes from the device clock in its default time zone. Near New Year, devices in
        // different zones can therefore send different years.
        params["dtYear"] = Calendar.getInstance().get(Calendar.YEAR).toString()
        params["zbid"] = zbId
        val httpParams = HttpParamsUtils.getHttpParams(params)
        // The endpoint address is composed here from the bill host and a fixed path, and passed to
        // the API method together with the parameters.
        MineManager.api.getOrderListCount(
            MineManager.getBillHost() + "/api/UserOrder/GetOrderListCount",
            httpParams
        )
    } catch (e: Exception) {
        if (e is CancellationException) throw e
        val code: String
        val msg: String?
        when (e) {
            is JsonParseException, is JSONException, is ParseException, is MalformedJsonException -> {
                // MalformedJsonException is also an IOException, but this first branch catches it,
                // so it maps to "1002" and not "1003". A null message is appended as the text
                // "null".
                code = "1002"
                msg = RequestResponseCode.ERROR_PARSE_MSG + ", " + e.message
            }
            is ConnectException -> {
                code = "1001"
                msg = RequestResponseCode.ERROR_CONNECT_MSG
            }
            is SSLException -> {
                code = "1004"
                msg = RequestResponseCode.ERROR_SSL_MSG
            }
            is SocketException -> {
                code = "1005"
                msg = RequestResponseCode.ERROR_SOCKET_MSG
            }
            is SocketTimeoutException -> {
                code = "1006"
                msg = RequestResponseCode.ERROR_SOCKET_TIMEOUT_MSG
            }
            is UnknownHostException -> {
                code = "1007"
                msg = RequestResponseCode.ERROR_UNKNOWN_HOST_MSG
            }
            is IOException -> {
                // SSLException and UnknownHostException are IOExceptions too, so this general
                // branch has to come after them.
                code = "1003"
                msg = RequestResponseCode.ERROR_IO_MSG
            }
            is HttpException -> {
                // The HTTP status becomes the code as text. For example, a 500 response yields
                // "500".
                code = e.code().toString()
                msg = e.toString()
            }
            else -> {
                code = "1000"
                msg = e.message
            }
        }
        BaseResponse(false, code, null, msg, null)
    }
}
