/*
 * Loads the mall switch setting for a live room, then the bottom navigation setting. The switch
 * setting and its id are saved through LiveRoomNotificationUtils, and listeners are notified. In
 * demo mode the room id is sent as "0", and after the switch step a fixed bottom navigation bean
 * is saved and the method returns. Otherwise the second request runs only when the first
 * response's dataBean has a non-empty id. Its native flags go to VzanSPUtils before the navigation
 * bean is saved.
 */
package com.norvovia.viewmodel

import com.vellevik.lib_base.bean.BottomNaviGaSettingBean
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.LogUtils
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.api.AppManager

suspend fun HomeViewModel.isAppMallOpen(zbid: String) {
    val map = HashMap<String, String>()
    if (VzanSPUtils.isDemo()) {
        map["zbid"] = "0"
        map["isDemo"] = "1"
    } else {
        map["zbid"] = zbid
    }

    LogUtils.log("========获取首页商城配置====1111111==zbid=" + zbid)
    LogUtils.log("========获取首页商城配置====1111111==getZBId=" + LiveRoomNotificationUtils.getZbId())
    val response = AppManager.getShopSwitch(map)
    dismissLoading()
    if (response.isSuccess()) {
        val value = response.dataObj
        if (value != null) {
            val userChecked =
                VzanSPUtils.isDemo()
            val userInputUrl =
                if (userChecked) ""
                else null
            if (userChecked && !userInputUrl.isNullOrEmpty()) {
                value.mallUrl = userInputUrl
                LiveRoomNotificationUtils.saveShopSwitch(value)
            } else {
                LiveRoomNotificationUtils.saveShopSwitch(value)
            }
            LogUtils.log(
                "========获取首页商城配置====1111111==value.Id=" + value.id
            )
            val id = value.id
            // The shop id is saved only when it is present, so a null id leaves any earlier saved
            // id in place.
            if (id != null) {
                LiveRoomNotificationUtils.saveShopId(id)
            }
            LiveRoomNotificationUtils.notifyShopSwitchChanged()
        } else {
            ToastUtil.showToast("接口异常")
        }
    } else {
        response.msg?.let {
            ToastUtil.showToast(it)
        } ?: run {
            ToastUtil.showToast("接口异常")
        }
    }
    LogUtils.log("========获取首页商城配置======zbid=" + zbid)
    if (VzanSPUtils.isDemo()) {
        val bottomNaviGaSettingBean = BottomNaviGaSettingBean(false)
        LiveRoomNotificationUtils.saveBottomNaviSetting(bottomNaviGaSettingBean)
        return
    }
    // This reads dataBean, not dataObj. A failed or empty first response gives "", which skips the
    // navigation request.
    val zbID = response.dataBean?.id ?: ""
    if (zbID.length > 0) {
        // This shadows the outer response, so everything below in this block reads the navigation
        // result.
        val response = AppManager.getBottomNaviSetting(zbID)
        response.dataBean?.let {
            // Only a value of exactly 1 turns native home on. A null or any other value turns it
            // off.
            if (it.isNative() != null && it.isNative() == 1) VzanSPUtils.setHomeNative(true)
            else VzanSPUtils.setHomeNative(false)
            val isNativeValue =
                it.personalCenterIsNative != null && it.personalCenterIsNative == 1
            VzanSPUtils.setPersonalCenterNative(isNativeValue)
        }
        // If the navigation response has no dataBean, bean is null, and that null is what gets
        // saved.
        val bean =
            response.dataBean?.copy(isYimayun = LiveRoomNotificationUtils.isYimayun())
        LiveRoomNotificationUtils.saveBottomNaviSetting(bean)
    }
}
