/*
 * Gives the reason for a permission request as a toast, then runs the request; the permission
 * library calls this hook with the pending request.
 */
package permission

import android.app.Activity
import android.content.pm.PackageManager
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.hjq.permissions.IPermissionInterceptor
import com.vellevik.lib_base.utils.ToastUtil

/**
 * Tells the user why the permissions are needed before the system asks for those not yet granted.
 */
class PermissionInterceptor private constructor(@StringRes private val messageRes: Int, private val message: String?) :
    IPermissionInterceptor {

    constructor(@StringRes messageRes: Int) : this(messageRes, null)

    constructor(message: String) : this(0, message)

    override fun launchPermissionRequest(activity: Activity, permissions: List<String>, request: Runnable) {
        if (permissions.any { ContextCompat.checkSelfPermission(activity, it) != PackageManager.PERMISSION_GRANTED }) {
            // Text from the String constructor is used as is; otherwise the resource is read, so
            // the 0 that constructor stores is never looked up.
            ToastUtil.show(message ?: activity.getString(messageRes))
        }
        request.run()
    }
}
