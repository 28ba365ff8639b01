/*
 * Waits 500 ms in the calling coroutine, then resumes JPush with the app context.
 */
package com.norvovia.viewmodel

import cn.jpush.android.api.JPushInterface
import com.vellevik.lib_base.base.AppContextHolder
import kotlinx.coroutines.delay

suspend fun HomeViewModel.resumePushAfterDelay() {
    delay(500)
    JPushInterface.resumePush(AppContextHolder.getContext())
}
