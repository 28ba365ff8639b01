/*
 * Answers a WebView permission request by granting only the protected-media-ID resource, and
 * reports the attempt through LogUploadInfoUtils.
 */
package com.norvovia.ui.web

import android.webkit.PermissionRequest
import com.vellevik.lib_base.utils.LogUtils
import com.norvovia.uploadtool.LogUploadInfoUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PermissionRequestGranter(
    private val fragment: BaseWebViewFragment<*, *>,
    private val request: PermissionRequest
) {

    fun grant(scope: CoroutineScope) {
        try {
            // An info record is uploaded before any grant is tried, so one is sent for every
            // request.
            LogUploadInfoUtils.uploadInfo(
                7012,
                "0",
                0L,
                "DRM_ERROR，原因：获取RESOURCE_PROTECTED_MEDIA_ID权限"
            )
            // 授权需在主线程执行
            scope.launch(Dispatchers.Main) {
                // Example: a request for video capture and protected media ID is granted only
                // protected media ID; a request for audio capture alone is denied as a whole.
                val allowed = request.resources
                    .filter { it == PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID }
                    .toTypedArray()
                if (allowed.isNotEmpty()) {
                    request.grant(allowed)
                } else {
                    request.deny()
                }
            }
        } catch (e: Exception) {
            LogUtils.i(fragment.logTag, "onPermissionRequest grant error: ${e.message}")
            LogUploadInfoUtils.uploadInfo(
                7012,
                "0",
                0L,
                "DRM_ERROR，失败原因：onPermissionRequest grant error: ${e.message}"
            )
        }
    }
}
