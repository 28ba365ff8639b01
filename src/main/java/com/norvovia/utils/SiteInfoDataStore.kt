/*
 * Holds one copy under the key "site_info": each save replaces the last one, and a read before any
 * save gives null.
 */
package com.norvovia.utils

import com.norvovia.bean.SiteInfoModuleBean

/**
 * The last site info fetched.
 */
object SiteInfoDataStore {

    suspend fun saveSiteInfo(info: SiteInfoModuleBean) = DataStoreUtils.putObject("site_info", info)

    suspend fun getSiteInfo(): SiteInfoModuleBean? = DataStoreUtils.getObject("site_info", SiteInfoModuleBean::class.java)
}
