// Stand-in for XXPermissions' interceptor (see XXPermissions.kt): it runs before the system is asked.
package com.hjq.permissions

import android.app.Activity

interface IPermissionInterceptor {
    fun launchPermissionRequest(activity: Activity, permissions: List<String>, request: Runnable) = request.run()
}
