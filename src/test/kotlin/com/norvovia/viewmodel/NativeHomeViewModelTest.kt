/*
 * Runs NativeHomeViewModel's deferred loaders against MockBackend with room 3 as the current room.
 * It checks each request, the view model's state and the cached-value readers the loads fill. A
 * failed load is shown to throw with the backend's message and leave the state unset.
 */
package com.norvovia.viewmodel

import com.norvovia.api.MockBackend
import com.norvovia.bean.TempJsonBean
import kotlinx.coroutines.runBlocking
import okhttp3.mockwebserver.MockResponse
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import com.vellevik.lib_base.utils.LiveRoomNotificationUtils

/** The native home's loads through the home service, and the caches they fill (one DataStore per process). */
@RunWith(RobolectricTestRunner::class)
class NativeHomeViewModelTest {

    private val viewModel = NativeHomeViewModel()

    @Before
    fun pointAtMockBackend() {
        MockBackend.point()
        // The room id the loaders send as zbId.
        LiveRoomNotificationUtils.switchZBID = "3"
    }

    @Test
    fun siteInfoIsFetchedForTheRoomAndCached() = runBlocking {
        MockBackend.ok("""{"liveRoomInfo":{}}""")
        assertNotNull(viewModel.siteInfoDeferred().liveRoomInfo)
        assertEquals("3", JSONObject(MockBackend.request().body.readUtf8()).getString("zbId"))
        assertNotNull(viewModel.siteInfo.value)
        assertNotNull(cachedSiteInfoDeferred())
        assertNotNull(cachedLiveRoomInfoDeferred("3"))
        // The live-room cache is keyed by room, so room 4 has nothing stored.
        assertNull(cachedLiveRoomInfoDeferred("4"))
    }

    @Test
    fun themeColourUserInfoAndVersionName() = runBlocking {
        MockBackend.ok("\"#2E7D32\"")
        assertEquals("#2E7D32", viewModel.themeColorDeferred())
        MockBackend.ok("""{"followInfo":{}}""")
        assertNotNull(viewModel.userInfoDeferred().followInfo)
        assertNotNull(cachedFollowInfoDeferred())
        // Unlike the other loaders, this one consumes no queued reply.
        assertEquals("1.0", viewModel.versionNameDeferred())
    }

    @Test
    fun shopAndPointsMallDataAreLoadedForTheComponents() = runBlocking {
        MockBackend.ok("""{"isProtected":true}""")
        viewModel.shopDataJob(listOf(TempJsonBean(), TempJsonBean()))
        // The request body holds one JSON array entry for each component passed.
        assertEquals(2, org.json.JSONArray(MockBackend.request().body.readUtf8()).length())
        assertEquals(true, cachedStoreIsProtectedDeferred())
        MockBackend.ok("""[{"points":10}]""")
        viewModel.pointsMallDataJob(listOf(TempJsonBean()))
        assertEquals(10, viewModel.pointsMallData.value!!.asJsonArray[0].asJsonObject["points"].asInt)
    }

    @Test
    fun aFailedFetchThrows() {
        MockBackend.enqueue(MockResponse().setBody("""{"success":false,"code":"500","msg":"服务繁忙"}"""))
        // A success:false reply becomes an IllegalStateException whose message is the backend's
        // msg.
        val error = assertThrows(IllegalStateException::class.java) { runBlocking { viewModel.siteInfoDeferred() } }
        assertEquals("服务繁忙", error.message)
        assertTrue(viewModel.siteInfo.value == null)
    }
}
