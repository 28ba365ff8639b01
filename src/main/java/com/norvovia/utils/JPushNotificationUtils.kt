package com.norvovia.utils

import cn.jpush.android.api.JPushInterface
import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.utils.VzanSPUtils

/**
 * Push tags: one per live room whose notifications the saved message setting subscribes to.
 */
object JPushNotificationUtils {

    private var sequence = 0

    fun setTags() {
        val tags = VzanSPUtils.getMsgSetting()?.liveSubscribe.orEmpty()
            .filter { it.subscribeFlag == "1" }
            .mapNotNull { it.zbId }
            .toSet()
        JPushInterface.setTags(AppContextHolder.getContext(), ++sequence, tags)
    }
}
