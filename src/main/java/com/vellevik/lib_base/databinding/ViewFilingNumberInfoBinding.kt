/*
 * inflate builds the layout without a parent and hands its root to bind, which wraps it. The text
 * view is looked up once, when the binding is made.
 */
package com.vellevik.lib_base.databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.vellevik.lib_base.R

/**
 * View binding of layout view_filing_number_info.
 */
class ViewFilingNumberInfoBinding private constructor(private val rootView: FrameLayout) : ViewBinding {

    val tvFilingNumber: TextView = rootView.findViewById(R.id.tv_filing_number)

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): ViewFilingNumberInfoBinding = bind(inflater.inflate(R.layout.view_filing_number_info, null, false))

        @JvmStatic
        fun bind(rootView: View): ViewFilingNumberInfoBinding = ViewFilingNumberInfoBinding(rootView as FrameLayout)
    }
}
