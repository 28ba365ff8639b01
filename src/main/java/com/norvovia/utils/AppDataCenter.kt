/*
 * Each room's info is kept as JSON under its own key, "live_room_info_" plus the zbid, so saving
 * one room leaves the others in place.
 */
package com.norvovia.utils

import com.norvovia.bean.LiveRoomInfoBean

/**
 * The live rooms' info, cached per room.
 */
object AppDataCenter {

    suspend fun saveLiveRoomInfo(zbid: String, info: LiveRoomInfoBean) = DataStoreUtils.putObject("live_room_info_$zbid", info)

    suspend fun restoreLiveRoomInfo(zbid: String): LiveRoomInfoBean? =
        DataStoreUtils.getObject("live_room_info_$zbid", LiveRoomInfoBean::class.java)
}
