/*
 * Opens HomeActivity with MockBackend answering the viewing-history request the page makes on
 * open. Through Robolectric shadows it then drives HomeWebFragment's WebView: the loaded URL,
 * evaluated JavaScript, client callbacks and the "android" JavaScript interface. The instance
 * registers on EventBus to record every MessageEvent posted. Every activity built is kept in
 * opened, so closePages can destroy those still alive. Main-looper work runs through idle(), and
 * settle() polls for results that arrive from other threads.
 */
package com.norvovia.ui

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.PermissionRequest
import android.webkit.WebView
import androidx.appcompat.app.AppCompatActivity
import com.journeyapps.barcodescanner.CaptureActivity
import com.norvovia.R
import com.norvovia.api.MockBackend
import com.norvovia.dialog.H5TopicInDialog
import com.norvovia.ui.web.NewAndroidInterface
import com.norvovia.utils.WebViewConfig
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.EventBusUtils
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils
import java.time.Duration
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import vzan.live.chuan_shan_jia.activity.HomeShortVideoActivity
import vzan.live.chuan_shan_jia.activity.ShortPlayUnlockListActivity

/** The home web page as HomeActivity shows it: its flows, its clients and its JS bridge. */
@RunWith(RobolectricTestRunner::class)
class HomeWebPageTest {

    /**
     * Controllers of every activity built here, including ones a test builds itself, so teardown
     * can reach all of them.
     */
    private val opened = mutableListOf<org.robolectric.android.controller.ActivityController<*>>()
    private lateinit var home: HomeActivity
    /**
     * Appended on the posting thread by onEvent. JUnit makes a new instance per test, so it starts
     * empty each time.
     */
    private val events = mutableListOf<MessageEvent<*>>()

    @Subscribe
    fun onEvent(event: MessageEvent<*>) {
        events.add(event)
    }

    @Before
    fun openHome() {
        MockBackend.point()
        // Must be queued before the activity is built, because the page asks during setup; with
        // fail-fast, a later enqueue would leave that request with a 404.
        MockBackend.ok("[]") // the viewing history asked for when the page opens
        EventBusUtils.register(this)
        home = Robolectric.buildActivity(HomeActivity::class.java).setup().also { opened += it }.get()
        idle()
        // Consumes the history request, so a test's first request() returns a request of its own.
        MockBackend.request()
    }

    /** Pages left open would stay on the activity stack and the EventBus of the next test. */
    @After
    fun closePages() {
        EventBusUtils.unregister(this)
        // Skips controllers a test has already destroyed itself, as
        // accountChangeWithoutHomeInTheStackOnlyRestartsHome does with the home.
        opened.filter { !it.get().isDestroyed }.forEach { it.pause().stop().destroy() }
    }

