/*
 * Retrofit interface of the short-drama backend: every call is a suspending POST to a path
 * relative to the base URL the interface is built with, and each result comes wrapped in
 * BaseResponse.
 */
package vzan.live.chuan_shan_jia.api

import com.vellevik.lib_base.network.BaseResponse
import retrofit2.http.Body
import retrofit2.http.POST
import vzan.live.chuan_shan_jia.bean.PangolinPointsConfigBean
import vzan.live.chuan_shan_jia.bean.PangolinReportUnlockData
import vzan.live.chuan_shan_jia.bean.PangolinSignBean
import vzan.live.chuan_shan_jia.bean.ShortPlayListBean
import vzan.live.chuan_shan_jia.bean.UpdateRecordsBean

/**
 * The short-drama backend service; each route is named after its method.
 */
interface PangolinApi {

    @POST("sign")
    suspend fun sign(): BaseResponse<PangolinSignBean>

    @POST("grayNames")
    suspend fun grayNames(@Body body: HashMap<String, String>): BaseResponse<ArrayList<String>?>

    @POST("integerConfig")
    suspend fun integerConfig(@Body body: MutableMap<String, String>): BaseResponse<PangolinPointsConfigBean?>

    /**
     * This route and reportUnlockData send a typed bean as body instead of a string map.
     */
    @POST("reportRecord")
    suspend fun reportRecord(@Body bean: UpdateRecordsBean): BaseResponse<Any>

    @POST("favorites")
    suspend fun favorites(@Body body: MutableMap<String, String>): BaseResponse<Any>

    @POST("favoriteDramaIdsByUid")
    suspend fun favoriteDramaIdsByUid(): BaseResponse<ArrayList<Long>?>

    /**
     * Takes the pageindex and pagesize params the list screens send; the page's dramas arrive in
     * ShortPlayListBean.list.
     */
    @POST("userFavoritesPage")
    suspend fun userFavoritesPage(@Body body: MutableMap<String, String>): BaseResponse<ShortPlayListBean?>

    @POST("upLockPage")
    suspend fun upLockPage(@Body body: MutableMap<String, String>): BaseResponse<ShortPlayListBean?>

    @POST("reportUnlockData")
    suspend fun reportUnlockData(@Body data: PangolinReportUnlockData): BaseResponse<Any>
}
