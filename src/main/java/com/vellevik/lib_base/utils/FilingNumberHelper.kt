/*
 * Shows a temporary filing-number overlay on activities whose class simple name contains a fixed
 * marker, and on API 35 and above restyles their system bars. The number is read once, when the
 * overlay is built, from a shared state flow that starts empty. A value set after the activity is
 * created does not appear, and later changes do not update an overlay already shown. The overlay
 * is added over the decor view, and a delayed task removes it after ten seconds.
 */
package com.vellevik.lib_base.utils

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.annotation.RequiresApi
import com.vellevik.lib_base.databinding.ViewFilingNumberInfoBinding
import kotlinx.coroutines.flow.MutableStateFlow

object FilingNumberHelper {

    private fun createFilingNumberFlow(): MutableStateFlow<String> {
        return MutableStateFlow<String>("")
    }
    val filingNumberFlow by lazy { createFilingNumberFlow() }
/*
* 获取备案号信息，并显示
* */
    fun showFilingNumber(activity: Activity) {
        val decorView = activity.window.decorView as  ViewGroup
        val binding= ViewFilingNumberInfoBinding.inflate(LayoutInflater.from(activity))
        //获取备案信息
        val icpNumber = filingNumberFlow.value

        // With an empty value, the text view keeps whatever text the inflated layout gives it.
        if(icpNumber.isNotEmpty()){
            binding.tvFilingNumber.text=String.format("备案号:$icpNumber")
        }
        val view=binding.root

        // The removal is posted on the overlay view itself and runs ten seconds later. If the view
        // has already been detached by then, removeLayout does nothing.
        view.postDelayed(Runnable {
            removeLayout(view)
        }, 10000L); //10秒
        //添加备案号显示
        decorView.addView(
            view,
        )
    }


    /**
     * Does nothing when the layout has no parent, so calling it twice is harmless.
     */
    fun removeLayout(layout: FrameLayout){
        layout.parent?.let {
            (it as ViewGroup).removeView(layout)
        }
    }

    fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // 检查是否是主Activity
        if (activity.javaClass.simpleName.contains("Activity_main_standard")) {
            showFilingNumber(activity)
            // On those versions this also pads the bottom of the decor view by the navigation bar
            // inset and returns the insets unconsumed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.VANILLA_ICE_CREAM) {
                applyEdgeToEdgeStyle(activity)
            }
        }
    }

    fun onActivityDestroyed(activity: Activity) {
        // 检查是否是主Activity（结果未使用）
        activity.javaClass.simpleName.contains("Activity_main_standard")
    }
    /**
     * 适配Android 15（API 35）更高版本的edge-to-edge布局
     */
    @RequiresApi(Build.VERSION_CODES.VANILLA_ICE_CREAM)
    fun applyEdgeToEdgeStyle(activity: Activity) {
        // 1. 设置Window属性
        activity.window.apply {
            // 设置导航栏为黑色，状态栏为透明
            navigationBarColor = Color.BLACK
            statusBarColor = Color.TRANSPARENT

            // 保持布局稳定
            decorView.systemUiVisibility = decorView.systemUiVisibility or
                    android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE

            // 设置导航栏图标为浅色（适应深色背景）
            decorView.systemUiVisibility = decorView.systemUiVisibility and
                    android.view.View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR.inv()
        }

        // 2. 使用WindowInsets设置内边距
        activity.window.decorView.setOnApplyWindowInsetsListener { view, windowInsets ->
            // 获取导航栏insets
            val systemInsets = windowInsets.getInsets(
                android.view.WindowInsets.Type.navigationBars()
            )

            // 为内容view设置底部padding，避免被导航栏遮挡
            view.setPadding(
                view.paddingLeft,
                view.paddingTop,
                view.paddingRight,
                systemInsets.bottom // 底部导航栏高度
            )

            // 返回原insets
            windowInsets
        }

    }

}
