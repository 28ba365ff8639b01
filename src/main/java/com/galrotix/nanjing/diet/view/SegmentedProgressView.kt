/*
 * Draws a ring of 12 arcs that fill clockwise from the top as progress grows. setProgress clamps a
 * 0 to 100 value into the progress fraction and invalidates. onDraw paints every segment as a grey
 * track, colours whole segments by index, and draws the next one partly.
 */
package com.galrotix.nanjing.diet.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View

/**
 * 分段弧形进度条 View
 * 由多个小段拼接成一个完整圆形
 */
class SegmentedProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 默认分段数量
    private val segmentCount = 12
    
    // 当前进度 (0.0 - 1.0)
    private var progress: Float = 0f
    
    // 画笔
    private val trackPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 24f
        color = 0xFFF5F5F5.toInt() // 未完成部分颜色（浅灰色）
    }
    
    private val activePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 24f
        color = 0xFFFF9800.toInt() // 正常摄入颜色（橙色）
        strokeCap = Paint.Cap.ROUND
    }
    
    private val warningPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.STROKE
        strokeWidth = 24f
        color = 0xFFFFB74D.toInt() // 超额摄入颜色（浅橙色/黄色）
        strokeCap = Paint.Cap.ROUND
    }
    
    private val arcBounds = RectF()
    
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        
        val width = width.toFloat()
        val height = height.toFloat()
        // Insetting by the whole 24 px stroke keeps the centred stroke inside the view: a 200 px
        // square gives radius 88, so the stroke's outer edge lands at 100.
        val padding = trackPaint.strokeWidth
        val size = minOf(width, height) - padding
        val radius = size / 2f
        val centerX = width / 2f
        val centerY = height / 2f
        
        arcBounds.set(
            centerX - radius,
            centerY - radius,
            centerX + radius,
            centerY + radius
        )
        
        // Each of the 12 segments spans 30 degrees, of which 26 are drawn to leave a 4 degree gap;
        // 270 is the top in Android's clockwise angles.
        val segmentAngle = 360f / segmentCount
        
        // 绘制所有分段作为底层，表示未完成部分
        for (i in 0 until segmentCount) {
            canvas.drawArc(arcBounds, 270f + (i * segmentAngle), segmentAngle - 4f, false, trackPaint)
        }
        
        // 计算需要绘制的分段数
        val filledSegmentCount = (progress * segmentCount).toInt()
        // For example, progress 0.55 gives 6.6, so 6 whole segments plus 0.6 of the seventh, which
        // sweeps 26 × 0.6 = 15.6 degrees.
        val currentSegmentProgress = (progress * segmentCount) - filledSegmentCount
        
        // 绘制已摄入的分段
        for (i in 0 until filledSegmentCount) {
            val startAngle = 270f + (i * segmentAngle)
            val sweepAngle = segmentAngle - 4f // 留出分段间的间距
            
            // 选择颜色：前80%使用正常色（橙色），超过80%使用警告色（浅橙色）
            val paint = if (i < segmentCount * 0.8) {
                activePaint
            } else {
                warningPaint
            }
            
            canvas.drawArc(arcBounds, startAngle, sweepAngle, false, paint)
        }
        
        // 绘制当前分段的部分进度
        if (filledSegmentCount < segmentCount && currentSegmentProgress > 0) {
            val startAngle = 270f + (filledSegmentCount * segmentAngle)
            val sweepAngle = (segmentAngle - 4f) * currentSegmentProgress
            
            canvas.drawArc(arcBounds, startAngle, sweepAngle, false, activePaint)
        }
    }
    
    /**
     * 设置进度
     * @param value 0-100 的进度值
     */
    fun setProgress(value: Int) {
        // Out-of-range values are clamped, so 130 draws a full ring.
        progress = (value.coerceIn(0, 100)) / 100f
        invalidate()
    }
}
