/*
 * Fetches the performance-monitor script, hands it to the fragment to cache, and runs it in the
 * current WebView.
 */
package com.norvovia.ui.web

class PageStartedJsInjector(
    private val fragment: BaseWebViewFragment<*, *>
) {

    suspend fun run() {
        val jsCode = loadPerfMonitorScript()
        // The result is cached even when it is null or empty; only injection is skipped.
        fragment.cachePerfScript(jsCode)
        if (!jsCode.isNullOrEmpty()) {
            fragment.getWebView()?.evaluateJavascript(jsCode, null)
        }
    }
}
