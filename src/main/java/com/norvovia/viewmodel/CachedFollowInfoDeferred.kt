/*
 * Reads the follow info cached under the home_follow_info key as a FollowInfoBean; the result may
 * be null.
 */
package com.norvovia.viewmodel

import com.norvovia.bean.FollowInfoBean
import com.norvovia.utils.DataStoreUtils

internal suspend fun cachedFollowInfoDeferred(): FollowInfoBean? =
    DataStoreUtils.getObject("home_follow_info", FollowInfoBean::class.java)
