/*
 * Fills the shared drama list from the backend's page of unlocked dramas.
 */
package vzan.live.chuan_shan_jia.activity

import android.content.Intent
import androidx.fragment.app.FragmentActivity
import vzan.live.chuan_shan_jia.api.PangolinManager

/** The dramas the user unlocked. */
class ShortPlayUnlockListActivity : ShortPlayListActivity() {

    companion object {
        fun newIntent(activity: FragmentActivity) = Intent(activity, ShortPlayUnlockListActivity::class.java)
    }

    /**
     * Hands the base class's paging params to upLockPage unchanged.
     */
    override suspend fun loadPage(params: MutableMap<String, String>) = PangolinManager.upLockPage(params)
}
