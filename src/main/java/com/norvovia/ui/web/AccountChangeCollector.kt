/*
 * Handles an account-change event from a Boolean flow by sending the user back to the home screen
 * and closing the activity that hosts the web page. The emitted value is ignored, so every
 * emission has the same effect. When HomeActivity is still on the activity stack, it first removes
 * the page's stored Authorization entry and posts a MessageEvent. The home screen is started and
 * the activity finished on both paths.
 */
package com.norvovia.ui.web

import android.app.Activity
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.ActivityStackUtils
import com.vellevik.lib_base.utils.EventBusUtils
import com.norvovia.ui.HomeActivity
import com.norvovia.utils.IntentUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * 监听账号变化事件，自动退出登录并返回首页
 */
class AccountChangeCollector(
    private val fragment: BaseWebViewFragment<*, *>,
    private val scope: CoroutineScope
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        val activity: Activity = fragment.activity ?: return
        // Returns without doing anything when the fragment has no activity, is not attached, or
        // its activity is already finishing or destroyed.
        if (!fragment.isAdded || fragment.isDetached || activity.isFinishing || activity.isDestroyed) return

        // 首页仍在栈中时，需要先清除网页中的登录凭证并通知其它页面
        val hasHomeActivity = ActivityStackUtils.findActivity(HomeActivity::class.java) != null
        if (hasHomeActivity) {
            // Any exception from the WebView is swallowed, so the home screen is still started and
            // the event still posted.
            try {
                fragment.getWebView()?.evaluateJavascript("localStorage.removeItem('Authorization');", null)
            } catch (_: Throwable) {
            }
            IntentUtils.startHomeActivityByAccountChanged(activity)
            EventBusUtils.post(MessageEvent<Any>(655367, null))
            // Finish is only called while the activity is still live.
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.finish()
            }
        } else {
            IntentUtils.startHomeActivityByAccountChanged(activity)
            if (!activity.isFinishing && !activity.isDestroyed) {
                activity.finish()
            }
        }
    }
}
