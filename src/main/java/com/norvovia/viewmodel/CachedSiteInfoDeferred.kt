/*
 * Reads the cached site info module from the site info store; it may be null.
 */
package com.norvovia.viewmodel

import com.norvovia.bean.SiteInfoModuleBean
import com.norvovia.utils.SiteInfoDataStore

internal suspend fun cachedSiteInfoDeferred(): SiteInfoModuleBean? =
    SiteInfoDataStore.getSiteInfo()
