/*
 * Stamps the message settings with a fixed app id, sends them as JSON, and then hides the loading
 * indicator. On success it stores the returned settings, refreshes push tags and posts event
 * 655368. On failure it only shows a toast, and only if the server gave a message.
 */
package com.norvovia.viewmodel

import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.bean.MsgSettingBean
import com.vellevik.lib_base.utils.EventBusUtils
import com.vellevik.lib_base.utils.GsonUtils
import com.vellevik.lib_base.utils.LogUtils
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.api.AppManager
import com.norvovia.utils.JPushNotificationUtils

suspend fun HomeViewModel.saveMsgSetting(mMsgSettingBean: MsgSettingBean?) {
    mMsgSettingBean?.appid = "example_app_id"
    val json = GsonUtils.toJson2(mMsgSettingBean)
    LogUtils.log("=======json====$json")
    val response = AppManager.saveMsgSetting(json)
    dismissLoading()
    if (response.isSuccess()) {
        response.data?.let {
            VzanSPUtils.setMsgSetting(it)
            // Tags are refreshed only after the returned settings have been stored.
            JPushNotificationUtils.setTags()
        }
        // The event is posted on every success, even when the response has no data.
        EventBusUtils.post(MessageEvent(655368, null))
    } else if (response.msg != null) ToastUtil.showToast(response.msg!!)
}
