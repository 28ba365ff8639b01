/*
 * Starts the home short video activity with the intent that the activity itself builds.
 */
package com.norvovia.ui.web

import androidx.fragment.app.FragmentActivity
import vzan.live.chuan_shan_jia.activity.HomeShortVideoActivity

/**
 * @Description: 打开短视频
 */
internal fun FragmentActivity.openShortVideo() {
    startActivity(HomeShortVideoActivity.createIntent(this))
}
