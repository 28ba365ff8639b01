/*
 * Wraps each call on the lazily built PangolinApi service so that callers always get a
 * BaseResponse back and never a thrown exception. Each suspend method switches to Dispatchers.IO,
 * returns the service's response unchanged on success, and otherwise turns the caught exception
 * into a failure BaseResponse with a fixed code string. The same exception-to-code table is
 * repeated in every method, and the order of its branches matters because several exception types
 * are subclasses of others. Apart from the lazy service, no state is shared, so the methods can be
 * called in any order.
 */
package vzan.live.chuan_shan_jia.api

import android.net.ParseException
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.NetWorkHttpManager
import com.vellevik.lib_base.network.RequestResponseCode
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import java.io.IOException
import java.net.ConnectException
import java.net.SocketException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONException
import retrofit2.HttpException
import vzan.live.chuan_shan_jia.bean.PangolinPointsConfigBean
import vzan.live.chuan_shan_jia.bean.PangolinReportUnlockData
import vzan.live.chuan_shan_jia.bean.PangolinSignBean
import vzan.live.chuan_shan_jia.bean.ShortPlayListBean
import vzan.live.chuan_shan_jia.bean.UpdateRecordsBean

/**
 * A single process-wide instance whose only member state is the lazy service below, so concurrent
 * calls from different coroutines touch nothing mutable here.
 */
object PangolinManager {

    /**
     * Kotlin's default lazy is synchronized, so the service is built once on first access by
     * whichever method runs first. If creation throws, the value stays uninitialized and the next
     * access tries again. Every access happens inside a method's try block, so a creation failure
     * is also mapped to an error response.
     */
    private val apiService: PangolinApi by lazy {
        NetWorkHttpManager.create(PangolinApi::class.java)
    }

    /**
     * Takes no arguments. The data type of the response is PangolinSignBean, passed through
     * exactly as the service returns it.
     */
    suspend fun getSign(): BaseResponse<PangolinSignBean> {
        // The request and the exception mapping both run on the IO dispatcher. The caller resumes
        // in its own context with the result, so it can be called from the main thread.
        return withContext(Dispatchers.IO) {
            // try is used as an expression. Its value is either the service response or the mapped
            // failure, and that value becomes the result of withContext.
            return@withContext try {
                apiService.sign()
            } catch (e: Exception) {
                // The explicit label here gives the same result as the other methods, where the
                // when expression is simply the last value of catch.
                return@withContext when (e) {
                    is JsonParseException, is JSONException, is ParseException, is MalformedJsonException -> {
                        // The parse message is joined with the exception message by a string
                        // template. When e.message is null, the text "null" follows the comma.
                        BaseResponse(false, "1002", null, "${RequestResponseCode.ERROR_PARSE_MSG}, ${e.message}", null)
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
                        BaseResponse(false, e.code().toString(), null, e.toString(), null)
                    }
                    else -> {
                        BaseResponse(false, "1000", null, e.message, null)
                    }
                }
            }
        }
    }

    /**
     * The caller passes all the names in one string. This method adds no splitting or validation,
     * only the zbId read from LiveRoomNotificationUtils.
     */
    suspend fun isGray(names: String): BaseResponse<ArrayList<String>?> {
        return withContext(Dispatchers.IO) {
            return@withContext try {
                // The map is built inside try, so an exception thrown while reading the zbId is
                // mapped through the same table as a network failure.
                val map = hashMapOf(
                    "zbId" to LiveRoomNotificationUtils.getZbId(),
                    "names" to names,
                )
                // The data type is a nullable list, so callers must handle both a failure and a
                // successful response without data.
                apiService.grayNames(map)
            } catch (e: Exception) {
                // 捕获所有类型的异常并返回错误响应
                when (e) {
                    is JsonParseException, is JSONException, is ParseException, is MalformedJsonException -> {
                        // For example, a JSONException raised while reading the gray list gives
                        // "1002" followed by the parser's own message.
                        BaseResponse(false, "1002", null, "${RequestResponseCode.ERROR_PARSE_MSG}, ${e.message}", null)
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
                        BaseResponse(false, e.code().toString(), null, e.toString(), null)
                    }
                    else -> {
                        BaseResponse(false, "1000", null, e.message, null)
                    }
                }
            }
        }
    }

