/*
 * Shows one page of dramas in a plain ListView; subclasses choose the backend call through
 * loadPage, and a tap starts the details screen with that drama's id.
 */
package vzan.live.chuan_shan_jia.activity

import android.os.Bundle
import android.widget.ArrayAdapter
import android.widget.ListView
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import com.vellevik.lib_base.network.BaseResponse
import com.vellevik.lib_base.utils.ToastUtil
import kotlinx.coroutines.launch
import vzan.live.chuan_shan_jia.bean.ShortPlayBean
import vzan.live.chuan_shan_jia.bean.ShortPlayListBean

/**
 * A list of the user's dramas; a tap opens the drama.
 */
abstract class ShortPlayListActivity : AppCompatActivity() {

    /**
     * Holds the beans in the same order as the adapter's rows, so a row's position indexes its
     * drama.
     */
    private val dramas = mutableListOf<ShortPlayBean>()

    abstract suspend fun loadPage(params: MutableMap<String, String>): BaseResponse<ShortPlayListBean?>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val list = ListView(this)
        setContentView(list)
        val adapter = ArrayAdapter<String>(this, android.R.layout.simple_list_item_1)
        list.adapter = adapter
        list.setOnItemClickListener { _, _, position, _ ->
            startActivity(ShortPlayDetailsActivity.createIntent(this, dramas[position].id))
        }
        lifecycleScope.launch {
            val page = loadPage(mutableMapOf("pageindex" to "1", "pagesize" to "50"))
            // A failed response shows its message but still falls through; with null data or a
            // null list nothing is added.
            if (!page.isSuccess()) ToastUtil.show(page.msg)
            dramas += page.data?.list.orEmpty()
            // A drama without a title is listed by its id.
            adapter.addAll(dramas.map { it.title ?: it.id.toString() })
        }
    }
}
