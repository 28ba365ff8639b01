/*
 * Binds layout activity_short_video_home by its FrameLayout root only; it exposes no child views.
 */
package vzan.live.chuan_shan_jia.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import vzan.live.chuan_shan_jia.R

/**
 * View binding of layout activity_short_video_home.
 */
class ActivityShortVideoHomeBinding private constructor(private val rootView: FrameLayout) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * With a null parent the root's layout params from XML are not applied until it is added
         * somewhere.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityShortVideoHomeBinding = bind(inflater.inflate(R.layout.activity_short_video_home, null, false))

        /**
         * Throws ClassCastException for any view but a FrameLayout.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityShortVideoHomeBinding = ActivityShortVideoHomeBinding(rootView as FrameLayout)
    }
}