    /**
     * The caller's map is handed straight to the service. No keys are added or removed here, so
     * the caller must supply every request parameter.
     */
    suspend fun getIntegerConfig(map: MutableMap<String, String>): BaseResponse<PangolinPointsConfigBean?> {
        return withContext(Dispatchers.IO) {
            return@withContext try {
                // A successful call returns the server response as is. This layer does not check
                // whether its success flag is actually set.
                apiService.integerConfig(map)
            } catch (e: Exception) {
                // 捕获所有类型的异常并返回错误响应
                when (e) {
                    is JsonParseException, is JSONException, is ParseException, is MalformedJsonException -> {
                        BaseResponse(false, "1002", null, "${RequestResponseCode.ERROR_PARSE_MSG}, ${e.message}", null)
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
                        // A server error while loading the config, such as a 500 status, reaches
                        // the caller as the code string "500", not as one of the 100x codes.
                        BaseResponse(false, e.code().toString(), null, e.toString(), null)
                    }
                    else -> {
                        BaseResponse(false, "1000", null, e.message, null)
                    }
                }
            }
        }
    }

    /**
     * Sends the whole UpdateRecordsBean as the request argument. A failure only produces an error
     * response: nothing here retries or queues the record, so a lost report is gone unless the
     * caller resends it.
     */
    suspend fun reportRecord(bean: UpdateRecordsBean): BaseResponse<Any> {
        return withContext(Dispatchers.IO) {
            return@withContext try {
                // The response data type is Any, so callers can only rely on the success flag and
                // message, not on a typed payload.
                apiService.reportRecord(bean)
            } catch (e: Exception) {
                // 捕获所有类型的异常并返回错误响应
                when (e) {
                    is JsonParseException, is JSONException, is ParseException, is MalformedJsonException -> {
                        BaseResponse(false, "1002", null, "${RequestResponseCode.ERROR_PARSE_MSG}, ${e.message}", null)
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
                        // For example, a report that times out returns "1006" with the timeout
                        // message, and the bean is not kept.
                        BaseResponse(false, "1006", null, RequestResponseCode.ERROR_SOCKET_TIMEOUT_MSG, null)
                    }
                    is UnknownHostException -> {
                        BaseResponse(false, "1007", null, RequestResponseCode.ERROR_UNKNOWN_HOST_MSG, null)
                    }
                    is IOException -> {
                        BaseResponse(false, "1003", null, RequestResponseCode.ERROR_IO_MSG, null)
                    }
                    is HttpException -> {
                        BaseResponse(false, e.code().toString(), null, e.toString(), null)
                    }
                    else -> {
                        BaseResponse(false, "1000", null, e.message, null)
                    }
                }
            }
        }
    }

    /**
     * Like getIntegerConfig, the map passes through untouched. Which keys the favorite action
     * needs is decided by the caller and the service interface.
     */
    suspend fun favorites(map: MutableMap<String, String>): BaseResponse<Any> {
        return withContext(Dispatchers.IO) {
            return@withContext try {
                apiService.favorites(map)
            } catch (e: Exception) {
                // 捕获所有类型的异常并返回错误响应
                when (e) {
                    is JsonParseException, is JSONException, is ParseException, is MalformedJsonException -> {
                        BaseResponse(false, "1002", null, "${RequestResponseCode.ERROR_PARSE_MSG}, ${e.message}", null)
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
                        // A stream closed mid-response that is not one of the more specific types
                        // lands here as "1003".
                        BaseResponse(false, "1003", null, RequestResponseCode.ERROR_IO_MSG, null)
                    }
                    is HttpException -> {
                        BaseResponse(false, e.code().toString(), null, e.toString(), null)
                    }
                    else -> {
                        BaseResponse(false, "1000", null, e.message, null)
                    }
                }
            }
        }
    }


