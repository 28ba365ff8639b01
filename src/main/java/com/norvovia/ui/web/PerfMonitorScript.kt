package com.norvovia.ui.web

import com.vellevik.lib_base.base.AppContextHolder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The page-performance script shipped in assets, injected when a page starts; null if it can't be read.
 */
suspend fun loadPerfMonitorScript(): String? = withContext(Dispatchers.IO) {
    runCatching { AppContextHolder.getContext().assets.open("perf_monitor.js").bufferedReader().use { it.readText() } }.getOrNull()
}
