/*
 * Delegates to the view model's fetchUserInfo and returns its non-null native user info.
 */
package com.norvovia.viewmodel

import com.norvovia.bean.NativeUserInfoBean

internal suspend fun NativeHomeViewModel.userInfoDeferred(): NativeUserInfoBean =
    fetchUserInfo()
