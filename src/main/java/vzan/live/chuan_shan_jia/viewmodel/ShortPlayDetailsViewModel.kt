/*
 * Declares a view model that adds nothing to BaseViewModel.
 */
package vzan.live.chuan_shan_jia.viewmodel

import com.vellevik.lib_base.base.BaseViewModel

class ShortPlayDetailsViewModel : BaseViewModel()
