/*
 * Keeps one lazily created AppApi inside a lazily created singleton and exposes it through several
 * accessors that all return that same object. The companion's suspend helpers pass their calls
 * through MineManager.requestResponse. The exception is getShopSwitch, which hands its body to
 * isAppMallOpenResponse on the singleton.
 */
package com.norvovia.api

import com.norvovia.bean.HistoryTopicBean
import com.vellevik.lib_base.bean.BottomNaviGaSettingBean
import com.vellevik.lib_base.bean.MsgSettingBean
import com.vellevik.lib_base.bean.ShopSwitchBean
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.network.NetWorkHttpManager
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * The app's backend: one AppApi behind every accessor. The direct calls never throw; a failure
 * comes back as a failed BaseResponse.
 */
class AppManager private constructor() {

    /**
     * Built on first access through NetWorkHttpManager.create; the default synchronized lazy gives
     * concurrent first callers the same instance.
     */
    val apiService: AppApi by lazy { NetWorkHttpManager.create(AppApi::class.java) }

    companion object {

        val instance: AppManager by lazy { AppManager() }

        /**
         * A getter, not a stored value, so every read goes through instance and its lazy
         * apiService.
         */
        val mApi: AppApi get() = instance.apiService

        /**
         * Both return the given manager's apiService, the same object mApi reads when passed
         * instance.
         */
        fun getAppApi(manager: AppManager): AppApi = manager.apiService

        fun getApi(manager: AppManager): AppApi = manager.apiService

        suspend fun getTopicViewingHistory(body: HashMap<String, String>): BaseResponse<List<HistoryTopicBean>> =
            MineManager.requestResponse { mApi.getTopicViewingHistory(body) }

        suspend fun getShopSwitch(body: HashMap<String, String>): BaseResponse<ShopSwitchBean> =
            instance.isAppMallOpenResponse(body)

        suspend fun getBottomNaviSetting(zbId: String): BaseResponse<BottomNaviGaSettingBean> =
            MineManager.requestResponse { mApi.getBottomNaviSetting(zbId) }

        suspend fun saveMsgSetting(json: String): BaseResponse<MsgSettingBean> = MineManager.requestResponse {
            // The string is sent unparsed as the body, with media type application/json;
            // charset=utf-8.
            mApi.saveMsgSetting(json.toRequestBody("application/json; charset=utf-8".toMediaTypeOrNull()))
        }
    }
}
