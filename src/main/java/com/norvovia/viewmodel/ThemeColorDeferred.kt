/*
 * Delegates to the view model's fetchThemeColor and returns the theme color string it produces.
 */
package com.norvovia.viewmodel

internal suspend fun NativeHomeViewModel.themeColorDeferred(): String =
    fetchThemeColor()
