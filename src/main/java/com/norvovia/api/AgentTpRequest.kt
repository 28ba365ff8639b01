/*
 * Fetches the agent tp list through the shared HomeManager API service, after the body is passed
 * through HttpParamsUtils.getHttpParams. Every exception except cancellation goes to the private
 * errorResponse extension, which turns it into a failed BaseResponse holding a string error code.
 */
package com.norvovia.api

import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.RequestResponseCode
import com.norvovia.bean.TopicBean
import com.norvovia.utils.HttpParamsUtils
import kotlinx.coroutines.CancellationException

/**
 * 获取 agent tp 列表。
 * 请求异常时按异常类型转换为带错误码的 BaseResponse。
 */
internal object AgentTpRequest {

    /**
     * Rethrows only a cancellation; failures come back as a BaseResponse with success false,
     * so callers check the response.
     */
    suspend fun execute(body: HashMap<String, String>): BaseResponse<List<TopicBean>> = try {
        HomeManager.instance.apiService.getAgentTp(HttpParamsUtils.getHttpParams(body))
    } catch (e: Exception) {
        // CancellationException is itself an Exception, so without this check the catch would turn
        // coroutine cancellation into an error response, and the cancelled caller would carry on.
        if (e is CancellationException) throw e
        e.errorResponse()
    }

    /**
     * The when takes the first matching branch, so order matters. MalformedJsonException and
     * UnknownHostException are IOExceptions, and ConnectException is a SocketException, so moving
     * the IOException or SocketException branch above them would hide their own codes. An
     * HttpException with status 404 gives the code "404".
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
