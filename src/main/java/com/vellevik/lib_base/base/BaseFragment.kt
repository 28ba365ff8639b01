/*
 * The binding lives only between onCreateView and onDestroyView. The view model is fetched from
 * the chosen owner on each onViewCreated. Subclasses can override getViewModelStoreOwner to share
 * a view model with the activity or with another owner.
 */
package com.vellevik.lib_base.base

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.ViewModelStoreOwner
import androidx.viewbinding.ViewBinding

/**
 * Inflates the binding, takes the view model from getViewModelStoreOwner(), then calls initView and
 * initObserver once the view exists.
 */
abstract class BaseFragment<VM : BaseViewModel, VB : ViewBinding> : Fragment() {

    /**
     * This is nulled in onDestroyView, so a fragment kept on the back stack doesn't hold the old
     * view tree.
     */
    private var binding: VB? = null
    private lateinit var viewModel: VM

    /** False once the fragment has been resumed. */
    protected var isFirstResume = true
        private set

    abstract fun createBinding(inflater: LayoutInflater, container: ViewGroup?): VB

    abstract fun getViewModelClass(): Class<VM>

    abstract fun initView()

    open fun getViewModelStoreOwner(): ViewModelStoreOwner = this

    open fun initObserver() {}

    /**
     * Throws NullPointerException if called before onCreateView or after onDestroyView.
     */
    fun getBinding(): VB = binding!!

    fun getViewModel(): VM = viewModel

    fun setResumeState(firstResume: Boolean) {
        isFirstResume = firstResume
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = createBinding(inflater, container)
        return getBinding().root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model is resolved only after the view exists, so calling getViewModel() before
        // onViewCreated throws an uninitialized-property error.
        viewModel = ViewModelProvider(getViewModelStoreOwner())[getViewModelClass()]
        initView()
        initObserver()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }
}
