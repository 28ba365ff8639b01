/*
 * Requests member level details for one zbId through MineManager.api.getMemberLevelDetail, using
 * the parameters that HttpParamsUtils.getHttpParams builds from a single zbid entry. A successful
 * call returns its BaseResponse unchanged. Any Exception other than cancellation becomes a failed
 * BaseResponse with a type-based code, such as 1001 for a ConnectException or the HTTP status for
 * an HttpException.
 */
package com.norvovia.api

import android.net.ParseException
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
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

/**
 * 会员等级详情
 */
suspend fun requestMemberLevelDetail(zbId: String): BaseResponse<JsonElement?> =
        try {
            // The key is spelled zbid in lowercase, unlike the zbId key in the coupon body. The
            // value is passed as given, with no 75999 substitution.
            val params = HashMap<String, String>().apply { put("zbid", zbId) }
            MineManager.api.getMemberLevelDetail(HttpParamsUtils.getHttpParams(params))
        } catch (e: Exception) {
            // Cancellation must escape the catch; otherwise a cancelled coroutine would resume
            // with a 1000 failure response.
            if (e is CancellationException) throw e
            // The parse branch appends a comma and e.message to ERROR_PARSE_MSG, so a null message
            // appears as the text "null". The else branch passes e.message through directly and
            // can leave the message null.
            when (e) {
                is JsonParseException, is JSONException, is ParseException,
                is MalformedJsonException ->
                        BaseResponse(
                                false,
                                "1002",
                                null,
                                RequestResponseCode.ERROR_PARSE_MSG + ", " + e.message,
                                null
                        )
                is ConnectException ->
                        BaseResponse(false, "1001", null, RequestResponseCode.ERROR_CONNECT_MSG, null)
                is SSLException ->
                        BaseResponse(false, "1004", null, RequestResponseCode.ERROR_SSL_MSG, null)
                is SocketException ->
                        BaseResponse(false, "1005", null, RequestResponseCode.ERROR_SOCKET_MSG, null)
                is SocketTimeoutException ->
                        BaseResponse(false, "1006", null, RequestResponseCode.ERROR_SOCKET_TIMEOUT_MSG, null)
                is UnknownHostException ->
                        BaseResponse(false, "1007", null, RequestResponseCode.ERROR_UNKNOWN_HOST_MSG, null)
                is IOException ->
                        BaseResponse(false, "1003", null, RequestResponseCode.ERROR_IO_MSG, null)
                is HttpException ->
                        BaseResponse(false, e.code().toString(), null, e.toString(), null)
                else ->
                        BaseResponse(false, "1000", null, e.message, null)
            }
        }
