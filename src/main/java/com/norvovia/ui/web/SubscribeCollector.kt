/*
 * Handles a Boolean subscription flow for live-room notifications. True subscribes through the
 * view model. False asks for confirmation before clearing the current room's subscription flag in
 * the stored message settings and saving them.
 */
package com.norvovia.ui.web

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import com.norvovia.viewmodel.saveMsgSetting
import com.vellevik.lib_base.bean.MsgSettingBean
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.VzanSPUtils
import com.norvovia.dialog.DialogHelper
import kotlinx.coroutines.flow.FlowCollector

class SubscribeCollector(
    private val fragment: BaseWebViewFragment<*, *>
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (value) {
            fragment.getViewModel().subscribeLiveNotification(fragment.requireActivity())
        } else {
            // The first callback does nothing; the second clears the current room's subscription.
            DialogHelper.showConfirmDialog(
                fragment.requireActivity(),
                "提示",
                "是否要取消接收当前直播间的通知栏推送？",
                "订阅",
                "取消订阅",
                { ignoreCancel() },
                { clearCurrentRoomSubscribe(fragment) }
            )
        }
    }

    fun ignoreCancel() {}

    /**
     * 将当前直播间的订阅状态置为未订阅并保存
     */
    fun clearCurrentRoomSubscribe(fragment: BaseWebViewFragment<*, *>) {
        val msgSettingBean: MsgSettingBean? = VzanSPUtils.getMsgSetting()
        // With no current room id, "0" is used, so only entries whose zbId is "0" are changed.
        val currentRoomId = LiveRoomNotificationUtils.getCurrentZbId() ?: "0"

        // A null settings bean skips the loop and is passed to saveMsgSetting as it is.
        msgSettingBean?.liveSubscribe?.forEach {
            if (it.zbId == currentRoomId) {
                it.subscribeFlag = "0"
            }
        }
        // The save runs in the fragment's lifecycleScope, so it is cancelled if that lifecycle
        // ends first.
        fragment.lifecycleScope.launch { fragment.getViewModel().saveMsgSetting(msgSettingBean) }
    }
}
