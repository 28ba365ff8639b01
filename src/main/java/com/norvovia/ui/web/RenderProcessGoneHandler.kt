/*
 * Reacts to a lost WebView render process by asking the user whether to reload the page.
 */
package com.norvovia.ui.web

import com.vellevik.lib_base.utils.LogUtils
import com.vellevik.lib_base.utils.ToastUtil
import com.norvovia.dialog.DialogHelper

class RenderProcessGoneHandler(
    private val fragment: BaseWebViewFragment<*, *>
) {

    fun handle() {
        try {
            fragment.getViewModel().getUrl()
            // The first callback reloads with true; the second shows a toast and puts the fragment
            // into its load-error state.
            DialogHelper.showConfirmDialog(
                fragment.requireActivity(),
                "页面加载异常",
                "页面渲染进程出现问题，是否重新加载页面？",
                "重新加载",
                "取消",
                { fragment.reloadPage(true) },
                {
                    ToastUtil.show("页面加载异常，请手动刷新")
                    fragment.showLoadError("页面加载异常")
                }
            )
        } catch (e: Exception) {
            LogUtils.i(fragment.logTag, "onRenderProcessGone 处理异常: ${e.message}")
        }
    }
}
