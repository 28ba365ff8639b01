// kotlinx.coroutines keeps DispatchException internal and resumeCancellableWith internal API: this file
// reaches them on purpose (see README).
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER")
@file:OptIn(kotlinx.coroutines.InternalCoroutinesApi::class)

package coroutines

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.createCoroutineUnintercepted
import kotlin.coroutines.intrinsics.intercepted
import kotlinx.coroutines.DispatchException
import kotlinx.coroutines.internal.resumeCancellableWith

internal fun Continuation<*>.resumeWithException(exception: Throwable): Nothing {
    var cause = exception
    // A DispatchException is unwrapped, so the failure is reported with its cause.
    when (exception) {
        is DispatchException -> cause = exception.cause
    }
    resumeWith(Result.failure(cause))
    // Throws after resuming, so the caller both completes the continuation and unwinds.
    throw cause
}

// 执行 block，出现异常时以失败结果恢复当前 continuation 并重新抛出
internal inline fun Continuation<*>.invokeSafely(block: () -> Unit) {
    try {
        block()
    } catch (e: Throwable) {
        resumeWithException(e)
    }
}

/**
 * 以可取消的方式，用 Unit 结果恢复经拦截的当前协程。
 *
 * 操作过程中出现的异常会以失败结果交给 [failureCompletion] 并重新抛出。
 *
 * @param failureCompletion 发生异常时接收失败结果的协程。
 */
internal fun Continuation<Unit>.resumeInterceptedCancellable(failureCompletion: Continuation<*>) {
    // A failure is delivered to failureCompletion, not to this continuation.
    failureCompletion.invokeSafely {
        intercepted().resumeCancellableWith(Result.success(Unit))
    }
}

/**
 * 以可取消的方式启动一个挂起函数。
 *
 * 该函数用于在协程作用域中安全地启动一个挂起函数，并在异常发生时进行处理，
 * 同时确保协程可以在适当的情况下被取消和拦截。
 *
 * @param completion 当前协程的延续对象，用于恢复执行和处理异常。
 */
internal fun <T> (suspend () -> T).startCoroutineCancellable(completion: Continuation<T>): Unit =
    completion.invokeSafely {
        // intercepted() makes the first step run on the dispatcher in completion's context. A
        // failure while creating or dispatching fails completion.
        createCoroutineUnintercepted(completion).intercepted().resumeCancellableWith(Result.success(Unit))
    }

/**
 * 以指定接收者 receiver 启动一个可取消的协程。
 * 该函数用于在指定上下文中安全地启动协程，支持拦截和取消操作。
 *
 * @param receiver 挂起函数的接收者。
 * @param completion 提供结果和处理取消的延续对象。
 */
internal fun <R, T> (suspend R.() -> T).startCoroutineCancellableWithReceiver(receiver: R, completion: Continuation<T>): Unit =
    completion.invokeSafely {
        // Same as startCoroutineCancellable, with receiver passed to the block.
        createCoroutineUnintercepted(receiver, completion).intercepted().resumeCancellableWith(Result.success(Unit))
    }
