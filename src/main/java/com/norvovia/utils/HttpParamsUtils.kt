package com.norvovia.utils

import com.vellevik.lib_base.base.AppContextHolder

/**
 * Puts the app's general request params into the caller's map (keeping the caller's own values)
 * and returns that map.
 */
object HttpParamsUtils {

    /** platform and appVersion. */
    fun <M : MutableMap<String, in String>> getGeneralParams(params: M): M {
        val context = AppContextHolder.getContext()
        params.putIfAbsent("platform", "android")
        params.putIfAbsent("appVersion", context.packageManager.getPackageInfo(context.packageName, 0).versionName ?: "")
        return params
    }

    /** The general params and the request's timestamp. */
    fun <M : MutableMap<String, in String>> getHttpParams(params: M): M {
        getGeneralParams(params).putIfAbsent("timestamp", System.currentTimeMillis().toString())
        return params
    }

    fun getHttpAnyParams(params: HashMap<String, Any>): HashMap<String, Any> = getHttpParams(params)
}
