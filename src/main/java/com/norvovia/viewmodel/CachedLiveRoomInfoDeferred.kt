/*
 * Restores the live room info cached for the given zbid; the result may be null.
 */
package com.norvovia.viewmodel

import com.norvovia.bean.LiveRoomInfoBean
import com.norvovia.utils.AppDataCenter

internal suspend fun cachedLiveRoomInfoDeferred(zbid: String): LiveRoomInfoBean? =
    AppDataCenter.restoreLiveRoomInfo(zbid)
