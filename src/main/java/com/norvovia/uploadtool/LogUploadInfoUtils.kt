/*
 * Each call starts one upload on a shared IO scope and returns at once. A failed request is caught
 * and only logged, so the caller never sees the error.
 */
package com.norvovia.uploadtool

import com.norvovia.api.AppManager
import com.vellevik.lib_base.utils.LogUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * Sends diagnostic events to the backend's uploadInfo route, in the background.
 */
object LogUploadInfoUtils {

    /**
     * SupervisorJob keeps one failed child from cancelling the scope, so later uploads can still
     * launch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    fun uploadInfo(type: Int, zbId: String, topicId: Long, info: String) {
        scope.launch {
            val sent = runCatching {
                AppManager.mApi.uploadInfo(
                    hashMapOf("type" to type.toString(), "zbId" to zbId, "topicId" to topicId.toString(), "info" to info)
                )
            }
            if (sent.isFailure) LogUtils.log("uploadInfo $type failed: ${sent.exceptionOrNull()}")
        }
    }
}
