/*
 * Declares the Retrofit service for the personal centre: message and coupon counts, user and
 * member-level info, orders, sales contacts, site attributes, pay records, after-sale phones and
 * agent-centre login. Calls come in two shapes. One passes userSignature and other fields as query
 * parameters; the other sends them in a body map or RequestBody. Routes that start with a
 * {...Host} placeholder take that segment from an argument with encoding switched off, so slashes
 * and colons in it reach the URL unescaped.
 */
package com.norvovia.api

import com.google.gson.JsonElement
import com.norvovia.bean.AgentCardResponseBean
import com.norvovia.bean.AgentCenterGrayStatusBean
import com.norvovia.bean.CheckPhoneAuthDataBean
import com.norvovia.bean.MineAfterSalePhoneByIpBean
import com.norvovia.bean.MineAfterSalePhonePageBean
import com.norvovia.bean.MineMemberPayRecordPageBean
import com.norvovia.bean.MineOrderBadgeBean
import com.vellevik.lib_base.network.BaseResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.Url

/**
 * The personal centre's backend service; each route is named after its method. A host argument
 * prefixes its route (an empty host leaves the route on the base URL). Where callers use two forms of
 * one call, both are declared.
 */
interface MineApi {

    /**
     * userSignature travels in the query string even though the method is POST; the result is an
     * untyped JsonElement.
     */
    @POST("getUnreadMessageCount")
    suspend fun getUnreadMessageCount(@Query("userSignature") userSignature: String): BaseResponse<JsonElement>

    @POST("getPersonCenterConfig")
    suspend fun getPersonCenterConfig(@Query("userSignature") userSignature: String): BaseResponse<JsonElement>

    @POST("getPersonalUserInfo")
    suspend fun getPersonalUserInfo(@Query("userSignature") userSignature: String): BaseResponse<JsonElement>

    /**
     * Body form of the call above: the same route, with the parameters in the map instead of the
     * query.
     */
    @POST("getPersonalUserInfo")
    suspend fun getPersonalUserInfo(@Body body: HashMap<String, String>): BaseResponse<JsonElement>

    @POST("getMemberLevelDetail")
    suspend fun getMemberLevelDetail(@Query("userSignature") userSignature: String): BaseResponse<JsonElement>

    /**
     * Unlike the query form, this body form declares its data nullable, so callers must handle a
     * null JsonElement.
     */
    @POST("getMemberLevelDetail")
    suspend fun getMemberLevelDetail(@Body body: HashMap<String, String>): BaseResponse<JsonElement?>

    @POST("getOrderListCount")
    suspend fun getOrderListCount(@Query("userSignature") userSignature: String): BaseResponse<MineOrderBadgeBean>

    @POST
    suspend fun getOrderListCount(@Url url: String, @Body body: HashMap<String, String>): BaseResponse<MineOrderBadgeBean>

    @POST("getSalesManByCenter")
    suspend fun getSalesManByCenter(@Query("userSignature") userSignature: String): BaseResponse<JsonElement>

    @POST("getSalesManByCenter")
    suspend fun getSalesManByCenter(@Body body: HashMap<String, String>): BaseResponse<JsonElement>

    /**
     * The data is a bare Int.
     */
    @POST("getUserLiveFocus")
    suspend fun getUserLiveFocus(@Query("userSignature") userSignature: String): BaseResponse<Int>

    /**
     * Both values are query parameters; talkUsers is passed as one string.
     */
    @POST("getUnreadStoreMessageCount")
    suspend fun getUnreadStoreMessageCount(
        @Query("userSignature") userSignature: String,
        @Query("talkUsers") talkUsers: String
    ): BaseResponse<JsonElement>

    @POST("getUserMemberLevelInfo")
    suspend fun getUserMemberLevelInfo(@Query("userSignature") userSignature: String): BaseResponse<JsonElement>

    @POST("getUserIntegral")
    suspend fun getUserIntegral(@Query("userSignature") userSignature: String): BaseResponse<JsonElement>

