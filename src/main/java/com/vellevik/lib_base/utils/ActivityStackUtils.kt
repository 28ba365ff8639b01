package com.vellevik.lib_base.utils

import android.app.Activity

/**
 * The activities alive now, oldest first; the Application adds and removes them.
 */
object ActivityStackUtils {

    private val activities = mutableListOf<Activity>()

    fun add(activity: Activity) {
        activities.add(activity)
    }

    fun remove(activity: Activity) {
        activities.remove(activity)
    }

    fun findActivity(cls: Class<out Activity>): Activity? = activities.lastOrNull { it.javaClass == cls }
}
