// Stand-in for XXPermissions (no registry serves it): it really requests the runtime permissions through
// the activity's result registry and reports which were granted.
package com.hjq.permissions

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.atomic.AtomicInteger

class XXPermissions private constructor(private val activity: FragmentActivity) {

    companion object {
        private val requests = AtomicInteger()

        fun with(activity: FragmentActivity) = XXPermissions(activity)
    }

    private val permissions = mutableListOf<String>()
    private var interceptor: IPermissionInterceptor? = null

    fun permission(permissions: Array<String>) = apply { this.permissions += permissions }

    fun permission(permissions: List<String>) = apply { this.permissions += permissions }

    fun interceptor(interceptor: IPermissionInterceptor) = apply { this.interceptor = interceptor }

    /** The callback hears the granted permissions, and whether all were granted. */
    fun request(callback: OnPermissionCallback) {
        val ask = Runnable {
            lateinit var launcher: ActivityResultLauncher<Array<String>>
            launcher = activity.activityResultRegistry.register(
                "XXPermissions#" + requests.incrementAndGet(), ActivityResultContracts.RequestMultiplePermissions()
            ) { result ->
                launcher.unregister()
                val granted = permissions.filter { result[it] == true }
                callback.onGranted(granted, granted.size == permissions.size)
            }
            launcher.launch(permissions.toTypedArray())
        }
        interceptor?.launchPermissionRequest(activity, permissions, ask) ?: ask.run()
    }
}
