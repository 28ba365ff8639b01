package threads

/**
 * A stored null counts as unset, so default runs again on each call until it returns a non-null
 * value.
 */
inline fun <T> ThreadLocal<T>.getOrSet(default: () -> T): T = get() ?: default().also { set(it) }

/**
 * 创建新线程，并可选择是否立即启动，支持设置是否守护线程、优先级、类加载器等配置参数。
 *
 * @param start 是否在创建后立即启动线程，默认为 true。
 * @param daemon 是否将线程设置为守护线程，默认为 false。
 * @param contextClassLoader 线程使用的上下文类加载器，若为 null 则不设置。
 * @param name 线程名称，若为 null 则使用系统默认名称。
 * @param priority 线程优先级，范围通常为 1 到 10，默认为 -1，表示不设置优先级。
 * @param block 线程执行的逻辑体。
 *
 * @return 返回创建的 Thread 实例，如果 start 为 false，则不立即启动。
 */
fun newThread(
    start: Boolean = true,
    daemon: Boolean = false,
    contextClassLoader: ClassLoader? = null,
    name: String? = null,
    priority: Int = -1,
    block: () -> Unit
): Thread {
    return object : Thread() {
        override fun run() {
            block()
        }
    }.apply {
        if (daemon) isDaemon = true
        // A priority of 0 or below keeps the thread's inherited priority.
        if (priority > 0) setPriority(priority)
        if (name != null) setName(name)
        if (contextClassLoader != null) setContextClassLoader(contextClassLoader)
        // Start comes last because isDaemon can only be set before the thread starts.
        if (start) start()
    }
}
