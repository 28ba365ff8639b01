/*
 * Wraps the calls of the MineApi service interface in suspend functions that each switch to
 * Dispatchers.IO and return a BaseResponse. The service instance is built once, on first use,
 * through NetWorkHttpManager and shared by every call. Each public call passes its arguments to an
 * api method inside requestResponse, sometimes together with a host string from one of the host
 * helpers or the fixed clientId. requestResponse turns any Exception thrown during the call into a
 * failed BaseResponse with a code string and a message, so callers check the response instead of
 * catching.
 */
package com.norvovia.api

import android.net.ParseException
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.stream.MalformedJsonException
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.NetWorkHttpManager
import com.vellevik.lib_base.network.RequestResponseCode
import com.norvovia.bean.AgentCardResponseBean
import com.norvovia.bean.AgentCenterGrayStatusBean
import com.norvovia.bean.CheckPhoneAuthDataBean
import com.norvovia.bean.MineAfterSalePhoneByIpBean
import com.norvovia.bean.MineAfterSalePhonePageBean
import com.norvovia.bean.MineMemberPayRecordPageBean
import com.norvovia.bean.MineOrderBadgeBean
import com.norvovia.utils.HttpParamsUtils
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

object MineManager {

    /**
     * Sent as the client identifier on the pay-record, agent-card and agent-center-login calls;
     * being const, it is inlined at compile time wherever it is read.
     */
    const val clientId = "75999"

    private fun createApi() = NetWorkHttpManager.create(MineApi::class.java)

    /**
     * Default lazy uses synchronized initialization, so concurrent first calls from IO threads
     * still build the service only once.
     */
    private val apiLazy = lazy { createApi() }

    /**
     * Every request reads the service through this getter, so the first request pays the creation
     * cost.
     */
    val api get() = apiLazy.value

    fun getPlayHost() = "".trimEnd(*charArrayOf()).replace("live-play", "")

    /**
     * Passed as the host argument by getLegacyMessageCount, getMemberPayRecord and
     * pageAfterSalePhone.
     */
    fun getBillHost() = "".trimEnd(*charArrayOf()).replace("://live-gw", "://bill")

    /**
     * Used only by openAgentCenterAccountLogin.
     */
    private fun getApiHost() = "".trimEnd(*charArrayOf()).replace("zhibo-api", "imasstapi")