    /**
     * Advances the paused main looper's clock by 100 ms, running every task that falls due in that
     * window.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * Every 10 ms it runs the looper and checks the condition, for at most 5 s; after that it
     * throws IllegalStateException "timed out".
     */
    private fun settle(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            idle()
        }
    }

    /**
     * Looks the fragment up by home_web_container; the cast fails for an activity that hosts it
     * under another id.
     */
    private fun page(activity: AppCompatActivity = home) =
        activity.supportFragmentManager.findFragmentById(R.id.home_web_container) as HomeWebFragment

    /**
     * Read again on each use, so it follows home after a test replaces it with a new activity.
     */
    private val webView: WebView get() = page().getWebView()!!

    /**
     * The object the page registered under the name "android", as the page's scripts would reach
     * it.
     */
    private val bridge get() = shadowOf(webView).getJavascriptInterface("android") as NewAndroidInterface

    private fun latestDialog() = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog

    @Test
    fun pageOpensAtTheSettingsUrlConfiguredAndInjectsThePerfScript() {
        assertEquals("http://127.0.0.1:8090/home?apptp=1", shadowOf(webView).lastLoadedUrl)
        // The shadow does not load pages, so onPageStarted is called by hand. The script arrives
        // asynchronously, hence settle.
        shadowOf(webView).webViewClient.onPageStarted(webView, "http://127.0.0.1:8090/home", null)
        settle { shadowOf(webView).lastEvaluatedJavascript?.contains("__perfMonitor") == true }
    }

    @Test
    fun intentDataFromWeChatOpensItsUrl() {
        // The ACTION_VIEW URL carries apptp=0; the page loads it with apptp=1 instead.
        val fromWeChat = android.content.Intent(android.content.Intent.ACTION_VIEW, Uri.parse("https://example.com/live?zbid=3&apptp=0"))
        home = Robolectric.buildActivity(HomeActivity::class.java, fromWeChat).setup().also { opened += it }.get()
        idle()
        assertEquals("https://example.com/live?zbid=3&apptp=1", shadowOf(webView).lastLoadedUrl)
    }

    @Test
    fun weChatLoginWithHomeInTheStackClearsTheTokenRestartsHomeAndTellsTheOthers() {
        // The home's subscriber reacts to code 655365; idle lets the work it posts run.
        EventBusUtils.post(MessageEvent(655365, 0, "code"))
        idle()
        assertEquals("localStorage.removeItem('Authorization');", shadowOf(webView).lastEvaluatedJavascript)
        assertEquals(HomeActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        // 655367 goes out here with the home in the stack, but not in the next test, where the
        // home is gone.
        assertTrue(events.any { it.code == 655367 })
        assertTrue(home.isFinishing)
    }

    @Test
    fun accountChangeWithoutHomeInTheStackOnlyRestartsHome() {
        // Destroys the home from setup, so the fragment below is hosted only by a plain
        // AppCompatActivity.
        opened.single().pause().stop().destroy()
        val other = Robolectric.buildActivity(AppCompatActivity::class.java).setup().also { opened += it }.get()
        // Set before the fragment is added, so its views inflate with the app theme.
        other.setTheme(R.style.AppTheme)
        other.supportFragmentManager.beginTransaction().add(android.R.id.content, HomeWebFragment.newInstance("https://example.com")).commitNow()
        EventBusUtils.post(MessageEvent(655365, 0, "code"))
        idle()
        assertEquals(HomeActivity::class.java.name, shadowOf(other).nextStartedActivity.component!!.className)
        assertTrue(events.none { it.code == 655367 })
        assertTrue(other.isFinishing)
    }

    @Test
    fun subscribeOnSavesTheRoomAsSubscribedAndOffAsksThenClearsIt() {
        // Makes room 3 current, which the subscription request then sends.
        bridge.switchZBID("3")
        // This queued reply is what the save returns, and the subscribe path announces 655368 once
        // it is stored.
        MockBackend.ok("""{"appid":"example_app_id","liveSubscribe":[{"zbId":"3","subscribeFlag":"1"}]}""")
        bridge.setOpenSubscribeMsg("1")
        idle()
        val on = JSONObject(MockBackend.request().body.readUtf8())
        assertEquals("1", on.getJSONArray("liveSubscribe").getJSONObject(0).getString("subscribeFlag"))
        // The announcement arrives asynchronously, so this polls instead of asserting at once.
        settle { events.any { it.code == 655368 } }

        MockBackend.ok("{}")
        bridge.setOpenSubscribeMsg("0")
        idle()
        // Turning off only asks first; the off request reaches the backend after this button.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick() // 取消订阅
        idle()
        val off = JSONObject(MockBackend.request().body.readUtf8())
        assertEquals("0", off.getJSONArray("liveSubscribe").getJSONObject(0).getString("subscribeFlag"))
    }

    @Test
    fun latestTopicWithUrlOpensInADialogAndOneWithoutUrlDoesNot() {
        val history = page().getViewModel().getTopicHistoryFlow()
        // A topic whose url is null opens no dialog.
        kotlinx.coroutines.runBlocking { history.emit(listOf(com.norvovia.bean.HistoryTopicBean(null))) }
        idle()
        assertNull(home.supportFragmentManager.findFragmentByTag("H5TopicInDialog"))
        kotlinx.coroutines.runBlocking { history.emit(listOf(com.norvovia.bean.HistoryTopicBean("https://example.com/topic/1"))) }
        idle()
        val dialog = home.supportFragmentManager.findFragmentByTag("H5TopicInDialog") as H5TopicInDialog
        // The dialog's root view is the WebView that loads the topic's url.
        assertEquals("https://example.com/topic/1", shadowOf(dialog.view as WebView).lastLoadedUrl)
    }

    @Test
    fun renderProcessGoneAsksToReloadOrShowsTheError() {
        val client = shadowOf(webView).webViewClient
        // A null detail is enough here. The first round takes the positive button, which reloads
        // the page's URL.
        client.onRenderProcessGone(webView, null)
        idle()
        latestDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        assertEquals("http://127.0.0.1:8090/home?apptp=1", shadowOf(webView).lastLoadedUrl)

        client.onRenderProcessGone(webView, null)
        idle()
        // The negative button leaves the page as it is, with a toast and the load-error view
        // shown.
        latestDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        idle()
        assertEquals("页面加载异常，请手动刷新", ShadowToast.getTextOfLatestToast())
        assertEquals(View.VISIBLE, page().getBinding().tvLoadError.visibility)
    }

    /**
     * A minimal PermissionRequest that records what the chrome client grants or denies.
     */
    private class Request(private val asked: Array<String>) : PermissionRequest() {
        var granted: Array<String>? = null
        var denied = false
        override fun getOrigin(): Uri = Uri.parse("https://example.com")
        override fun getResources() = asked
        override fun grant(resources: Array<String>) { granted = resources }
        override fun deny() { denied = true }
    }

    @Test
    fun onlyProtectedMediaIsGranted() {
        val media = Request(arrayOf(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID, PermissionRequest.RESOURCE_VIDEO_CAPTURE))
        val camera = Request(arrayOf(PermissionRequest.RESOURCE_VIDEO_CAPTURE))
        shadowOf(webView).webChromeClient!!.onPermissionRequest(media)
        shadowOf(webView).webChromeClient!!.onPermissionRequest(camera)
        idle()
        // From the mixed request only the protected-media id is granted; video capture is dropped,
        // not the whole request denied.
        assertEquals(listOf(PermissionRequest.RESOURCE_PROTECTED_MEDIA_ID), media.granted!!.toList())
        assertTrue(camera.denied)
    }

    @Test
    fun pullToRefreshReloadsThePageAndFinishes() {
        val refresh = page().getRefreshLayout()!!
        // autoRefresh returns true when it has started a refresh.
        assertTrue(refresh.autoRefresh())
        // Thirty 100 ms steps give the refresh layout about 3 s of looper clock to reload and
        // finish.
        repeat(30) { idle() }
        assertEquals(1, shadowOf(webView).reloadInvocations)
        assertEquals(com.scwang.smart.refresh.layout.constant.RefreshState.None, refresh.state)
    }

    @Test
    fun bridgeOpensScannerAndPagesAndReportsPermissions() {
        // With camera already granted, scanCode and requestPermissions resolve without a system
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA)
        bridge.scanCode()
        idle()
        assertEquals(CaptureActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)

        bridge.requestPermissions("""["android.permission.CAMERA"]""", "需要相机", "onGranted")
        idle()
        // With the permission held, the named callback is called with true through a javascript:
        // URL.
        assertEquals("javascript:onGranted(true)", shadowOf(webView).lastEvaluatedJavascript)
        bridge.requestPermissions("""["android.permission.CAMERA"]""", "需要相机", null)
        idle()
        // A null callback evaluates nothing new, so the last script stays the one from before.
        assertEquals("javascript:onGranted(true)", shadowOf(webView).lastEvaluatedJavascript)

        bridge.openShortVideo()
        idle()
        assertEquals(HomeShortVideoActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        bridge.toPangolinUIPage("""{"pageName":"unlock"}""")
        idle()
        assertEquals(ShortPlayUnlockListActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        bridge.toPangolinUIPage("""{"pageName":""}""")
        idle()
        // nextStartedActivity removes what it returns, so null here means the empty pageName
        // started nothing since the last read.
        assertNull(shadowOf(home).nextStartedActivity)
    }

    @Test
    fun bridgeSwitchesRoomStartsMiniProgramPayAndToastsWhatIsNotInstalled() {
        bridge.switchZBID("8")
        // switchZBID writes through to LiveRoomNotificationUtils before it returns.
        assertEquals("8", LiveRoomNotificationUtils.getZbId())
        bridge.jumpToMiniProgramPay("""{"username":"gh_1","path":"pages/pay","orderId":"A1"}""")
        assertEquals("A1", WebViewConfig.orderId)
        bridge.jumpWxApplet()
        idle()
        // No WeChat or Alipay is installed in the Robolectric environment, so both jumps end in
        // their not-installed toasts.
        assertEquals("没有检测到安装微信", ShadowToast.getTextOfLatestToast())
        bridge.jumpToAliPayByMiniProgramExt2()
        idle()
        assertEquals("支付宝未安装", ShadowToast.getTextOfLatestToast())
    }
}
