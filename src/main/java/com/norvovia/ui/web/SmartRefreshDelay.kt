/*
 * Waits 500 ms, then stops the refresh layout's refresh indicator.
 */
package com.norvovia.ui.web

import kotlinx.coroutines.delay

class SmartRefreshDelay(
    private val fragment: BaseWebViewFragment<*, *>
) {

    suspend fun refresh() {
        delay(500)
        // Skipped when the fragment has no refresh layout.
        fragment.getRefreshLayout()?.finishRefresh()
    }
}
