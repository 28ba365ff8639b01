/*
 * Declares the Retrofit service for the home page's data: topics, visible topic ids, channels,
 * shop lists, newcomer gift state, site info, theme colour, native user info, and shop and
 * points-mall data. All routes are suspend POSTs returning BaseResponse. Several return raw Gson
 * JsonObject or JsonElement trees that callers must take apart themselves.
 */
package com.norvovia.api

import com.google.gson.JsonObject
import com.google.gson.JsonElement
import com.norvovia.bean.ChannelBean
import com.norvovia.bean.NativeUserInfoBean
import com.norvovia.bean.ShopBean
import com.norvovia.bean.SiteInfoModuleBean
import com.norvovia.bean.TempJsonBean
import com.norvovia.bean.TopicBean
import com.vellevik.lib_base.network.BaseResponse
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Url

/**
 * The home page's backend service; each route is named after its method.
 */
interface HomeApi {

    @POST("getAgentTp")
    suspend fun getAgentTp(@Body body: HashMap<String, String>): BaseResponse<List<TopicBean>>

    @POST("getCategoryVisibleTpIds")
    suspend fun getCategoryVisibleTpIds(@Body body: HashMap<String, String>): BaseResponse<List<String>>

    @POST
    suspend fun getChannelList(@Url url: String, @Body body: HashMap<String, String>): BaseResponse<List<ChannelBean>>

    @POST("getShopCacheList")
    suspend fun getShopCacheList(@Body body: HashMap<String, String>): BaseResponse<List<ShopBean>>

    @POST("getNewUserGiftInfo")
    suspend fun getNewUserGiftInfo(@Body body: HashMap<String, String>): BaseResponse<JsonObject>

    @POST("getNewcomerGiftUserState")
    suspend fun getNewcomerGiftUserState(@Body body: HashMap<String, String>): BaseResponse<JsonObject>

    @POST("getSiteInfo")
    suspend fun getSiteInfo(@Body body: HashMap<String, String>): BaseResponse<SiteInfoModuleBean>

    /**
     * The data is a bare string.
     */
    @POST("getThemeColor")
    suspend fun getThemeColor(@Body body: HashMap<String, String>): BaseResponse<String>

    @POST("getNativeUserInfo")
    suspend fun getNativeUserInfo(@Body body: HashMap<String, String>): BaseResponse<NativeUserInfoBean>

    /**
     * The body is a list of template components, and the result is an untyped JsonElement.
     */
    @POST("getShopData")
    suspend fun getShopData(@Body components: List<TempJsonBean>): BaseResponse<JsonElement>

    @POST("getPointsMallData")
    suspend fun getPointsMallData(@Body components: List<TempJsonBean>): BaseResponse<JsonElement>
}
