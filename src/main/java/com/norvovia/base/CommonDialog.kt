/*
 * Provides a generic dialog whose view binding and setup come from lambdas instead of a subclass.
 * BaseDialog gets the binding from the constructor's factory through createViewBinding. The
 * initView, initData and dismissSafely overrides run the callbacks stored by the chaining setters.
 * A callback set after its hook has run is not invoked for that call.
 */
package com.norvovia.base

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.viewbinding.ViewBinding

import com.norvovia.R

class CommonDialog<T : ViewBinding>(
    context: Context,
    private val bindingFactory: (LayoutInflater, ViewGroup?) -> T,
    private val styleRes: Int = R.style.BaseDialogStyle
) : BaseDialog<T>(context, styleRes) {

    private var initViewCallback: ((T) -> Unit)? = null
    private var initDataCallback: ((T) -> Unit)? = null
    private var dismissCallback: (() -> Unit)? = null

    override fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): T {
        return bindingFactory(inflater, container)
    }

    override fun initView() {
        mViewBinding.root.setOnClickListener { /* 消费点击事件 */ }
        initViewCallback?.invoke(mViewBinding)
    }

    override fun initData() {
        initDataCallback?.invoke(mViewBinding)
    }

    fun onInitView(callback: (T) -> Unit): CommonDialog<T> {
        initViewCallback = callback
        return this
    }

    fun onInitData(callback: (T) -> Unit): CommonDialog<T> {
        initDataCallback = callback
        return this
    }

    override fun dismissSafely() {
        super.dismissSafely()
        // This runs after the base dismissal and only through dismissSafely. Each setter replaces
        // any earlier callback.
        dismissCallback?.invoke()
    }

    fun onDismiss(callback: () -> Unit): CommonDialog<T> {
        dismissCallback = callback
        return this
    }
}
