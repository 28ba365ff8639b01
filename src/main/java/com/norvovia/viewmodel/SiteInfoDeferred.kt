/*
 * Delegates to the view model's fetchSiteInfo and returns its non-null site info module.
 */
package com.norvovia.viewmodel

import com.norvovia.bean.SiteInfoModuleBean

internal suspend fun NativeHomeViewModel.siteInfoDeferred(): SiteInfoModuleBean =
    fetchSiteInfo()
