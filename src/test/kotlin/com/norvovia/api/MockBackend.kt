package com.norvovia.api

import android.content.Context
import com.vellevik.lib_base.network.NetWorkHttpManager
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import okhttp3.mockwebserver.QueueDispatcher
import okhttp3.mockwebserver.RecordedRequest
import org.robolectric.RuntimeEnvironment

/**
 * One local mock server for the test run; point() sets the app's base URL setting at it, and must run
 * before a test's first request (the services keep the base URL they are built with).
 */
object MockBackend {

    val server = MockWebServer().apply { start() }

    fun point() {
        RuntimeEnvironment.getApplication().getSharedPreferences("network", Context.MODE_PRIVATE).edit()
            .putString(NetWorkHttpManager.BASE_URL_KEY, server.url("/").toString()).commit()
        // a fresh queue; a request with nothing queued for it gets 404 at once instead of waiting for
        // (and taking) a later test's response
        server.dispatcher = QueueDispatcher().apply { setFailFast(true) }
        while (server.takeRequest(0, java.util.concurrent.TimeUnit.SECONDS) != null) Unit
    }

    /** Queues a successful envelope around the given JSON payload. */
    fun ok(data: String) = server.enqueue(MockResponse().setBody("""{"success":true,"code":"0","msg":"ok","data":$data}"""))

    fun enqueue(response: MockResponse) = server.enqueue(response)

    fun request(): RecordedRequest = server.takeRequest(5, java.util.concurrent.TimeUnit.SECONDS)!!
}
