/*
 * Applies click, foreground-color and absolute-size spans to a SpannableStringBuilder over a range
 * that defaults to the whole text. Each setter does nothing when start or end falls outside
 * 0..length. It does not check that start is at most end, so that case is left to setSpan. Click
 * spans are drawn without an underline, using the transparent color resource for text and
 * background.
 */
package com.vellevik.lib_base.utils

import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import com.vellevik.lib_base.R
import ext.color

object SpanHelper {
/*
* 构造点击事件
*@param onClick点击回调
* */
    fun setClickSpan(sp: SpannableStringBuilder,
                     start: Int=0,
                     end: Int = sp.length,
                     onClick:(View)->Unit){
        // The range is half-open, so 0..3 covers the first three characters.
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps text inserted later at either boundary outside the span.
        if (start >= 0 && start <= sp.length && end >= 0 && end <= sp.length )
            sp.setSpan(ClickSpan(onClick), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    /*
    * 设置颜色
    * */
    fun setColorSpan(sp: SpannableStringBuilder, color: Int = R.color.color_00B849.color,
                     start: Int=0,
                     end: Int = sp.length,){
        if (start >= 0 && start <= sp.length && end >= 0 && end <= sp.length )
            sp.setSpan(ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
    /*
    * 设置文字大小
    * */
    fun setSizeSpan(sp: SpannableStringBuilder,
                    size:Int,
                    start:Int=0,
                    end:Int = sp.length,){
        if (start >= 0 && start <= sp.length && end >= 0 && end <= sp.length )
            // The true flag makes the size count in dip, so 16 means 16dp rather than 16px.
            sp.setSpan(AbsoluteSizeSpan(size,true), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }


    class ClickSpan(private val callback: (View) -> Unit) : ClickableSpan(){
        override fun onClick(widget: View) {
            callback.invoke(widget)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false
            // These colors override the link color that super just applied.
            ds.color = R.color.transparent.color
            ds.bgColor = R.color.transparent.color
        }
    }
}