    /**
     * 执行请求，并把请求中的异常转换为失败的响应
     */
    internal inline fun <T> requestResponse(block: () -> BaseResponse<T>): BaseResponse<T> =
        try {
            // Because the function is inline, the block's body is copied into each caller, so it
            // may call suspending api methods when that caller is a suspend function.
            block()
        } catch (e: Exception) {
            // Branches are tested top to bottom and the first match wins, so subclasses must come
            // before their parents: ConnectException extends SocketException, and
            // MalformedJsonException, SSLException, SocketTimeoutException and
            // UnknownHostException all extend IOException. A refused connection therefore yields
            // code "1001" rather than "1005", and malformed JSON yields "1002" with the exception
            // message appended instead of the generic IO code "1003". An HttpException for a 404
            // reply becomes code "404", and anything unmatched becomes "1000" with the raw
            // message.
            when (e) {
                is JsonParseException, is JSONException, is ParseException, is MalformedJsonException ->
                    BaseResponse(false, "1002", null, "${RequestResponseCode.ERROR_PARSE_MSG}, ${e.message}", null)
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

    /**
     * 获取未读消息数量
     */
    suspend fun getUnreadMessageCount(userSignature: String): BaseResponse<JsonElement> = withContext(Dispatchers.IO) {
        // Same shape as every call below: withContext runs the request on the IO pool and resumes
        // the caller with the result, and any Exception becomes a failed response rather than
        // propagating.
        requestResponse {
            api.getUnreadMessageCount(userSignature)
        }
    }

    /**
     * 获取个人中心配置
     */
    suspend fun getPersonCenterConfig(userSignature: String): BaseResponse<JsonElement> = withContext(Dispatchers.IO) {
        requestResponse {
            api.getPersonCenterConfig(userSignature)
        }
    }

    /**
     * 获取用户信息
     */
    suspend fun getPersonalUserInfo(userSignature: String): BaseResponse<JsonElement> = withContext(Dispatchers.IO) {
        requestResponse {
            api.getPersonalUserInfo(userSignature)
        }
    }

    /**
     * 获取会员等级详情
     */
    suspend fun getMemberLevelDetail(userSignature: String): BaseResponse<JsonElement> = withContext(Dispatchers.IO) {
        requestResponse {
            api.getMemberLevelDetail(userSignature)
        }
    }

    /**
     * 获取订单数量
     */
    suspend fun getOrderListCount(userSignature: String): BaseResponse<MineOrderBadgeBean> = withContext(Dispatchers.IO) {
        requestResponse {
            api.getOrderListCount(userSignature)
        }
    }

    /**
     * 获取个人中心业务员信息
     */
    suspend fun getSalesManByCenter(userSignature: String): BaseResponse<JsonElement> = withContext(Dispatchers.IO) {
        requestResponse {
            api.getSalesManByCenter(userSignature)
        }
    }

    /**
     * 获取用户直播关注
     */
    suspend fun getUserLiveFocus(userSignature: String): BaseResponse<Int> = withContext(Dispatchers.IO) {
        requestResponse {
            api.getUserLiveFocus(userSignature)
        }
    }

    /**
     * 获取消息中心的所有对话用户未读消息数量
     */
    suspend fun getUnreadStoreMessageCount(userSignature: String, talkUsers: String): BaseResponse<JsonElement> = withContext(Dispatchers.IO) {
        requestResponse {
            api.getUnreadStoreMessageCount(userSignature, talkUsers)
        }
    }

    /**
     * 获取用户等级信息
     */
    suspend fun getUserMemberLevelInfo(userSignature: String): BaseResponse<JsonElement> = withContext(Dispatchers.IO) {
        requestResponse {
            api.getUserMemberLevelInfo(userSignature)
        }
    }

    /**
     * 获取用户积分
     */
    suspend fun getUserIntegral(userSignature: String): BaseResponse<JsonElement> = withContext(Dispatchers.IO) {
        requestResponse {
            api.getUserIntegral(userSignature)
        }
    }

    /**
     * 获取优惠券数量
     */
    suspend fun getCouponCount(userSignature: String, saleTypes: List<String>): BaseResponse<JsonElement> = withContext(Dispatchers.IO) {
        requestResponse {
            api.getCouponCount(userSignature, saleTypes)
        }
    }

    /**
     * 旧版直播，未读消息
     */
    suspend fun getLegacyMessageCount(): BaseResponse<Int> = withContext(Dispatchers.IO) {
        // The only argument is the host from getBillHost; no user signature is sent.
        requestResponse {
            api.getLegacyMessageCount(getBillHost())
        }
    }

    /**
     * 查询用户会员支付记录
     */
    suspend fun getMemberPayRecord(userSignature: String, accountId: String): BaseResponse<MineMemberPayRecordPageBean> =
        withContext(Dispatchers.IO) {
            requestResponse {
                // Host comes first, then the signature, the account id and the fixed clientId.
                api.getMemberPayRecord(getBillHost(), userSignature, accountId, clientId)
            }
        }

    /**
     * 根据inUserId获取代理卡
     */
    suspend fun getAgentCardByAgentUserId(userSignature: String, inUserId: String): BaseResponse<AgentCardResponseBean> =
        withContext(Dispatchers.IO) {
            requestResponse {
                // Adds the fixed clientId after the caller's two arguments.
                api.getAgentCardByAgentUserId(userSignature, inUserId, clientId)
            }
        }

    /**
     * 获取页面信息
     */
    suspend fun getSiteAttrs(userSignature: String, keys: List<Int>): BaseResponse<Map<String, String>> = withContext(Dispatchers.IO) {
        requestResponse {
            api.getSiteAttrs(userSignature, keys)
        }
    }

    /**
     * Keyed by openId rather than a user signature, and sent with the api host and clientId.
     */
    suspend fun openAgentCenterAccountLogin(openId: String): BaseResponse<AgentCenterGrayStatusBean> = withContext(Dispatchers.IO) {
        requestResponse {
            api.openAgentCenterAccountLogin(getApiHost(), openId, clientId)
        }
    }

    /**
     * 售后-获取客服电话列表
     */
    suspend fun pageAfterSalePhone(querySource: String, id: String? = null,
                                   siteId: String? = null, shareId: String? = null,
                                   pageindex: Int = 1, pagesize: Int = 100): BaseResponse<MineAfterSalePhonePageBean> =
        withContext(Dispatchers.IO) {
            requestResponse {
                // Argument order differs from the parameter order: the paging values follow
                // querySource and the three optional filters come last. Paging defaults to page 1
                // with 100 entries, and the filters default to null.
                api.pageAfterSalePhone(getBillHost(), querySource, pageindex, pagesize, id, siteId, shareId)
            }
        }

    /**
     * 根据ip获取客服电话
     */
    suspend fun getAfterSalePhoneByIp(configId: String): BaseResponse<MineAfterSalePhoneByIpBean> =
        withContext(Dispatchers.IO) {
            requestResponse {
                // Uses the play host, as does checkPhoneAuth below.
                api.getAfterSalePhoneByIp(getPlayHost(), configId)
            }
        }

    /**
     * 检测手机号认证
     */
    suspend fun checkPhoneAuth(userSignature: String): BaseResponse<CheckPhoneAuthDataBean> =
        withContext(Dispatchers.IO) {
            requestResponse {
                api.checkPhoneAuth(getPlayHost(), userSignature)
            }
        }

    /**
     * 检测售后电话灰度
     */
    suspend fun checkAfterSalePhoneGray(zbId: String): BaseResponse<JsonElement> = withContext(Dispatchers.IO) {
        requestResponse {
            // Builds the request parameters from a map through HttpParamsUtils and sends them
            // through the generic request method; the names value lists two comma-separated
            // entries, homepage and aftersale.
            api.request(HttpParamsUtils.getHttpParams(hashMapOf("" to zbId, "names" to "homepage,aftersale")))
        }
    }

    /**
     * 检测短剧灰度
     */
    suspend fun checkDramaGray(zbId: String): BaseResponse<JsonElement> = withContext(Dispatchers.IO) {
        requestResponse {
            // Same request as the after-sale check above, but the names value asks only for drama.
            api.request(HttpParamsUtils.getHttpParams(hashMapOf("" to zbId, "names" to "drama")))
        }
    }

}
