/*
 * Every fetch builds the general params plus the current zbId, calls one HomeApi route and unwraps
 * the envelope, so callers get either the payload or an exception. Results go into the public
 * state flows. The site info, room info, follow info and store-protected flag are also written to
 * DataStore.
 */
package com.norvovia.viewmodel

import com.google.gson.JsonElement
import com.norvovia.api.HomeApi
import com.norvovia.api.HomeManager
import com.norvovia.bean.NativeUserInfoBean
import com.norvovia.bean.SiteInfoModuleBean
import com.norvovia.bean.TempJsonBean
import com.norvovia.utils.AppDataCenter
import com.norvovia.utils.DataStoreUtils
import com.norvovia.utils.HttpParamsUtils
import com.norvovia.utils.SiteInfoDataStore
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.base.BaseViewModel
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The native home page's data, loaded from the home service of the current room. A failed fetch
 * throws; what was fetched is kept here, and cached where the home reads a cache.
 */
class NativeHomeViewModel : BaseViewModel() {

    val siteInfo = MutableStateFlow<SiteInfoModuleBean?>(null)
    val themeColor = MutableStateFlow<String?>(null)
    val userInfo = MutableStateFlow<NativeUserInfoBean?>(null)
    val shopData = MutableStateFlow<JsonElement?>(null)
    val pointsMallData = MutableStateFlow<JsonElement?>(null)

    /**
     * The block gets the HomeApi service as its receiver and the params as its argument. A
     * response counts only when isSuccess() is true and data is non-null; for example,
     * success=true with data=null still throws, with msg as the exception message.
     */
    private suspend fun <T> fetch(call: suspend HomeApi.(HashMap<String, String>) -> BaseResponse<T>): T {
        val params = HttpParamsUtils.getHttpParams(hashMapOf("zbId" to LiveRoomNotificationUtils.getZbId()))
        val response = HomeManager.instance.apiService.call(params)
        return response.data.takeIf { response.isSuccess() } ?: throw IllegalStateException(response.msg)
    }

    suspend fun fetchSiteInfo(): SiteInfoModuleBean = fetch { getSiteInfo(it) }.also { info ->
        siteInfo.value = info
        // The flow is set before the DataStore writes, so collectors see the info even if caching
        // it then throws.
        SiteInfoDataStore.saveSiteInfo(info)
        // When the info carries room info, that is also cached per room, for
        // AppDataCenter.restoreLiveRoomInfo.
        info.liveRoomInfo?.let { AppDataCenter.saveLiveRoomInfo(LiveRoomNotificationUtils.getZbId(), it) }
    }

    suspend fun fetchThemeColor(): String = fetch { getThemeColor(it) }.also { themeColor.value = it }

    suspend fun fetchUserInfo(): NativeUserInfoBean = fetch { getNativeUserInfo(it) }.also { info ->
        userInfo.value = info
        info.followInfo?.let { DataStoreUtils.putObject("home_follow_info", it) }
    }

    /** The app's version name. */
    fun fetchVersionName(): String = AppContextHolder.getContext().let {
        // versionName can be null in PackageInfo, so this falls back to "".
        it.packageManager.getPackageInfo(it.packageName, 0).versionName ?: ""
    }

    /** The shops of the page's components; whether the store is protected is cached. */
    suspend fun loadShopData(components: List<TempJsonBean>) {
        val data = fetch { getShopData(components) }
        shopData.value = data
        // A missing isProtected key is saved as false. Data that isn't a JSON object makes
        // asJsonObject throw.
        DataStoreUtils.putBoolean("home_store_is_protected", data.asJsonObject["isProtected"]?.asBoolean ?: false)
    }

    suspend fun loadPointsMallData(components: List<TempJsonBean>) {
        pointsMallData.value = fetch { getPointsMallData(components) }
    }
}
