/*
 * Caps the layout's measured height at 40% of the screen height by rewriting the height
 * MeasureSpec before ConstraintLayout measures.
 */
package com.norvovia.widget

import android.content.Context
import android.util.AttributeSet
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * @description 具备最大高度的ConstraintLayout
 */

class MaxHeightConstraintLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ConstraintLayout(context, attrs, defStyleAttr) {

    // 最大高度（单位：像素）
    private var maxHeight: Int = -1


    init {
        // 初始化时计算最大高度（屏幕高度的 40%）
        val screenHeight = context.resources.displayMetrics.heightPixels
        // On a screen 2000 px tall this gives 800; it is computed only here and is not
        // recalculated afterwards.
        maxHeight = (screenHeight * 0.4).toInt()
    }

    /**
     * 重写测量方法，限制最大高度
     */
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 检查高度是否超过最大限制
        val newHeightMeasureSpec = if (maxHeight > 0) {
            val heightSize = MeasureSpec.getSize(heightMeasureSpec)
            val heightMode = MeasureSpec.getMode(heightMeasureSpec)

            // 如果当前高度超过最大限制，或模式为 UNSPECIFIED，则强制限制高度
            if (heightSize > maxHeight || heightMode == MeasureSpec.UNSPECIFIED) {
                MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST) // 强制高度不超过 maxHeight
            } else {
                heightMeasureSpec
            }
        } else {
            heightMeasureSpec
        }

        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec)
    }

}
