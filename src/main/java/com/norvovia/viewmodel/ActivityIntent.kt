/*
 * Defines the closed set of user and lifecycle actions a screen can send as UiIntent values.
 * Actions without data are singleton objects, and actions that carry data are data classes
 * compared by their fields.
 */
package com.norvovia.viewmodel

import android.app.Activity
import com.vellevik.lib_base.base.mvi.UiIntent

sealed interface ActivityIntent : UiIntent {

    object Back : ActivityIntent

    object Close : ActivityIntent

    data class ScanButtonClick(val region: String) : ActivityIntent

    data class HandleScanResult(
        val scanResult: String,
        val region: String,
        val activity: Activity?
    ) : ActivityIntent

    data class BindAgentById(val agentId: String) : ActivityIntent

    object Logout : ActivityIntent

    object Load : ActivityIntent

    object Refresh : ActivityIntent

    object Init : ActivityIntent

    object Open : ActivityIntent

    object Start : ActivityIntent

    object Retry : ActivityIntent

    object Dismiss : ActivityIntent

    object Pause : ActivityIntent

    object Resume : ActivityIntent

    object Stop: ActivityIntent

    data class CheckPointsProduct(val activityId: Int) : ActivityIntent

}
