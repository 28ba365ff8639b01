/*
 * Binds fragment_home_web: a FrameLayout root holding the pull-to-refresh layout, the page's
 * WebView and an error text. Each view is looked up once when bound. HomeWebFragment reaches them
 * through getBinding.
 */
package com.norvovia.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.norvovia.R
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * View binding of layout fragment_home_web.
 */
class FragmentHomeWebBinding private constructor(private val rootView: FrameLayout) : ViewBinding {

    val refreshLayout: SmartRefreshLayout = rootView.findViewById(R.id.refresh_layout)
    val webView: WebView = rootView.findViewById(R.id.web_view)
    val tvLoadError: TextView = rootView.findViewById(R.id.tv_load_error)

    override fun getRoot(): FrameLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentHomeWebBinding {
            // Inflates unattached so the returned view is the layout's root, then attaches it by
            // hand if asked; a null parent skips that.
            val root = inflater.inflate(R.layout.fragment_home_web, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): FragmentHomeWebBinding = FragmentHomeWebBinding(rootView as FrameLayout)
    }
}
