/*
 * Passes the given component list on to the view model's points mall loader, loadPointsMallData.
 */
package com.norvovia.viewmodel

import com.norvovia.bean.TempJsonBean

internal suspend fun NativeHomeViewModel.pointsMallDataJob(componentList: List<TempJsonBean>) {
    loadPointsMallData(componentList)
}
