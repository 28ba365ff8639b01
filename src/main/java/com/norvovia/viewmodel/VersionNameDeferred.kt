/*
 * Delegates to the view model's fetchVersionName and returns the version name string it produces.
 */
package com.norvovia.viewmodel

internal suspend fun NativeHomeViewModel.versionNameDeferred(): String =
    fetchVersionName()
