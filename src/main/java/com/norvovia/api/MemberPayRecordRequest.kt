/*
 * Fetches a user's member payment records for one zbId. The two ids and fixed paging values go
 * into a map, HttpParamsUtils.getHttpParams turns that map into the request parameters, and
 * MineManager.api sends them. On failure the thrown error is sorted by type into a string code and
 * a message.
 */
package com.norvovia.api

import android.net.ParseException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.RequestResponseCode
import com.norvovia.bean.MineMemberPayRecordPageBean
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
 * 请求会员付费记录。
 */
suspend fun requestMemberPayRecord(
    zbId: String,
    userId: String
): BaseResponse<MineMemberPayRecordPageBean> {
    // Every exception but a cancellation is caught and mapped here, so callers always receive a
    // BaseResponse and never a thrown error.
    return try {
        val params = HashMap<String, String>()
        params["zbId"] = zbId
        params["userId"] = userId
        // Only pageIndex 1 is requested and there is no loop over later pages, so the caller sees
        // only that single page of size 999.
        params["pageSize"] = "999"
        params["pageIndex"] = "1"
        val httpParams = HttpParamsUtils.getHttpParams(params)
        MineManager.api.getMemberPayRecord(httpParams)
    } catch (e: Exception) {
        // Cancellation must be rethrown so that the coroutine really stops. If it were caught, a
        // cancelled caller would get a code "1000" failure instead.
        if (e is CancellationException) throw e
        val code: String
        val msg: String?
        when (e) {
            is JsonParseException, is JSONException, is ParseException, is MalformedJsonException -> {
                code = "1002"; msg = RequestResponseCode.ERROR_PARSE_MSG + ", " + e.message
            }
            is ConnectException -> {
                // ConnectException is a subclass of SocketException, so this branch must stay
                // above the SocketException one. Otherwise a refused connection would come out as
                // "1005" instead of "1001".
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
                code = "1000"; msg = e.message
            }
        }
        // The mapped code and message become the second and fourth constructor arguments, and
        // every other argument is false or null.
        BaseResponse(false, code, null, msg, null)
    }
}
