package com.norvovia.viewmodel

import android.app.Activity
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.viewModelScope
import com.norvovia.bean.HistoryTopicBean
import com.vellevik.lib_base.base.BaseViewModel
import com.vellevik.lib_base.bean.LiveSubscribeBean
import com.vellevik.lib_base.bean.MsgSettingBean
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import com.vellevik.lib_base.utils.ToastUtil
import com.vellevik.lib_base.utils.VzanSPUtils
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

/**
 * The home web page's state: its URL, the loading indicator, the viewing history and the errors.
 */
open class HomeViewModel : BaseViewModel() {

    private var originalUrl: String? = null
    private var url: String? = null

    /** Whether the loading indicator shows. */
    val loading = MutableStateFlow(false)

    private val topicHistoryFlow = MutableSharedFlow<List<HistoryTopicBean>>(replay = 1)
    private val errorMsgFlow = MutableSharedFlow<String>(replay = 1)

    /** The page's own URL; the URL loaded is made from it. */
    fun getOriginalUrl(): String? = originalUrl

    fun setOriginalUrl(url: String?) {
        originalUrl = url
        this.url = url
    }

    fun getUrl(): String? = url

    fun setUrl(url: String?) {
        this.url = url
    }

    fun dismissLoading() {
        loading.value = false
    }

    fun getTopicHistoryFlow(): MutableSharedFlow<List<HistoryTopicBean>> = topicHistoryFlow

    fun getErrorMsgFlow(): MutableSharedFlow<String> = errorMsgFlow

    /**
     * Subscribes to the current room's notifications: its entry of the message setting is marked
     * "1" and the setting is saved.
     */
    fun subscribeLiveNotification(activity: Activity) {
        if (!NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            ToastUtil.show("请在系统设置中打开通知")
        }
        val zbId = LiveRoomNotificationUtils.getCurrentZbId() ?: "0"
        val setting = VzanSPUtils.getMsgSetting() ?: MsgSettingBean(liveSubscribe = emptyList())
        val rooms = setting.liveSubscribe.orEmpty()
        rooms.filter { it.zbId == zbId }.forEach { it.subscribeFlag = "1" }
        val subscribed = if (rooms.any { it.zbId == zbId }) setting
        else MsgSettingBean(setting.appid, rooms + LiveSubscribeBean(zbId, "1"))
        viewModelScope.launch { saveMsgSetting(subscribed) }
    }
}
