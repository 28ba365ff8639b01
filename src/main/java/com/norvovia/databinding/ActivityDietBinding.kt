/*
 * Wraps the FrameLayout root of activity_diet. The layout is inflated with no parent. bind throws
 * ClassCastException if given a view that is not a FrameLayout.
 */
package com.norvovia.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.viewbinding.ViewBinding
import com.norvovia.R

/**
 * View binding of layout activity_diet.
 */
class ActivityDietBinding private constructor(private val rootView: FrameLayout) : ViewBinding {

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ActivityDietBinding = bind(inflater.inflate(R.layout.activity_diet, null, false))

        /**
         * The cast is unchecked beyond the type, so any FrameLayout is accepted.
         */
        @JvmStatic
        fun bind(rootView: View): ActivityDietBinding = ActivityDietBinding(rootView as FrameLayout)
    }
}
