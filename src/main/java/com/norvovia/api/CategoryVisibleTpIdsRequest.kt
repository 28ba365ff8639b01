/*
 * Loads the tpId strings visible for a category through the HomeManager API service, after the
 * body is passed through HttpParamsUtils.getHttpParams. Any exception other than cancellation
 * becomes a failed BaseResponse, so the caller checks the response and sees no exception.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.RequestResponseCode
import com.norvovia.utils.HttpParamsUtils
import kotlinx.coroutines.CancellationException

/**
 * 获取分类可见的 tpId 列表。
 * 请求异常时按异常类型转换为带错误码的 BaseResponse。
 */
internal object CategoryVisibleTpIdsRequest {

    suspend fun execute(body: HashMap<String, String>): BaseResponse<List<String>> = try {
        HomeManager.instance.apiService.getCategoryVisibleTpIds(HttpParamsUtils.getHttpParams(body))
    } catch (e: Exception) {
        // Rethrowing keeps coroutine cancellation propagating, because the Exception catch would
        // otherwise absorb it.
        if (e is CancellationException) throw e
        e.errorResponse()
    }

    /**
     * A parse failure gives "1002" with the exception message appended after the fixed text.
     * Network failures map to "1001" and "1003" to "1007" by exception type. Anything unmatched
     * gives "1000" with the exception message, which can be null.
     */
    private fun <T> Exception.errorResponse(): BaseResponse<T> = when (this) {
        is com.google.gson.JsonParseException,
        is org.json.JSONException,
        is android.net.ParseException,
        is com.google.gson.stream.MalformedJsonException
        -> BaseResponse(false, "1002", null, "${RequestResponseCode.ERROR_PARSE_MSG}, $message", null)
        is java.net.ConnectException -> BaseResponse(false, "1001", null, RequestResponseCode.ERROR_CONNECT_MSG, null)
        is javax.net.ssl.SSLException -> BaseResponse(false, "1004", null, RequestResponseCode.ERROR_SSL_MSG, null)
        is java.net.SocketException -> BaseResponse(false, "1005", null, RequestResponseCode.ERROR_SOCKET_MSG, null)
        is java.net.SocketTimeoutException -> BaseResponse(false, "1006", null, RequestResponseCode.ERROR_SOCKET_TIMEOUT_MSG, null)
        is java.net.UnknownHostException -> BaseResponse(false, "1007", null, RequestResponseCode.ERROR_UNKNOWN_HOST_MSG, null)
        is java.io.IOException -> BaseResponse(false, "1003", null, RequestResponseCode.ERROR_IO_MSG, null)
        is retrofit2.HttpException -> BaseResponse(false, code().toString(), null, toString(), null)
        else -> BaseResponse(false, "1000", null, message, null)
    }
}
