/*
 * Plain holders that Gson maps to and from JSON.
 */
package com.vellevik.lib_base.bean

import com.google.gson.annotations.SerializedName

class AppBasicSettingBean

class CookieBean

class ShopSwitchBean(var mallUrl: String? = null, val id: String? = null)

class LiveSubscribeBean(val zbId: String? = null, var subscribeFlag: String = "0")

class MsgSettingBean(var appid: String? = null, val liveSubscribe: List<LiveSubscribeBean>? = null)

data class BottomNaviGaSettingBean(
    val isYimayun: Boolean = false,
    @SerializedName("isNative") private val nativeHome: Int? = null,
    val personalCenterIsNative: Int? = null
) {
    /**
     * The JSON field "isNative" fills the private nativeHome, and this exposes it as an Int, null
     * when the field is absent.
     */
    fun isNative(): Int? = nativeHome
}
