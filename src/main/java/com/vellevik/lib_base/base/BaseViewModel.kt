/*
 * Empty ViewModel base; BaseActivity and BaseFragment require their VM type to extend it.
 */
package com.vellevik.lib_base.base

import androidx.lifecycle.ViewModel

open class BaseViewModel : ViewModel()
