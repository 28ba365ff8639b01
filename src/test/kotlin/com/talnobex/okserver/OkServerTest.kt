/*
 * Checks okserver helpers: the download retry limiter's count and interval, and the
 * rejected-execution handler that tells a RejectedAwareTask wrapped in PriorityRunnable why it was
 * refused. It also checks the threads helpers newThread and ThreadLocal.getOrSet. The retry checks
 * reach into lastRetryTimeMap to move the last retry back, instead of sleeping.
 */
package com.talnobex.okserver

import com.talnobex.okserver.download.DownloadRetryManager
import com.talnobex.okserver.task.CallbackRejectedExecutionHandler
import com.talnobex.okserver.task.PriorityRunnable
import com.talnobex.okserver.task.RejectedAwareTask
import java.util.concurrent.CountDownLatch
import java.util.concurrent.RejectedExecutionException
import java.util.concurrent.SynchronousQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import threads.getOrSet
import threads.newThread

@RunWith(RobolectricTestRunner::class)
class OkServerTest {

    @Test
    fun downloadRetriesTwiceAtMostAndNotWithinTheInterval() {
        val url = "https://example.com/video.mp4"
        // DownloadRetryManager is a shared object, so this clears any state left for the URL
        // before counting.
        DownloadRetryManager.clearRetry(url)
        assertTrue(DownloadRetryManager.shouldRetry(url))
        assertFalse(DownloadRetryManager.shouldRetry(url)) // within 2 s
        // Backdating the last retry by exactly RETRY_INTERVAL puts the next call outside the
        // interval without waiting.
        DownloadRetryManager.lastRetryTimeMap[url] = System.currentTimeMillis() - DownloadRetryManager.RETRY_INTERVAL
        assertTrue(DownloadRetryManager.shouldRetry(url))
        DownloadRetryManager.lastRetryTimeMap[url] = System.currentTimeMillis() - DownloadRetryManager.RETRY_INTERVAL
        assertFalse(DownloadRetryManager.shouldRetry(url)) // the third: counts are cleared
        // After the clear, the next call is a first retry again and is allowed at once.
        assertTrue(DownloadRetryManager.shouldRetry(url))
    }

    @Test
    fun rejectedTaskIsToldWhyAndOthersAreIgnored() {
        val running = CountDownLatch(1)
        val release = CountDownLatch(1)
        // One thread and a SynchronousQueue with no capacity: while the first task blocks, every
        // further execute is rejected and handed to the handler.
        val executor = ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, SynchronousQueue(), CallbackRejectedExecutionHandler("pool full"))
        executor.execute { running.countDown(); release.await() }
        // Waits until the blocking task holds the only thread, so the three executes below are
        // certain to be rejected.
        running.await()
        var told: RejectedExecutionException? = null
        val task = object : Runnable, RejectedAwareTask {
            override fun run() {}
            override fun onRejectedExecution(exception: RejectedExecutionException) { told = exception }
        }
        executor.execute(PriorityRunnable(1, task))
        // Neither this PriorityRunnable, whose task is not a RejectedAwareTask, nor the plain
        // Runnable below makes execute throw; the handler passes them over.
        executor.execute(PriorityRunnable(1) {})
        executor.execute {}
        release.countDown()
        executor.shutdown()
        // The handler runs inside execute on this thread, so told is already set without any
        // waiting.
        assertEquals("pool full", told!!.message)
    }

    @Test
    fun threadsAreMadeAsAskedAndThreadLocalsFilledOnce() {
        val thread = newThread(start = false, daemon = true, name = "worker", priority = Thread.MAX_PRIORITY) {}
        assertEquals("worker", thread.name)
        assertTrue(thread.isDaemon)
        assertEquals(Thread.MAX_PRIORITY, thread.priority)
        assertEquals(Thread.State.NEW, thread.state)
        val local = ThreadLocal<String>()
        var made = 0
        // The second call finds the value the first one stored, so the block runs once.
        repeat(2) { local.getOrSet { made++; "value" } }
        assertEquals(1, made)
    }
}
