/*
 * Shows a topic from a HistoryTopicBean flow in an H5TopicInDialog over the fragment's activity.
 */
package com.norvovia.ui.web

import com.norvovia.bean.HistoryTopicBean
import com.norvovia.dialog.H5TopicInDialog
import kotlinx.coroutines.flow.FlowCollector

class TopicCollector(
    private val fragment: BaseWebViewFragment<*, *>
) : FlowCollector<HistoryTopicBean> {

    override suspend fun emit(value: HistoryTopicBean) {
        // Beans without a URL are dropped, and no dialog is shown.
        val url = value.url ?: return
        val fg = H5TopicInDialog.newInstance(value, url)
        fg.show(fragment.requireActivity().supportFragmentManager, "H5TopicInDialog")
    }
}
