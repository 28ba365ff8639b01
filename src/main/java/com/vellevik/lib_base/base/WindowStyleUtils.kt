package com.vellevik.lib_base.base

import android.app.Activity
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsControllerCompat

/**
 * Window style of a full-screen page.
 */
object WindowStyleUtils {

    /**
     * Draws the page behind the system bars; the bars' icons are dark when the flags say the bars
     * are light.
     */
    fun setup(activity: Activity, lightStatusBar: Boolean, lightNavigationBar: Boolean) {
        WindowCompat.setDecorFitsSystemWindows(activity.window, false)
        WindowInsetsControllerCompat(activity.window, activity.window.decorView).apply {
            isAppearanceLightStatusBars = lightStatusBar
            isAppearanceLightNavigationBars = lightNavigationBar
        }
    }
}
