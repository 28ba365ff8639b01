/*
 * Checks this package's coroutine-start helpers by passing a Recorder as the completion and
 * reading back what it was resumed with. Under Dispatchers.Unconfined the value is read right
 * after the call returns. With a dispatcher whose dispatch throws, the same exception instance
 * must be both thrown by the call and recorded as the completion's failure.
 */
package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class CancellableUtilsTest {

    /**
     * Completion that only stores the Result it is resumed with; result stays null until
     * resumeWith runs, so each !! read below fails if nothing resumed it.
     */
    private class Recorder<T>(override val context: CoroutineContext) : Continuation<T> {
        var result: Result<T>? = null
        override fun resumeWith(result: Result<T>) {
            this.result = result
        }
    }

    @Test
    fun blockRunsOnTheCompletionsDispatcherAndGivesItsResult() {
        val completion = Recorder<Int>(Dispatchers.Unconfined)
        suspend { 42 }.startCoroutineCancellable(completion)
        assertEquals(42, completion.result!!.getOrThrow())
        val withReceiver = Recorder<String>(Dispatchers.Unconfined)
        val block: suspend String.() -> String = { uppercase() }
        block.startCoroutineCancellableWithReceiver("abc", withReceiver)
        assertEquals("ABC", withReceiver.result!!.getOrThrow())
    }

    @Test
    fun aDispatcherFailureReachesTheCompletionUnwrappedAndIsRethrown() {
        val broken = IllegalStateException("dispatcher down")
        // dispatch throws one fixed instance, so assertSame can tell that it arrives as is rather
        // than wrapped.
        val dispatcher = object : CoroutineDispatcher() {
            override fun dispatch(context: CoroutineContext, block: Runnable) = throw broken
        }
        val completion = Recorder<Int>(dispatcher)
        val block: suspend () -> Int = { 1 }
        assertSame(broken, runCatching { block.startCoroutineCancellable(completion) }.exceptionOrNull())
        assertSame(broken, completion.result!!.exceptionOrNull())

        val other = Recorder<Unit>(Dispatchers.Unconfined)
        // This coroutine's own completion carries the broken dispatcher, but the failure is
        // expected on `other`, the completion handed to resumeInterceptedCancellable.
        val suspended = suspend {}.createCoroutineUnintercepted(Recorder(dispatcher))
        assertSame(broken, runCatching { suspended.resumeInterceptedCancellable(other) }.exceptionOrNull())
        assertSame(broken, other.result!!.exceptionOrNull())
    }
}
