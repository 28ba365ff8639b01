// Stand-in for AgentWeb (no registry serves it): just its JS entrance, which calls a page's JS function
// on the WebView.
package com.just.agentweb

import android.webkit.WebView

class AgentWeb(webView: WebView) {

    val jsAccessEntrace = JsAccessEntrace(webView)

    class JsAccessEntrace(private val webView: WebView) {

        /** Calls window.method('param', ...) on the page. */
        fun quickCallJs(method: String, vararg params: String) {
            val args = params.joinToString(",") { "'" + it.replace("\\", "\\\\").replace("'", "\\'") + "'" }
            webView.evaluateJavascript("$method($args)", null)
        }
    }
}
