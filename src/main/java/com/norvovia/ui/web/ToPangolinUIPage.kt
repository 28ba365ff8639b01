/*
 * Opens a native short play page chosen by the page name that the web layer sends.
 */
package com.norvovia.ui.web

import androidx.fragment.app.FragmentActivity
import com.norvovia.bean.H52PangolinPageUIBean
import vzan.live.chuan_shan_jia.activity.ShortPlayCollectionListActivity
import vzan.live.chuan_shan_jia.activity.ShortPlayUnlockListActivity

/**
 * @Description: ui层处理短剧收藏和周期解锁
 */
internal fun FragmentActivity.toPangolinUIPage(data: H52PangolinPageUIBean?) {
    // A null bean or a null or empty name returns early. Any other unmatched name, such as
    // "collection" in lower case, opens nothing.
    when (data?.pageName) {
        null, "" -> return
        "unlock" -> startActivity(ShortPlayUnlockListActivity.newIntent(this))
        "Collection" -> startActivity(ShortPlayCollectionListActivity.newIntent(this))
    }
}