    /** 获取用户全部收藏短剧id **/
    suspend fun getFavoriteDramaIdsByUid(): BaseResponse<ArrayList<Long>?> {
        // Needs no arguments. The nullable list of Long ids comes straight from the service, so an
        // empty list and a null list both have to be handled by callers.
        return withContext(Dispatchers.IO) {
            return@withContext try {
                // On failure, callers get a BaseResponse with no data, never an exception. Code
                // that uses the id list should check for failure before treating the list as
                // empty.
                apiService.favoriteDramaIdsByUid()
            } catch (e: Exception) {
                // 捕获所有类型的异常并返回错误响应
                when (e) {
                    is JsonParseException, is JSONException, is ParseException, is MalformedJsonException -> {
                        BaseResponse(false, "1002", null, "${RequestResponseCode.ERROR_PARSE_MSG}, ${e.message}", null)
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
                        BaseResponse(false, e.code().toString(), null, e.toString(), null)
                    }
                    else -> {
                        BaseResponse(false, "1000", null, e.message, null)
                    }
                }
            }
        }
    }

    /** 用户收藏的短剧集合 **/
    suspend fun userFavoritesPage(map: MutableMap<String, String>): BaseResponse<ShortPlayListBean?> {
        // The paging parameters are whatever the caller puts in the map. It returns the same
        // ShortPlayListBean type as upLockPage, so both lists can be shown by the same consumer.
        return withContext(Dispatchers.IO) {
            return@withContext try {
                apiService.userFavoritesPage(map)
            } catch (e: Exception) {
                // 捕获所有类型的异常并返回错误响应
                when (e) {
                    is JsonParseException, is JSONException, is ParseException, is MalformedJsonException -> {
                        BaseResponse(false, "1002", null, "${RequestResponseCode.ERROR_PARSE_MSG}, ${e.message}", null)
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
                        // A paging request rejected by the server, for example with status 401,
                        // returns "401" and the exception text, with no data.
                        BaseResponse(false, e.code().toString(), null, e.toString(), null)
                    }
                    else -> {
                        BaseResponse(false, "1000", null, e.message, null)
                    }
                }
            }
        }
    }

    /** 解锁的短剧集合 **/
    suspend fun upLockPage(map: MutableMap<String, String>): BaseResponse<ShortPlayListBean?> {
        // Mirrors userFavoritesPage but calls the unlock list endpoint. The two share no cache or
        // state, so each page request goes to the service.
        return withContext(Dispatchers.IO) {
            return@withContext try {
                apiService.upLockPage(map)
            } catch (e: Exception) {
                // 捕获所有类型的异常并返回错误响应
                when (e) {
                    is JsonParseException, is JSONException, is ParseException, is MalformedJsonException -> {
                        BaseResponse(false, "1002", null, "${RequestResponseCode.ERROR_PARSE_MSG}, ${e.message}", null)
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
                        BaseResponse(false, e.code().toString(), null, e.toString(), null)
                    }
                    else -> {
                        // A failure here gives "1000" with a message that may be null, so anything
                        // displayed should not assume there is text.
                        BaseResponse(false, "1000", null, e.message, null)
                    }
                }
            }
        }
    }

    /**
     * 上报短剧解锁数据
     */
    suspend fun reportUnlockData(data: PangolinReportUnlockData): BaseResponse<Any> {
        // Sends the unlock data object as a single argument and returns an untyped response. Like
        // reportRecord, a failed report is returned to the caller and not retried.
        return withContext(Dispatchers.IO) {
            return@withContext try {
                // Any exception thrown while serializing the data or sending the request is caught
                // below. The caller therefore sees the failure only through the returned code
                // string.
                apiService.reportUnlockData(data)
            } catch (e: Exception) {
                // 捕获所有类型的异常并返回错误响应
                when (e) {
                    is JsonParseException, is JSONException, is ParseException, is MalformedJsonException -> {
                        BaseResponse(false, "1002", null, "${RequestResponseCode.ERROR_PARSE_MSG}, ${e.message}", null)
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
                        // An IOException here with no more specific type maps to "1003", while a
                        // refused connection during the same report would still give "1001".
                        BaseResponse(false, "1003", null, RequestResponseCode.ERROR_IO_MSG, null)
                    }
                    is HttpException -> {
                        BaseResponse(false, e.code().toString(), null, e.toString(), null)
                    }
                    else -> {
                        BaseResponse(false, "1000", null, e.message, null)
                    }
                }
            }
        }
    }
}
