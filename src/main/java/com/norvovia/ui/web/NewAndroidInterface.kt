package com.norvovia.ui.web

import android.content.Intent
import android.webkit.JavascriptInterface
import android.webkit.WebView
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.just.agentweb.AgentWeb
import com.norvovia.bean.H52PangolinPageUIBean
import com.vellevik.lib_base.utils.GsonUtils
import kotlinx.coroutines.launch
import org.json.JSONArray

/**
 * The JS bridge of the app's web pages (window.android). The page calls it off the main thread, so
 * every call that touches the UI is moved to the main thread.
 */
class NewAndroidInterface(
    private val fragment: BaseWebViewFragment<*, *>,
    private val scanLauncher: ActivityResultLauncher<Intent>
) {

    fun scan(): ActivityResultLauncher<Intent> = scanLauncher

    fun agentWeb(): AgentWeb? = webView()?.let { AgentWeb(it) }

    fun webView(): WebView? = fragment.getWebView()

    private fun onMain(block: FragmentActivity.() -> Unit) {
        val activity = fragment.activity ?: return
        activity.runOnUiThread { activity.block() }
    }

    /** Asks for the camera, then opens the QR scanner. */
    @JavascriptInterface
    fun scanCode() = onMain { onScanCodeTopic(this@NewAndroidInterface) }

    /** permissions: a JSON array of permission names; the page's callbackName(allGranted) hears the result. */
    @JavascriptInterface
    fun requestPermissions(permissions: String, promptMessage: String, callbackName: String?) = onMain {
        val names = JSONArray(permissions).let { array -> List(array.length()) { array.getString(it) } }
        requestPermissions(names, promptMessage, callbackName, this@NewAndroidInterface)
    }

    @JavascriptInterface
    fun openShortVideo() = onMain { openShortVideo() }

    /** data: {"pageName": "unlock" | "Collection"}. */
    @JavascriptInterface
    fun toPangolinUIPage(data: String) = onMain { toPangolinUIPage(GsonUtils.fromJson<H52PangolinPageUIBean>(data)) }

    /** isOpen: "1" subscribes to the room's notifications, anything else asks to cancel. */
    @JavascriptInterface
    fun setOpenSubscribeMsg(isOpen: String) = onMain { fragment.lifecycleScope.launch { fragment.setOpenSubscribeMsg(isOpen) } }

    @JavascriptInterface
    fun switchZBID(id: String) = com.norvovia.ui.web.switchZBID(id)

    /** params: {"username", "path", "miniprogramType", "orderId"}. */
    @JavascriptInterface
    fun jumpToMiniProgramPay(params: String?) = com.norvovia.ui.web.jumpToMiniProgramPay(params)

    @JavascriptInterface
    fun jumpWxApplet() = onMain { com.norvovia.ui.web.jumpWxApplet() }

    @JavascriptInterface
    fun jumpToAliPayByMiniProgramExt2() = onMain { com.norvovia.ui.web.jumpToAliPayByMiniProgramExt2() }
}
