/*
 * Fills in the home page's parts of BaseWebViewFragment: the binding, the HomeViewModel class, the
 * WebView, the refresh layout and the error text. The start URL reaches the base class through the
 * ARG_URL argument set by newInstance.
 */
package com.norvovia.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import androidx.core.os.bundleOf
import com.norvovia.databinding.FragmentHomeWebBinding
import com.norvovia.ui.web.BaseWebViewFragment
import com.norvovia.viewmodel.HomeViewModel
import com.scwang.smart.refresh.layout.SmartRefreshLayout

/**
 * The home web page.
 */
class HomeWebFragment : BaseWebViewFragment<HomeViewModel, FragmentHomeWebBinding>() {

    companion object {
        fun newInstance(url: String) = HomeWebFragment().apply { arguments = bundleOf(ARG_URL to url) }
    }

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?) =
        FragmentHomeWebBinding.inflate(inflater, container, false)

    override fun getViewModelClass() = HomeViewModel::class.java

    /**
     * Returns null while the fragment has no view, so the base class's callers skip their work
     * instead of reaching a binding with no view.
     */
    override fun getWebView(): WebView? = view?.let { getBinding().webView }

    /**
     * Null without a view, for the same reason as getWebView.
     */
    override fun getRefreshLayout(): SmartRefreshLayout? = view?.let { getBinding().refreshLayout }

    override fun showLoadError(message: String) {
        // Unlike the two getters, this reads the binding with no view check.
        getBinding().tvLoadError.text = message
        getBinding().tvLoadError.visibility = View.VISIBLE
    }
}
