package com.vellevik.lib_base.utils

import android.content.Context
import com.vellevik.lib_base.base.AppContextHolder

/**
 * Values the web pages and the login leave in the preferences file "preference".
 */
object PreferenceUtils {

    fun getString(key: String, def: String): String? =
        AppContextHolder.getContext().getSharedPreferences("preference", Context.MODE_PRIVATE).getString(key, def)
}
