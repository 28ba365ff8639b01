/*
 * Stores the given id in the shared LiveRoomNotificationUtils.switchZBID.
 */
package com.norvovia.ui.web

import com.vellevik.lib_base.utils.LiveRoomNotificationUtils

fun switchZBID(id:String){
    LiveRoomNotificationUtils.switchZBID = id
}
