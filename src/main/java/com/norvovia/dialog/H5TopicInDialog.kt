/*
 * Shows a web page in a dialog fragment. newInstance stores only the URL in the arguments, and
 * onCreateView loads that URL into a fresh WebView with JavaScript on.
 */
package com.norvovia.dialog

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import com.norvovia.bean.HistoryTopicBean

/**
 * A dialog showing a topic's page.
 */
class H5TopicInDialog : DialogFragment() {

    companion object {
        fun newInstance(topic: HistoryTopicBean, url: String): H5TopicInDialog =
            H5TopicInDialog().apply { arguments = bundleOf("url" to url) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        WebView(requireContext()).apply {
            settings.javaScriptEnabled = true
            // Setting a plain WebViewClient keeps link navigation inside this WebView instead of
            // handing it to another app.
            webViewClient = WebViewClient()
            // The !! throws if the fragment was built without a url argument, as it is when not
            // made through newInstance.
            loadUrl(requireArguments().getString("url")!!)
        }
}
