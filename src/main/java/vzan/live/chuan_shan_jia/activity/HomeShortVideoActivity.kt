/*
 * Hosts a single HomeShortVideoFragment full screen. createIntent builds the launch intent, and
 * initView puts the lazily created fragment into fragment_container. onApplyWindowInsets pads the
 * root view around the system bars.
 */
package vzan.live.chuan_shan_jia.activity

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.view.WindowInsetsCompat
import com.vellevik.lib_base.base.BaseActivity
import com.vellevik.lib_base.base.BaseViewModel
import vzan.live.chuan_shan_jia.R
import vzan.live.chuan_shan_jia.databinding.ActivityShortVideoHomeBinding
import vzan.live.chuan_shan_jia.fragments.HomeShortVideoFragment

class HomeShortVideoActivity : BaseActivity<BaseViewModel, ActivityShortVideoHomeBinding>() {

    // 懒加载 Fragment
    val fragment by lazy { HomeShortVideoFragment.create() }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, HomeShortVideoActivity::class.java)
        }
    }

    override fun getViewModelClass(): Class<BaseViewModel> = BaseViewModel::class.java

    override fun createBinding(): ActivityShortVideoHomeBinding = ActivityShortVideoHomeBinding.inflate(layoutInflater)

    override fun initView() {
        // commitNow runs the transaction at once, so the fragment is attached when initView
        // returns; the AllowingStateLoss variant does not throw if state was already saved.
        supportFragmentManager.beginTransaction()
            .replace(R.id.fragment_container, fragment)
            .commitNowAllowingStateLoss()
    }

    override fun initData() {
    }

    // 左、右、底部按系统栏留出间距，顶部不留
    override fun onApplyWindowInsets(
        v: View,
        insets: WindowInsetsCompat
    ): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // Example: insets left 0, right 0, top 80, bottom 48 give padding (0, 0, 0, 48), so
        // content draws under the status bar.
        v.setPadding(systemBars.left, 0, systemBars.right, systemBars.bottom)
        // The insets are returned as they came in, not consumed, so child views still receive
        // them.
        return insets
    }
}