    /**
     * Retrofit repeats a List query parameter once per element, so saleTypes of ["1", "2"] becomes
     * saleTypes=1&saleTypes=2.
     */
    @POST("getCouponCount")
    suspend fun getCouponCount(
        @Query("userSignature") userSignature: String,
        @Query("saleTypes") saleTypes: List<String>
    ): BaseResponse<JsonElement>

    /**
     * Body form taking a prebuilt RequestBody; its data may be null.
     */
    @POST("getCouponCount")
    suspend fun getCouponCount(@Body body: RequestBody): BaseResponse<JsonElement?>

    /**
     * The relative URL is billHost followed by /getLegacyMessageCount. Because encoded is true, a
     * host value with slashes keeps them.
     */
    @POST("{billHost}/getLegacyMessageCount")
    suspend fun getLegacyMessageCount(@Path("billHost", encoded = true) billHost: String): BaseResponse<Int>

    /**
     * Body form, on the route with no host prefix.
     */
    @POST("getLegacyMessageCount")
    suspend fun getLegacyMessageCount(@Body body: Map<String, String>): BaseResponse<Int>

    /**
     * The host goes in the path, and the three identifiers go in the query string.
     */
    @POST("{billHost}/getMemberPayRecord")
    suspend fun getMemberPayRecord(
        @Path("billHost", encoded = true) billHost: String,
        @Query("userSignature") userSignature: String,
        @Query("accountId") accountId: String,
        @Query("clientId") clientId: String
    ): BaseResponse<MineMemberPayRecordPageBean>

    @POST("getMemberPayRecord")
    suspend fun getMemberPayRecord(@Body body: HashMap<String, String>): BaseResponse<MineMemberPayRecordPageBean>

    @POST("getAgentCardByAgentUserId")
    suspend fun getAgentCardByAgentUserId(
        @Query("userSignature") userSignature: String,
        @Query("inUserId") inUserId: String,
        @Query("clientId") clientId: String
    ): BaseResponse<AgentCardResponseBean>

    /**
     * keys is repeated once per element like saleTypes; the data is a string-to-string map.
     */
    @POST("getSiteAttrs")
    suspend fun getSiteAttrs(@Query("userSignature") userSignature: String, @Query("keys") keys: List<Int>): BaseResponse<Map<String, String>>

    @POST("getSiteAttrs")
    suspend fun getSiteAttrs(@Body body: RequestBody): BaseResponse<Map<String, String>>

    /**
     * Prefixed by apiHost rather than billHost; openId and clientId travel in the query string.
     */
    @POST("{apiHost}/openAgentCenterAccountLogin")
    suspend fun openAgentCenterAccountLogin(
        @Path("apiHost", encoded = true) apiHost: String,
        @Query("openId") openId: String,
        @Query("clientId") clientId: String
    ): BaseResponse<AgentCenterGrayStatusBean>

    /**
     * id, siteId and shareId are nullable, and Retrofit leaves out a query parameter whose value
     * is null, so absent filters do not appear in the URL.
     */
    @POST("{billHost}/pageAfterSalePhone")
    suspend fun pageAfterSalePhone(
        @Path("billHost", encoded = true) billHost: String,
        @Query("querySource") querySource: String,
        @Query("pageindex") pageindex: Int,
        @Query("pagesize") pagesize: Int,
        @Query("id") id: String?,
        @Query("siteId") siteId: String?,
        @Query("shareId") shareId: String?
    ): BaseResponse<MineAfterSalePhonePageBean>

    /**
     * This route and checkPhoneAuth both sit under the playHost prefix.
     */
    @POST("{playHost}/getAfterSalePhoneByIp")
    suspend fun getAfterSalePhoneByIp(
        @Path("playHost", encoded = true) playHost: String,
        @Query("configId") configId: String
    ): BaseResponse<MineAfterSalePhoneByIpBean>

    @POST("{playHost}/checkPhoneAuth")
    suspend fun checkPhoneAuth(
        @Path("playHost", encoded = true) playHost: String,
        @Query("userSignature") userSignature: String
    ): BaseResponse<CheckPhoneAuthDataBean>

    /**
     * A generic route taking any string map and returning an untyped JsonElement.
     */
    @POST("request")
    suspend fun request(@Body body: HashMap<String, String>): BaseResponse<JsonElement>
}
