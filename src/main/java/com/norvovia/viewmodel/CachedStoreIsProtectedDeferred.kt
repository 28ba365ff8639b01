/*
 * Reads the stored home_store_is_protected flag, passing false as its default; the result is
 * nullable.
 */
package com.norvovia.viewmodel

import com.norvovia.utils.DataStoreUtils

internal suspend fun cachedStoreIsProtectedDeferred(): Boolean? =
    DataStoreUtils.getBoolean("home_store_is_protected", false)
