/*
 * Passes the given component list on to the view model's shop data loader, loadShopData.
 */
package com.norvovia.viewmodel

import com.norvovia.bean.TempJsonBean

internal suspend fun NativeHomeViewModel.shopDataJob(componentList: List<TempJsonBean>) {
    loadShopData(componentList)
}
