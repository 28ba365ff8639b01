/*
 * Hosts the drama SDK's video feed fragment as a child, inside a frame built in code with the
 * short_video_feed id.
 */
package vzan.live.chuan_shan_jia.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.fragment.app.Fragment
import com.pangolin.drama.DramaSdk
import vzan.live.chuan_shan_jia.R

/**
 * The short-video feed: the drama SDK's feed page.
 */
class HomeShortVideoFragment : Fragment() {

    companion object {
        fun create(): Fragment = HomeShortVideoFragment()
    }

    /**
     * That id lets the child transaction and state restore find this container.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        FrameLayout(requireContext()).apply { id = R.id.short_video_feed }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Only on a fresh creation: after a restore the child fragment manager brings the feed
        // back itself, and replacing again would make a new one.
        if (savedInstanceState == null) {
            childFragmentManager.beginTransaction().replace(R.id.short_video_feed, DramaSdk.createVideoFeedFragment()).commit()
        }
    }
}
