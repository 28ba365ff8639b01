/*
 * Runs WXEntryActivity and WXPayEntryActivity on intents made the way WeChat makes them, by
 * letting the OpenSDK's MMessageActV2 build and start the intent. The tests then check the
 * EventBus events, toasts, started activities and finishing that follow. The test instance itself
 * is the subscriber: it registers before each test and collects every MessageEvent into events.
 */
package com.galrotix.nanjing.wxapi

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.norvovia.ui.HomeActivity
import com.tencent.mm.opensdk.channel.MMessageActV2
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.modelmsg.SendAuth
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelpay.PayResp
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.utils.EventBusUtils
import org.greenrobot.eventbus.Subscribe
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
import org.robolectric.shadows.ShadowToast

/** WeChat's callbacks as WeChat delivers them: an intent made by the OpenSDK's own channel. */
@RunWith(RobolectricTestRunner::class)
class WXEntryActivityTest {

    /**
     * Filled by onEvent as events are posted; each test reads it after its activity has been set
     * up.
     */
    private val events = mutableListOf<MessageEvent<*>>()

    @Subscribe
    fun onEvent(event: MessageEvent<*>) {
        events.add(event)
    }

    @Before
    fun subscribe() = EventBusUtils.register(this)

    /**
     * Unregistering ends this instance's subscription, so a later test's events are not collected
     * here.
     */
    @After
    fun unsubscribe() = EventBusUtils.unregister(this)

    /** The intent WeChat sends to the app's entry activity (made by the SDK's channel, with WeChat's token), carrying the bundle. */
    private fun fromWeChat(entry: Class<out Activity>, bundle: Bundle): Intent {
        val app = RuntimeEnvironment.getApplication()
        // send starts the activity through the app context; Robolectric only records it, so the
        // intent is taken back from the shadow.
        MMessageActV2.send(app, MMessageActV2.Args().apply {
            targetPkgName = app.packageName
            targetClassName = entry.name
            this.bundle = bundle
        })
        // The token extra goes on the recorded intent before the entry activity is built from it.
        return shadowOf(app).nextStartedActivity.putExtra("wx_token_key", "com.tencent.mm.openapi.token")
    }

    private fun deliver(resp: BaseResp, entry: Class<out Activity> = WXEntryActivity::class.java): Activity {
        // Serialises the response with the SDK's own toBundle.
        val bundle = Bundle().also { resp.toBundle(it) }
        // setup runs the activity through create and resume, so it has handled the intent before
        // this returns.
        return Robolectric.buildActivity(entry, fromWeChat(entry, bundle)).setup().get()
    }

    /**
     * Keeps only the events posted under code 655365, the ones the login tests read.
     */
    private fun authEvents() = events.filter { it.code == 655365 }

    @Test
    fun authorisedLoginPostsItsCodeAndFinishes() {
        val activity = deliver(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; code = "auth-code" })
        val event = authEvents().single()
        // A successful login posts data 0 with the code as the message.
        assertEquals(0, event.data)
        assertEquals("auth-code", event.message)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun deniedOrCancelledLoginPostsMinusOne() {
        deliver(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_AUTH_DENIED })
        deliver(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_USER_CANCEL })
        // Each failure posts its own event with -1.
        assertEquals(listOf(-1, -1), authEvents().map { it.data })
    }

    private fun showMessage(ext: String?): Intent {
        val req = ShowMessageFromWX.Req().apply { message = WXMediaMessage().apply { messageExt = ext } }
        val bundle = Bundle().also { req.toBundle(it) }
        val activity = Robolectric.buildActivity(WXEntryActivity::class.java, fromWeChat(WXEntryActivity::class.java, bundle)).setup().get()
        // The entry activity starts the next activity, and that recorded intent is what the tests
        // check.
        return shadowOf(activity).nextStartedActivity
    }

    @Test
    fun messageFromWeChatOpensHomeWithItsUriOrWithoutOne() {
        val home = showMessage("https://example.com/live?zbid=3")
        assertEquals(HomeActivity::class.java.name, home.component!!.className)
        assertEquals("https://example.com/live?zbid=3", home.dataString)
        val plain = showMessage(null)
        assertEquals(HomeActivity::class.java.name, plain.component!!.className)
        // Without an extra, HomeActivity starts with no data.
        assertNull(plain.data)
    }

    @Test
    fun miniProgramResultIsOnlyLoggedAndEveryResponseIsPosted() {
        val resp = WXLaunchMiniProgram.Resp().apply { errCode = BaseResp.ErrCode.ERR_OK; extMsg = "paid" }
        deliver(resp)
        // A mini-program result gives no login event and no toast.
        assertTrue(authEvents().isEmpty())
        assertNull(ShadowToast.getLatestToast())
        // The whole response is posted as data under code 655361, and single also proves it is
        // posted once.
        assertEquals("paid", (events.single { it.code == 655361 }.data as WXLaunchMiniProgram.Resp).extMsg)
    }

    @Test
    fun errorCodeShowsItsToast() {
        deliver(SendAuth.Resp().apply { errCode = BaseResp.ErrCode.ERR_BAN })
        // The toast carries the SDK's error code -6 in brackets; the response is still posted once
        // under 655361.
        assertEquals("微信登录失败: 被屏蔽所有操作，可能由于签名不正确或无权(-6)", ShadowToast.getTextOfLatestToast())
        assertEquals(1, events.count { it.code == 655361 })
    }

    @Test
    fun payResultReachesTheApp() {
        // Pay results go through WXPayEntryActivity, and the PayResp arrives as the posted data.
        val activity = deliver(PayResp().apply { errCode = BaseResp.ErrCode.ERR_OK; prepayId = "prepay-1" }, WXPayEntryActivity::class.java)
        assertEquals("prepay-1", (events.single { it.code == 655361 }.data as PayResp).prepayId)
        assertTrue(activity.isFinishing)
    }
}
