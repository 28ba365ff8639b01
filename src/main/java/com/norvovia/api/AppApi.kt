/*
 * Declares the Retrofit service for the app's general backend calls: phone, one-click and WeChat
 * login, user checks, settings and switches, Jdt lists and uploads. Every route is a POST resolved
 * against the base URL the service is created with. Every call is a suspend function returning the
 * BaseResponse wrapper, so it must run from a coroutine. Most calls pass their parameters as a
 * body map; getBottomNaviSetting alone uses a query parameter, and saveMsgSetting takes a prebuilt
 * request body.
 */
package com.norvovia.api

import com.norvovia.bean.BroadcastReminderSwitchBean
import com.norvovia.bean.BusinessManagerInfoBean
import com.norvovia.bean.HistoryTopicBean
import com.norvovia.bean.IsNewLoginBean
import com.norvovia.bean.JdtAreaBean
import com.norvovia.bean.JdtCategoryBean
import com.norvovia.bean.JdtProjectListBean
import com.norvovia.bean.JdtShopLinkBean
import com.norvovia.bean.JoinJdtBean
import com.norvovia.bean.NewUserBean
import com.norvovia.bean.WxTokenBean
import com.vellevik.lib_base.bean.AppBasicSettingBean
import com.vellevik.lib_base.bean.BottomNaviGaSettingBean
import com.vellevik.lib_base.bean.CookieBean
import com.vellevik.lib_base.bean.MsgSettingBean
import com.vellevik.lib_base.bean.ShopSwitchBean
import com.vellevik.lib_base.network.BaseResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * The app's backend service; each route is named after its method.
 */
interface AppApi {

    /**
     * Sends no parameters at all; the POST has an empty request.
     */
    @POST("getAppBasicSetting")
    suspend fun getAppBasicSetting(): BaseResponse<AppBasicSettingBean>

    @POST("getAppBroadcastReminderSwitch")
    suspend fun getAppBroadcastReminderSwitch(@Body body: HashMap<String, Any>): BaseResponse<BroadcastReminderSwitchBean>

    @POST("checkNormalUser")
    suspend fun checkNormalUser(@Body body: HashMap<String, Any>): BaseResponse<NewUserBean>

    @POST("businessManagerInfo")
    suspend fun businessManagerInfo(): BaseResponse<BusinessManagerInfoBean>

    /**
     * Elements of the list may be null, so each area has to be checked before use.
     */
    @POST("getJdtAreaList")
    suspend fun getJdtAreaList(): BaseResponse<List<JdtAreaBean?>>

    @POST("getJdtCategoryList")
    suspend fun getJdtCategoryList(): BaseResponse<List<JdtCategoryBean?>>

    /**
     * The body is typed Any, so any object the converter can serialise is accepted, and the
     * response data itself may be null.
     */
    @POST("getJdtProjectList")
    suspend fun getJdtProjectList(@Body body: Any): BaseResponse<JdtProjectListBean?>

    @POST("getJdtShopLink")
    suspend fun getJdtShopLink(): BaseResponse<JdtShopLinkBean?>

    @POST("joinJdt")
    suspend fun joinJdt(@Body body: HashMap<String, String>): BaseResponse<JoinJdtBean>

    @POST("isNewLogin")
    suspend fun isNewLogin(@Body body: HashMap<String, String>): BaseResponse<IsNewLoginBean>

    /**
     * Takes a read-only Map, unlike the HashMap bodies around it; the data is a bare Boolean.
     */
    @POST("isUserNativePlayer")
    suspend fun isUserNativePlayer(@Body body: Map<String, String>): BaseResponse<Boolean>

    /**
     * The three login routes all return the same CookieBean type, whichever way the user logs in.
     */
    @POST("loginByPhoneV2")
    suspend fun loginByPhoneV2(@Body body: HashMap<String, String>): BaseResponse<CookieBean>

    @POST("loginByWeiXin")
    suspend fun loginByWeiXin(@Body body: HashMap<String, String>): BaseResponse<CookieBean>

    @POST("oneClickLoginByPhone")
    suspend fun oneClickLoginByPhone(@Body body: HashMap<String, String>): BaseResponse<CookieBean>

    @POST("getWxToken")
    suspend fun getWxToken(@Body body: Map<String, String>): BaseResponse<WxTokenBean>

    @POST("hasInviteRelation")
    suspend fun hasInviteRelation(): BaseResponse<Boolean>

    @POST("isAppMallOpen")
    suspend fun isAppMallOpen(@Body body: HashMap<String, String>): BaseResponse<ShopSwitchBean>

    @POST("isFullscreen")
    suspend fun isFullscreen(@Body body: HashMap<String, String>): BaseResponse<Boolean>

    @POST("getTopicViewingHistory")
    suspend fun getTopicViewingHistory(@Body body: HashMap<String, String>): BaseResponse<List<HistoryTopicBean>>

    /**
     * zbId goes in the URL query string, not the body, even though the method is POST.
     */
    @POST("getBottomNaviSetting")
    suspend fun getBottomNaviSetting(@Query("zbId") zbId: String): BaseResponse<BottomNaviGaSettingBean>

    @POST("uploadInfo")
    suspend fun uploadInfo(@Body body: HashMap<String, String>): BaseResponse<Any>

    /**
     * The body is sent as given; AppManager.saveMsgSetting builds it from a JSON string.
     */
    @POST("saveMsgSetting")
    suspend fun saveMsgSetting(@Body body: RequestBody): BaseResponse<MsgSettingBean>
}
