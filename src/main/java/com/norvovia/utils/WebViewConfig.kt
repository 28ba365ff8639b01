package com.norvovia.utils

import android.content.pm.ApplicationInfo
import android.net.Uri
import com.vellevik.lib_base.base.AppContextHolder

/**
 * How the app's web pages are opened.
 */
object WebViewConfig {

    /** The order of the last mini-program payment. */
    var orderId: String = ""

    /** Marks the URL as opened in the app: its "apptp" param becomes 1, once. */
    fun replaceAppTpParam(url: String?): String? = url?.let { withParam(it, "apptp", "1") }

    /** In a debuggable build, asks the page for its debug console ("debug=1"). */
    fun getDebugStr(url: String?): String? {
        val debuggable = AppContextHolder.getContext().applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE != 0
        return if (url != null && debuggable) withParam(url, "debug", "1") else url
    }

    private fun withParam(url: String, name: String, value: String): String {
        val uri = Uri.parse(url)
        val builder = uri.buildUpon().clearQuery()
        uri.queryParameterNames.filter { it != name }.forEach { key ->
            uri.getQueryParameters(key).forEach { builder.appendQueryParameter(key, it) }
        }
        return builder.appendQueryParameter(name, value).build().toString()
    }
}
