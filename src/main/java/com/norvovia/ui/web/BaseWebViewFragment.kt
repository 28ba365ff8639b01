/*
 * Runs a web page inside a fragment and ties its events to coroutine flows. initView configures
 * the WebView: JavaScript and DOM storage, the android bridge, page start and finish, renderer
 * loss, permission requests and pull-to-refresh. initObserver starts one view-scoped collector per
 * flow, then loads the page once the URL is configured. Account changes arrive from EventBus,
 * refreshes from the refresh layout, and scan results from the launcher registered in onCreate.
 * The ARG_URL argument is used only while the view model holds no original URL.
 */
package com.norvovia.ui.web

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.PermissionRequest
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.viewbinding.ViewBinding
import com.journeyapps.barcodescanner.ScanIntentResult
import com.just.agentweb.AgentWeb
import com.norvovia.viewmodel.HomeViewModel
import com.norvovia.viewmodel.getTopicViewingHistory
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import com.vellevik.lib_base.base.BaseFragment
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.EventBusUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.mapNotNull
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * A web page of the app, at its view model's URL, with the JS bridge NewAndroidInterface ("android").
 * The page's flows and the collectors that handle them are joined in initView.
 */
abstract class BaseWebViewFragment<VM : HomeViewModel, VB : ViewBinding> : BaseFragment<VM, VB>() {

    companion object {
        /**
         * Key of the start URL in the fragment's arguments, read in initView.
         */
        const val ARG_URL = "url"
    }

    val logTag = "WebView ==>"

    /** Set by the page through the bridge (setOpenSubscribeMsg). */
    val subscribeMsgState = MutableSharedFlow<Boolean>()

    /** A WeChat login (event 655365 with 0) changes the account. */
    private val accountChanges = MutableSharedFlow<Boolean>()

    /** Pull-to-refresh. */
    private val refreshRequests = MutableSharedFlow<Boolean>()

    /** The URL is configured once, when the page is shown. */
    private val urlConfig: Flow<Boolean> = flowOf(true)

    private var perfScript: String? = null
    /**
     * Registered in onCreate, since registering after the fragment is created throws; the bridge
     * receives it in initView.
     */
    private lateinit var scanLauncher: ActivityResultLauncher<Intent>

    abstract fun getWebView(): WebView?

    abstract fun getRefreshLayout(): SmartRefreshLayout?

    abstract fun showLoadError(message: String)

    fun cachePerfScript(script: String?) {
        perfScript = script
    }

    /** Reloads the page; force loads its URL afresh. */
    fun reloadPage(force: Boolean = false) {
        // Does nothing without a WebView or a URL. If the WebView shows page A and the view model
        // holds page B, loadUrl(B) runs even without force. If both are A, reload() reruns the
        // page unless force asks for a fresh loadUrl.
        val webView = getWebView() ?: return
        val url = getViewModel().getUrl() ?: return
        if (force || webView.url != url) webView.loadUrl(url) else webView.reload()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The result can arrive after the view is gone, so the WebView is looked up at delivery
        // time. The result is dropped when there is no scanned text or getWebView returns null.
        scanLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            val text = ScanIntentResult.parseActivityResult(result.resultCode, result.data).contents ?: return@registerForActivityResult
            // Wraps the current WebView in AgentWeb only to call the page's onScanCodeResult with
            // the scanned text.
            getWebView()?.let { AgentWeb(it).jsAccessEntrace.quickCallJs("onScanCodeResult", text) }
        }
        // Registered for the fragment's whole life, not just its view, so events can arrive while
        // there is no view; onDestroy undoes it.
        EventBusUtils.register(this)
    }

    override fun onDestroy() {
        EventBusUtils.unregister(this)
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: MessageEvent<*>) {
        // data is compared by equals, so an Int 0 matches but a Long 0 or the string "0" does not.
        // With no active collector the emitted value is dropped.
        if (event.code == 655365 && event.data == 0) lifecycleScope.launch { accountChanges.emit(true) }
    }

    override fun initView() {
        // The argument is read only when the view model holds no original URL, so a URL already in
        // the view model is kept.
        if (getViewModel().getOriginalUrl() == null) getViewModel().setOriginalUrl(arguments?.getString(ARG_URL))
        // Without a WebView the rest of the setup, the refresh listener included, is skipped.
        val webView = getWebView() ?: return
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // The page reaches the bridge as the JavaScript global android; the bridge gets this
        // fragment and the scan launcher.
        webView.addJavascriptInterface(NewAndroidInterface(this, scanLauncher), "android")
        webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                // Loading is set on every page start, redirects and reloads included, and cleared
                // in onPageFinished.
                getViewModel().loading.value = true
                // The injector runs in the view's lifecycle scope and is cancelled with the view.
                viewLifecycleOwner.lifecycleScope.launch { PageStartedJsInjector(this@BaseWebViewFragment).run() }
            }

            override fun onPageFinished(view: WebView?, url: String?) {
                getViewModel().dismissLoading()
            }

            override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
                RenderProcessGoneHandler(this@BaseWebViewFragment).handle()
                // Returning true tells WebView the loss was handled, so the app process is not
                // killed; the WebView whose renderer died cannot be used again.
                return true
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            override fun onPermissionRequest(request: PermissionRequest) {
                // The request is handed over as received, and the granter works in the view's
                // coroutine scope.
                PermissionRequestGranter(this@BaseWebViewFragment, request).grant(viewLifecycleOwner.lifecycleScope)
            }
        }
        getRefreshLayout()?.setOnRefreshListener {
            viewLifecycleOwner.lifecycleScope.launch {
                // Both steps share one coroutine. emit suspends until every active collector takes
                // the value, so SmartRefreshDelay starts only after RefreshCollector has received
                // it.
                refreshRequests.emit(true)
                SmartRefreshDelay(this@BaseWebViewFragment).refresh()
            }
        }
    }

    override fun initObserver() {
        // The collection is view-scoped like the others, but the collector is also given the
        // fragment's own scope.
        collect(accountChanges, AccountChangeCollector(this, lifecycleScope))
        collect(refreshRequests, RefreshCollector(this))
        collect(subscribeMsgState, SubscribeCollector(this))
        // Only the first topic of each non-empty history list reaches TopicCollector; empty lists
        // are dropped by mapNotNull.
        collect(getViewModel().getTopicHistoryFlow().mapNotNull { it.firstOrNull() }, TopicCollector(this))
        viewLifecycleOwner.lifecycleScope.launch {
            // urlConfig emits one true and completes, so this collect returns after
            // UrlConfigCollector has handled it, and only then does the forced reload load the
            // view model's URL.
            urlConfig.collect(UrlConfigCollector(this@BaseWebViewFragment))
            reloadPage(true)
            // The latest topic the user watched is offered when the page opens.
            getViewModel().getTopicViewingHistory(1, 1)
        }
    }

    private fun <T> collect(flow: Flow<T>, collector: FlowCollector<T>) {
        // Every collector is cancelled when the view is destroyed and restarted when initObserver
        // runs for a new view. The shared flows keep no replay, so values emitted while no view
        // exists are lost.
        viewLifecycleOwner.lifecycleScope.launch { flow.collect(collector) }
    }
}
