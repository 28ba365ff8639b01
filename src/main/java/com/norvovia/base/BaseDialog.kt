package com.norvovia.base

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.viewbinding.ViewBinding

/**
 * A dialog over a view binding: the binding is made and shown on create, then initView and initData run.
 */
abstract class BaseDialog<T : ViewBinding>(context: Context, styleRes: Int) : Dialog(context, styleRes) {

    lateinit var mViewBinding: T

    abstract fun createViewBinding(inflater: LayoutInflater, container: ViewGroup?): T

    open fun initView() {}

    open fun initData() {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mViewBinding = createViewBinding(layoutInflater, null)
        setContentView(mViewBinding.root)
        initView()
        initData()
    }

    /** Dismisses unless the dialog is not showing or its window's activity is gone. */
    open fun dismissSafely() {
        val activity = ownerActivity
        if (isShowing && (activity == null || !activity.isFinishing && !activity.isDestroyed)) dismiss()
    }
}
