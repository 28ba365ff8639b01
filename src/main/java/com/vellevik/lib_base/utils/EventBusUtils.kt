/*
 * Forwards registration, unregistration, normal posts and sticky posts of MessageEvent objects to
 * the default EventBus, so all callers share one bus.
 */
package com.vellevik.lib_base.utils

import com.vellevik.lib_base.bean.MessageEvent
import org.greenrobot.eventbus.EventBus

/**
 * **EventBus 工具类**
 *
 */
object EventBusUtils {
    fun register(subscriber: Any){
        EventBus.getDefault().register(subscriber)
    }

    fun unregister(subscriber: Any){
        EventBus.getDefault().unregister(subscriber)
    }

    fun post(event:MessageEvent<*>){
        EventBus.getDefault().post(event)
    }

    /**
     * The bus keeps sticky events, so subscribers that register later still receive them.
     */
    fun postSticky(event:MessageEvent<*>){
        EventBus.getDefault().postSticky(event)
    }
}
