// Stand-in for the short-drama SDK (not served by any registry; a video renderer): it plays nothing. Its
// drama page says which drama and episode it would play, its gallery lists the episodes, and its feed
// page stands for the short-video feed.
package com.pangolin.drama

import android.app.AlertDialog
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment

object DramaSdk {

    private var loggedIn = false

    fun isLoggedIn(): Boolean = loggedIn

    fun login(sign: Any?) {
        loggedIn = true
    }

    fun createDramaWidget(dramaId: Long, index: Int): DramaWidget = DramaWidget(DramaFragment.newInstance(dramaId, index))

    fun createVideoFeedFragment(): Fragment = VideoFeedFragment()
}

class DramaWidget(val fragment: DramaFragment) {

    fun openDramaGallery() = fragment.openGallery()
}

class DramaFragment : Fragment() {

    companion object {
        const val EPISODES = 20

        fun newInstance(dramaId: Long, index: Int) = DramaFragment().apply { arguments = bundleOf("dramaId" to dramaId, "index" to index) }
    }

    private var label: TextView? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply { gravity = Gravity.CENTER }.also { label = it; play(requireArguments().getInt("index")) }

    private fun play(index: Int) {
        requireArguments().putInt("index", index)
        label?.text = "短剧 ${requireArguments().getLong("dramaId")} · 第${index}集"
    }

    fun openGallery() {
        AlertDialog.Builder(requireContext())
            .setTitle("选集")
            .setItems(Array(EPISODES) { "第${it + 1}集" }) { _, which -> play(which + 1) }
            .show()
    }
}

class VideoFeedFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        TextView(requireContext()).apply { gravity = Gravity.CENTER; text = "短视频" }
}
