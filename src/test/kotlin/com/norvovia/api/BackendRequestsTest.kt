/*
 * Calls the app's request wrappers against MockBackend, then checks the recorded request's path or
 * JSON body and the result the wrapper parsed. Each step queues a response before its call and
 * takes the matching recorded request after it, so responses and requests pair up in order. One
 * case cancels a caller while the server never replies. The last case shows how parse errors, HTTP
 * errors, refused connections, unknown hosts and timeouts surface as result codes.
 */
package com.norvovia.api

import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.SocketPolicy
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import vzan.live.chuan_shan_jia.api.PangolinManager
import vzan.live.chuan_shan_jia.bean.PangolinReportUnlockData

/** The request wrappers against a local mock backend: the request they build and what they parse. */
@RunWith(RobolectricTestRunner::class)
class BackendRequestsTest {

    /**
     * Runs before each test, so every test starts with an empty fail-fast queue and no leftover
     * recorded requests.
     */
    @Before
    fun pointAtMockBackend() = MockBackend.point()

    /**
     * Takes the next recorded request and parses its body as a JSON object. Call it only after the
     * request was made: it waits up to 5 s and fails if none arrived.
     */
    private fun body() = JsonParser.parseString(MockBackend.request().body.readUtf8()).asJsonObject

    @Test
    fun login() = runBlocking {
        MockBackend.ok("{}")
        // The wrapper adds platform and timestamp to the caller's map, as the checks on the sent
        // body show.
        assertTrue(normalUserLoginByPhoneV2(hashMapOf("phone" to "13800000000", "code" to "1234")).isSuccess())
        val sent = body()
        assertEquals("13800000000", sent["phone"].asString)
        assertEquals("android", sent["platform"].asString)
        assertTrue(sent.has("timestamp"))

        MockBackend.ok("{}")
        normalUserOneClickLoginByPhone("token-1")
        // Kept as a request rather than read through body(), because the path is checked as well
        // and body() would consume the request.
        val oneClick = MockBackend.request()
        assertEquals("/oneClickLoginByPhone", oneClick.path)
        val params = JsonParser.parseString(oneClick.body.readUtf8()).asJsonObject
        assertEquals("token-1", params["loginToken"].asString)
        assertTrue(params.has("timestamp"))
    }

    @Test
    fun personalCentre() = runBlocking {
        MockBackend.ok("""{"count":3}""")
        assertEquals(3, MineManager.getUnreadMessageCount("sig").data!!.asJsonObject["count"].asInt)
        // The signature travels in the query string, not in a body.
        assertEquals("/getUnreadMessageCount?userSignature=sig", MockBackend.request().path)

        MockBackend.ok("7")
        // The payload is a bare number, and it is parsed straight into data.
        assertEquals(7, MineManager.getLegacyMessageCount().data)
        assertEquals("/getLegacyMessageCount", MockBackend.request().path)

        MockBackend.ok("{}")
        assertTrue(requestOrderListCount("12").isSuccess())
        val order = MockBackend.request()
        assertEquals("/api/UserOrder/GetOrderListCount", order.path)
        assertEquals("12", JsonParser.parseString(order.body.readUtf8()).asJsonObject["zbid"].asString)

        MockBackend.ok("5")
        assertEquals(5, requestCouponCount("75999", listOf(1, 2)).data!!.asInt)
        val coupon = body()
        assertEquals("0", coupon["zbId"].asString)
        // The two line types passed in are sent as a two-element JSON array.
        assertEquals(2, coupon["lineTypes"].asJsonArray.size())
    }

    @Test
    fun jdt() = runBlocking {
        MockBackend.ok("[{},{}]")
        assertEquals(2, getJdtAreaListRequest().data!!.size)
        assertEquals("/getJdtAreaList", MockBackend.request().path)

        MockBackend.ok("{}")
        assertTrue(requestJoinJdt("INVITE").isSuccess())
        assertEquals("INVITE", body()["inviteCode"].asString)

        MockBackend.ok("{}")
        val projects = getJdtProjectListRequest(hashMapOf("areaId" to "5"))
        // The response's msg is used as the assertion message, so a failure shows the wrapper's
        // own text.
        assertTrue(projects.msg, projects.isSuccess())
        assertNotNull(projects.data)
        val sent = MockBackend.request()
        assertEquals("/getJdtProjectList", sent.path)
        assertEquals("5", JsonParser.parseString(sent.body.readUtf8()).asJsonObject["areaId"].asString)
    }

