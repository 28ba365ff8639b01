/*
 * Binds layout activity_short_play_details, whose root must be a FrameLayout; container is that
 * same root, so views added to it go straight under the root.
 */
package vzan.live.chuan_shan_jia.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import vzan.live.chuan_shan_jia.R

/**
 * View binding of layout activity_short_play_details.
 */
class ActivityShortPlayDetailsBinding private constructor(private val rootView: FrameLayout) : ViewBinding {

    val container: FrameLayout = rootView

    override fun getRoot(): FrameLayout = rootView

    companion object {
        /**
         * Inflates with no parent and without attaching, so the caller sets the root as content
         * itself.
         */
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityShortPlayDetailsBinding = bind(inflater.inflate(R.layout.activity_short_play_details, null, false))

        /**
         * The cast throws ClassCastException for any view but a FrameLayout.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityShortPlayDetailsBinding = ActivityShortPlayDetailsBinding(rootView as FrameLayout)
    }
}
