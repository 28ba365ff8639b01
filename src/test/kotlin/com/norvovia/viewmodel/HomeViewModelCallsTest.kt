/*
 * Calls HomeViewModel's suspend functions inside runBlocking, with responses queued on
 * MockBackend. It checks the request bodies and paths, the SharedPreferences files the results
 * land in, the view model's flows and the EventBus events it posts. The instance is subscribed to
 * EventBus only between setUp and tearDown.
 */
package com.norvovia.viewmodel

import android.content.Context
import com.norvovia.api.MockBackend
import com.vellevik.lib_base.bean.LiveSubscribeBean
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.bean.MsgSettingBean
import com.vellevik.lib_base.utils.EventBusUtils
import com.vellevik.lib_base.utils.VzanSPUtils
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.greenrobot.eventbus.Subscribe
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

/** HomeViewModel's backend calls against a local mock backend. */
@RunWith(RobolectricTestRunner::class)
class HomeViewModelCallsTest {

    private val app = RuntimeEnvironment.getApplication()
    private val viewModel = HomeViewModel()
    private val events = mutableListOf<MessageEvent<*>>()
    /**
     * Server request count when this instance is made; JUnit makes one per test, so the difference
     * counts only this test's requests.
     */
    private val requestsBefore = MockBackend.server.requestCount

    @Subscribe
    fun onEvent(event: MessageEvent<*>) {
        events.add(event)
    }

    @Before
    fun setUp() {
        MockBackend.point()
        EventBusUtils.register(this)
    }

    @After
    fun tearDown() = EventBusUtils.unregister(this)

    private fun prefs(name: String) = app.getSharedPreferences(name, Context.MODE_PRIVATE)

    @Test
    fun mallSwitchIsSavedThenTheRoomsNavigationSetting() = runBlocking {
        MockBackend.ok("""{"mallUrl":"https://mall","id":"9"}""")
        MockBackend.ok("""{"isYimayun":false,"isNative":1,"personalCenterIsNative":0}""")
        // Set to true so the check below shows that the call resets it.
        viewModel.loading.value = true
        viewModel.isAppMallOpen("3")
        assertEquals("3", JSONObject(MockBackend.request().body.readUtf8()).getString("zbid"))
        // The id 9 from the first reply is the one the navigation request asks for.
        assertEquals("/getBottomNaviSetting?zbId=9", MockBackend.request().path)
        assertFalse(viewModel.loading.value)
        assertEquals("9", prefs("live_room").getString("shop_id", null))
        // isNative 1 is stored as true, and personalCenterIsNative 0 as false.
        assertTrue(prefs("vzan_sp").getBoolean("home_native", false))
        assertFalse(prefs("vzan_sp").getBoolean("personal_center_native", true))
    }

    @Test
    fun demoModeAsksForRoomZeroAndSavesAFixedNavigationSetting() = runBlocking {
        // commit writes before returning, so the flag is in place when isAppMallOpen reads it.
        prefs("vzan_sp").edit().putBoolean("is_demo", true).commit()
        MockBackend.ok("""{"mallUrl":null,"id":"9"}""")
        viewModel.isAppMallOpen("3")
        val sent = JSONObject(MockBackend.request().body.readUtf8())
        assertEquals("0", sent.getString("zbid"))
        assertEquals("1", sent.getString("isDemo"))
        // In demo mode a fixed navigation setting is stored and no second request is made, as the
        // count below shows.
        assertEquals("""{"isYimayun":false}""", prefs("live_room").getString("bottom_navi_setting", null))
        assertEquals(1, MockBackend.server.requestCount - requestsBefore)
    }

    @Test
    fun savedMessageSettingIsKeptTaggedAndAnnounced() = runBlocking {
        MockBackend.ok("""{"appid":"example_app_id","liveSubscribe":[{"zbId":"3","subscribeFlag":"1"},{"zbId":"4","subscribeFlag":"0"}]}""")
        // The list from the reply, not the one passed in, is what ends up stored: two rooms
        // against one.
        viewModel.saveMsgSetting(MsgSettingBean(liveSubscribe = listOf(LiveSubscribeBean("3", "1"))))
        assertEquals("example_app_id", JSONObject(MockBackend.request().body.readUtf8()).getString("appid"))
        assertEquals(2, VzanSPUtils.getMsgSetting()!!.liveSubscribe!!.size)
        // Only room 3 has subscribeFlag 1, so it alone becomes a push tag.
        assertEquals(setOf("3"), prefs("jpush").getStringSet("tags", null))
        assertTrue(events.any { it.code == 655368 })
    }

    @Test
    fun viewingHistoryIsEmittedOrItsErrorShown() = runBlocking {
        MockBackend.ok("""[{"url":"https://example.com/topic/1"}]""")
        viewModel.getTopicViewingHistory(1, 10)
        assertEquals("10", JSONObject(MockBackend.request().body.readUtf8()).getString("pagesize"))
        // replayCache gives the last emitted list without starting a collector.
        assertEquals("https://example.com/topic/1", viewModel.getTopicHistoryFlow().replayCache.single().single().url)

        // A success:false envelope, sent with HTTP 200, still takes the error path.
        MockBackend.enqueue(MockResponse().setBody("""{"success":false,"code":"401","msg":"请先登录"}"""))
        viewModel.getTopicViewingHistory(2, 10)
        assertEquals("请先登录", viewModel.getErrorMsgFlow().replayCache.single())
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun pushResumesAfterTheDelay() = runBlocking {
        // The call suspends through its delay, so push has resumed by the time it returns.
        viewModel.resumePushAfterDelay()
        assertFalse(prefs("jpush").getBoolean("stopped", true))
    }
}
