/*
 * Rebuilds the view model's URL from its original URL whenever the flow emits, whatever the value.
 */
package com.norvovia.ui.web

import com.norvovia.utils.WebViewConfig
import kotlinx.coroutines.flow.FlowCollector

class UrlConfigCollector(
    private val fragment: BaseWebViewFragment<*, *>
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        if (!fragment.getViewModel().getOriginalUrl().isNullOrEmpty()) {
            // This runs in two steps: the app parameter is replaced first, then getDebugStr works
            // on whatever getUrl returns after that first setUrl.
            fragment.getViewModel().setUrl(WebViewConfig.replaceAppTpParam(fragment.getViewModel().getOriginalUrl()))
            fragment.getViewModel().setUrl(WebViewConfig.getDebugStr(fragment.getViewModel().getUrl()))
        }
    }
}
