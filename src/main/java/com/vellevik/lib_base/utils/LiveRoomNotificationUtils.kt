package com.vellevik.lib_base.utils

import android.content.Context
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.bean.BottomNaviGaSettingBean
import com.vellevik.lib_base.bean.ShopSwitchBean
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The live room (zbId) the app is in and its shop and navigation settings, kept in the preferences.
 */
object LiveRoomNotificationUtils {

    private val prefs get() = AppContextHolder.getContext().getSharedPreferences("live_room", Context.MODE_PRIVATE)

    /** Counts the shop switch changes; collectors hear each saved change. */
    val shopSwitchChanges = MutableStateFlow(0)

    /** Setting it switches the app to that room. */
    var switchZBID: String
        get() = getZbId()
        set(value) {
            prefs.edit().putString("zbId", value).apply()
        }

    /** "" until a room is chosen. */
    fun getZbId(): String = prefs.getString("zbId", "") ?: ""

    /** Null until a room is chosen. */
    fun getCurrentZbId(): String? = getZbId().ifEmpty { null }

    fun saveShopSwitch(shopSwitch: ShopSwitchBean) {
        prefs.edit().putString("shop_switch", GsonUtils.toJson2(shopSwitch)).apply()
    }

    fun saveShopId(id: String) {
        prefs.edit().putString("shop_id", id).apply()
    }

    fun notifyShopSwitchChanged() {
        shopSwitchChanges.value++
    }

    fun saveBottomNaviSetting(setting: BottomNaviGaSettingBean?) {
        prefs.edit().putString("bottom_navi_setting", setting?.let { GsonUtils.toJson2(it) }).apply()
    }

    fun isYimayun(): Boolean = prefs.getBoolean("is_yimayun", false)
}