    @Test
    fun cancelledRequestStopsItsCaller() = runBlocking {
        // NO_RESPONSE keeps the connection open without ever replying, so the call hangs until it
        // is cancelled.
        MockBackend.enqueue(MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE))
        var carriedOn = false
        // Runs on IO because runBlocking's single thread is about to block in
        // MockBackend.request(); on that thread the caller would never start.
        val caller = launch(Dispatchers.IO) {
            getJdtAreaListRequest()
            carriedOn = true
        }
        // Waits until the request has reached the server, so the cancel hits a call that is in
        // flight rather than one not yet sent.
        MockBackend.request()
        caller.cancelAndJoin()
        // carriedOn stays false only if cancellation ends the request call with an exception
        // instead of letting it return a result.
        assertFalse(carriedOn)
    }

    @Test
    fun homeLists() = runBlocking {
        MockBackend.ok("""["1","2"]""")
        assertEquals(listOf("1", "2"), CategoryVisibleTpIdsRequest.execute(hashMapOf("zbId" to "3")).data)
        assertEquals("3", body()["zbId"].asString)

        MockBackend.ok("[{}]")
        // ChannelListRequest takes its base URL as an argument instead of reading the saved
        // setting.
        assertEquals(1, ChannelListRequest.execute(MockBackend.server.url("/").toString() + "/", hashMapOf()).data!!.size)
        assertEquals("/liveajax/GetChannelList", MockBackend.request().path)

        MockBackend.ok("""{"gift":true}""")
        assertTrue(requestNewUserGiftInfo(hashMapOf()).data!!["gift"].asBoolean)
        assertEquals("/getNewUserGiftInfo", MockBackend.request().path)
    }

    @Test
    fun shortDrama() = runBlocking {
        MockBackend.ok("""["drama"]""")
        assertEquals(arrayListOf("drama"), PangolinManager.isGray("drama").data)
        val gray = body()
        assertEquals("drama", gray["names"].asString)
        // isGray sends the names as one string; in this test the zbId it sends is empty.
        assertEquals("", gray["zbId"].asString)

        MockBackend.ok("null")
        // A payload of null still counts as success for the unlock report.
        assertTrue(PangolinManager.reportUnlockData(PangolinReportUnlockData(1002)).isSuccess())
        assertEquals(1002, body()["dramaId"].asLong)

        MockBackend.ok("""{"list":[{"id":1002,"title":"T"}]}""")
        assertEquals(1002L, PangolinManager.upLockPage(mutableMapOf("page" to "1")).data!!.list!!.single().id)
        assertEquals("/upLockPage", MockBackend.request().path)
    }

    @Test
    fun failuresMapToTheirCodes() = runBlocking {
        MockBackend.enqueue(MockResponse().setBody("{not json"))
        // An unparsable body maps to code 1002.
        assertEquals("1002", getAppBasicSetting().code)

        MockBackend.enqueue(MockResponse().setResponseCode(500))
        val http = MineManager.getUserIntegral("sig")
        assertFalse(http.isSuccess())
        // An HTTP error carries its own status as the code, rather than a fixed one.
        assertEquals("500", http.code)

        // Port 1 on loopback refuses the connection (1001). The reserved .invalid domain never
        // resolves (1007).
        assertEquals("1001", ChannelListRequest.execute("http://127.0.0.1:1", hashMapOf()).code)
        assertEquals("1007", ChannelListRequest.execute("http://backend.invalid", hashMapOf()).code)

        MockBackend.enqueue(MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE))
        // A reply that never comes ends in code 1006, so this step lasts as long as the client's
        // timeout.
        assertEquals("1006", PangolinManager.getSign().code)
    }
}
