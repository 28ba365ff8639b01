/*
 * Requests the coupon count from MineManager.api.getCouponCount, sending a JSON body built from
 * zbId, the line types and three fixed fields. A successful call returns its BaseResponse
 * unchanged. Any Exception other than coroutine cancellation is caught and turned into a
 * BaseResponse with success false, a numeric string code and a message, so the caller gets a
 * failure value instead of an exception.
 */
package com.norvovia.api

import android.net.ParseException
import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.RequestResponseCode
import com.norvovia.utils.HttpParamsUtils
import kotlinx.coroutines.CancellationException
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONException
import retrofit2.HttpException
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

/**
 * 拉优惠券数量
 */
suspend fun requestCouponCount(
        zbId: String,
        lineTypes: List<*>
): BaseResponse<JsonElement?> =
        try {
            // The map is typed Any so the lineTypes list can sit beside the string fields in the
            // same body.
            val data = HashMap<String, Any>()
            // zbId 为 75999 时改传 0
            val finalZbId = if (zbId == "75999") "0" else zbId
            // The check is an exact string compare: "75999" is sent as "0", "123" is sent
            // unchanged, and "075999" or " 75999" also pass through as they are.
            data["zbId"] = finalZbId
            data["lineTypes"] = lineTypes
            // state, getVer and source are strings rather than numbers, so they are written with
            // quotes in the JSON.
            data["state"] = "3"
            data["getVer"] = "1"
            data["source"] = "0"
            val params = HttpParamsUtils.getHttpAnyParams(data)
            // A new Gson instance serializes the map returned by getHttpAnyParams, and the
            // resulting string is sent as a UTF-8 application/json request body.
            val json = Gson().toJson(params)
            MineManager.api.getCouponCount(
                    json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull())
            )
        } catch (e: Exception) {
            // Catching Exception would also catch coroutine cancellation, so it is rethrown first.
            // This lets the caller's scope stop normally instead of receiving a 1000 failure from
            // the else branch.
            if (e is CancellationException) throw e
            // Branch order matters. ConnectException is a SocketException, and
            // MalformedJsonException, SSLException and UnknownHostException are IOExceptions, so
            // moving the general branches up would swallow them. Every failure comes back as a
            // false response; only a cancellation is rethrown.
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
