/*
 * Asks for the given permissions with a prompt interceptor and passes whether all of them were
 * granted to a named JavaScript callback in the page.
 */
package com.norvovia.ui.web

import androidx.fragment.app.FragmentActivity
import com.hjq.permissions.XXPermissions
import com.vellevik.lib_base.utils.LogUtils
import permission.PermissionInterceptor

/**
 * @Description: 申请权限并将结果回调给页面
 */
internal fun FragmentActivity.requestPermissions(permissionsList: List<String>, promptMessage: String, callbackName: String?,nai:NewAndroidInterface) {
    XXPermissions.with(this).permission(permissionsList)
        .interceptor(PermissionInterceptor(promptMessage)).request { _, allGranted ->
            if (!callbackName.isNullOrEmpty()) {
                // The result is sent twice, once through quickCallJs and once as script on the
                // WebView. Each path is skipped when its object is null.
                nai.agentWeb()?.jsAccessEntrace?.quickCallJs(callbackName, "$allGranted")
                nai.webView()?.evaluateJavascript("javascript:$callbackName($allGranted)", null)
                LogUtils.log("=========allGranted========$allGranted")
            }
        }
}
