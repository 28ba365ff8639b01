/*
 * Plays one drama chosen by intent extras. createIntent writes dramaId, dramaIndex and
 * isPopupTVSeries, and lazy properties read them back with defaults 0, 1 and false. widget is
 * built from the first two. initView mounts the widget's fragment, or finishes when the ids are
 * not positive, and can open the episode panel after a delay through openDramaGallery.
 */
package vzan.live.chuan_shan_jia.activity

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import com.vellevik.lib_base.base.BaseActivity
import com.vellevik.lib_base.base.WindowStyleUtils
import com.vellevik.lib_base.utils.LogUtils
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import vzan.live.chuan_shan_jia.databinding.ActivityShortPlayDetailsBinding
import vzan.live.chuan_shan_jia.utils.DramaWidgetUtils
import vzan.live.chuan_shan_jia.utils.PangolinLoginUtils
import vzan.live.chuan_shan_jia.viewmodel.ShortPlayDetailsViewModel

class ShortPlayDetailsActivity : BaseActivity<ShortPlayDetailsViewModel, ActivityShortPlayDetailsBinding>() {

    companion object {
        const val TAG = "ShortPlayDetails ==>"
        fun createIntent(context: Context, dramaId: Long, dramaIndex : Int = 1, isPopupTVSeries : Boolean = false): Intent {
            return Intent(context, ShortPlayDetailsActivity::class.java).apply {
                // These keys must match the ones the lazy properties read.
                putExtra("dramaId", dramaId)
                putExtra("dramaIndex", dramaIndex)
                putExtra("isPopupTVSeries", isPopupTVSeries)
            }
        }
    }

    val dramaId by lazy {
        // A missing extra yields 0, which initView rejects by finishing.
        intent.getLongExtra("dramaId", 0L)
    }

    val dramaIndex by lazy {
        intent.getIntExtra("dramaIndex", 1)
    }

    val widget by lazy {
        // Used through ?. everywhere, so a null widget leads to an empty fallback Fragment and
        // gallery calls that do nothing.
        DramaWidgetUtils.newWidget(dramaId, dramaIndex)
    }

    val popupTVSeries by lazy {
        intent.getBooleanExtra("isPopupTVSeries", false)
    }

    override fun getViewModelClass(): Class<ShortPlayDetailsViewModel> {
        return ShortPlayDetailsViewModel::class.java
    }

    override fun createBinding(): ActivityShortPlayDetailsBinding {
        return ActivityShortPlayDetailsBinding.inflate(layoutInflater)
    }

    override fun initData() {
        PangolinLoginUtils.initLogin()
    }

    override fun initView() {
        WindowStyleUtils.setup(this, false, false)

        // Both values must be positive; for example, dramaId 0 from a missing extra closes the
        // activity.
        if (dramaId > 0 && dramaIndex > 0) {
            val pangleFragment = widget?.fragment ?: Fragment()
            LogUtils.log(TAG, "Fragment = ${pangleFragment.javaClass.simpleName}")
            
            supportFragmentManager.beginTransaction()
                .replace(getBinding().container.id, pangleFragment)
                .commitAllowingStateLoss()
            if (popupTVSeries) {
                // 延迟 2 秒后打开选集面板
                lifecycleScope.launch {
                    delay(2000)
                    openDramaGallery()
                }
            }
        } else {
            finish()
        }
    }

    fun openDramaGallery() {
        // 仅在短剧 Fragment 已挂载到容器时打开选集面板
        val fragment = supportFragmentManager.findFragmentById(getBinding().container.id)

        // If the empty fallback Fragment was mounted, widget is null and nothing opens.
        if (fragment != null) {
            widget?.openDramaGallery()
        }
    }
}
