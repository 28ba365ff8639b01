package com.vellevik.lib_base.utils

import android.content.Context
import com.vellevik.lib_base.base.AppContextHolder

/**
 * The live room (zbId) the app is in, kept in the preferences.
 */
object LiveRoomNotificationUtils {

    private val prefs get() = AppContextHolder.getContext().getSharedPreferences("live_room", Context.MODE_PRIVATE)

    /** "" until a room is chosen. */
    fun getZbId(): String = prefs.getString("zbId", "") ?: ""
}
