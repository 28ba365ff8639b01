/*
 * Asks for camera permission through XXPermissions with a prompt interceptor. Only when it is
 * granted does it start QR code scanning.
 */
package com.norvovia.ui.web

import android.Manifest
import androidx.fragment.app.FragmentActivity
import com.hjq.permissions.XXPermissions
import com.norvovia.R
import com.norvovia.utils.IntentUtils
import permission.PermissionInterceptor

/**
 * @Description: 申请相机权限后打开扫码
 */
internal fun FragmentActivity.onScanCodeTopic(nai: NewAndroidInterface) {
    val requestPermissionList = arrayOf(Manifest.permission.CAMERA)
    XXPermissions.with(this).permission(requestPermissionList)
        .interceptor(PermissionInterceptor(R.string.base_web_scan_permission_request)).request { _, allGranted ->
            // 判断是否全都有了权限
            if (allGranted) {
                // The scan intent goes through whatever nai.scan() returns. If permission is
                // denied, nothing is launched and nothing is reported back.
                nai.scan().launch(IntentUtils.startQRCodeScan(this));
            }
        }
}
