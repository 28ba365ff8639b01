package com.vellevik.lib_base.utils

import android.content.Context
import com.vellevik.lib_base.base.AppContextHolder

/**
 * The app's settings, kept in the preferences file "vzan_sp".
 */
object VzanSPUtils {

    private val prefs get() = AppContextHolder.getContext().getSharedPreferences("vzan_sp", Context.MODE_PRIVATE)

    /** Whether diagnostic logs are uploaded; off unless set. */
    fun isLogUploadEnabled(): Boolean = prefs.getBoolean("log_upload_enabled", false)
}
