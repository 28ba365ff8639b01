/*
 * onCreate runs in a fixed order: binding and content view first, then the insets listener, then
 * the view model, and only then the subclass hooks. This order lets initView and initData use
 * getBinding() and viewModel.
 */
package com.vellevik.lib_base.base

import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding

/**
 * Inflates the binding, creates the activity-scoped view model, then calls initView and initData.
 */
abstract class BaseActivity<VM : BaseViewModel, VB : ViewBinding> : AppCompatActivity() {

    private lateinit var binding: VB
    protected lateinit var viewModel: VM

    abstract fun getViewModelClass(): Class<VM>

    abstract fun createBinding(): VB

    abstract fun initView()

    abstract fun initData()

    fun getBinding(): VB = binding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = createBinding()
        setContentView(binding.root)
        ViewCompat.setOnApplyWindowInsetsListener(binding.root, ::onApplyWindowInsets)
        // The view model is scoped to this activity, so the same instance comes back after a
        // configuration change.
        viewModel = ViewModelProvider(this)[getViewModelClass()]
        initView()
        initData()
    }

    /**
     * Pads the content by the system bars on every side.
     */
    open fun onApplyWindowInsets(v: View, insets: WindowInsetsCompat): WindowInsetsCompat {
        val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        // This padding replaces any padding set in the layout. The insets are returned unconsumed,
        // so child views still receive them.
        v.setPadding(systemBars.left, systemBars.top, systemBars.right, systemBars.bottom)
        return insets
    }
}
