/*
 * Reloads the fragment's page on every emission, whatever the Boolean value.
 */
package com.norvovia.ui.web

import kotlinx.coroutines.flow.FlowCollector

/**
 * 监听页面刷新事件，执行页面重新加载
 */
class RefreshCollector(
    private val fragment: BaseWebViewFragment<*, *>
) : FlowCollector<Boolean> {

    override suspend fun emit(value: Boolean) {
        fragment.reloadPage()
    }
}
