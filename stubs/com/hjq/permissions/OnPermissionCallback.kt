// Stand-in for XXPermissions' result callback (see XXPermissions.kt).
package com.hjq.permissions

fun interface OnPermissionCallback {
    fun onGranted(permissions: List<String>, allGranted: Boolean)
}
