/*
 * Draws a light blue box filled from the bottom by two sine-shaped water layers whose surface sits
 * at the current progress. onDraw derives the water line and calls drawWave twice, and both calls
 * share one Path. Once the size is known, a repeating translate animation shifts the view left by
 * its width every 2000 ms. Each repeat adds the width to phase, which moves the sine curves
 * sideways.
 */
package com.galrotix.nanjing.diet.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View
import android.view.animation.Animation
import android.view.animation.LinearInterpolator
import android.view.animation.TranslateAnimation
import kotlin.math.sin

/**
 * 波浪进度条 View
 */
class WaveProgressView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    // 当前进度 (0.0 - 1.0)
    private var progress: Float = 0f
    
    // 波浪相位
    private var phase: Float = 0f
    
    // 波浪动画
    private var waveAnimation: TranslateAnimation? = null
    
    // 画笔
    private val frontWavePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = 0xFF2196F3.toInt() // 前波形水波颜色（蓝色）
    }
    
    private val backWavePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = 0xFF64B5F6.toInt() // 后波形水波颜色（浅蓝色）
    }
    
    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = 0xFFE3F2FD.toInt() // 背景色（浅蓝色）
    }
    
    // 路径
    private val wavePath = Path()
    
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // 宽度确定后再启动动画，平移距离和相位步长都取自宽度
        startWaveAnimation()
    }
    
    /**
     * 绘制波形
     */
    private fun drawWave(
        canvas: Canvas,
        width: Float,
        height: Float,
        waterHeight: Float,
        paint: Paint,
        waveHeightFactor: Float,
        speedFactor: Float
    ) {
        // The path runs from the bottom-left corner along the surface in 5 px steps, then to the
        // bottom-right, so the closed fill covers everything below the surface.
        wavePath.reset()
        wavePath.moveTo(0f, height) // 从左下角开始
        
        // 使用正弦函数绘制波形
        for (x in 0..width.toInt() step 5) {
            // waveHeightFactor sets radians per pixel and speedFactor scales the swing above and
            // below waterHeight. For example, a phase of 400 shifts the curve by 4 radians.
            val waveY = waterHeight + 
                sin((x * waveHeightFactor + phase * 0.01f).toDouble()).toFloat() * speedFactor
            wavePath.lineTo(x.toFloat(), waveY)
        }
        
        wavePath.lineTo(width, height) // 到右下角
        wavePath.close() // 闭合路径
        
        canvas.drawPath(wavePath, paint)
    }
    
    /**
     * 启动波浪流动动画（带循环）
     */
    private fun startWaveAnimation() {
        // Only X moves, from 0 to minus the width; the linear, infinite repeat restarts the motion
        // from 0 every cycle.
        waveAnimation = TranslateAnimation(
            Animation.ABSOLUTE, 0f, 
            Animation.ABSOLUTE, -width.toFloat(), 
            Animation.ABSOLUTE, 0f, Animation.ABSOLUTE, 0f
        ).apply {
            duration = 2000
            repeatCount = Animation.INFINITE
            interpolator = LinearInterpolator()
            setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationStart(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {}
                override fun onAnimationRepeat(animation: Animation?) {
                    // 每次重复时，相位增加视图宽度
                    phase += width.toFloat()
                }
            })
        }
        
        startAnimation(waveAnimation)
    }
    
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling stops the infinite repeats once the view leaves its window.
        waveAnimation?.cancel()
    }
    
    /**
     * The water line is height minus progress × height, so 200 and 0.25 give y 150; the back wave,
     * 10 px lower, is drawn second and covers the front where they overlap.
     */
    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        
        val width = width.toFloat()
        val height = height.toFloat()
        
        // 填充背景色
        canvas.drawRect(0f, 0f, width, height, backgroundPaint)
        
        // 计算水位高度
        val waterLevelY = height - (progress * height)
        
        // 绘制前波形（蓝色，幅度较小）
        drawWave(canvas, width, height, waterLevelY, frontWavePaint, 0.03f, 20f)
        
        // 绘制后波形（浅蓝色，幅度较大，位置略低）
        drawWave(canvas, width, height, waterLevelY + 10f, backWavePaint, 0.025f, 25f)
    }
    
    /**
     * 设置进度
     * @param value 0-100 的进度值
     */
    fun setProgress(value: Int) {
        // Out-of-range values are clamped, so 150 puts the water line at the top edge.
        progress = (value.coerceIn(0, 100)) / 100f
        invalidate()
    }
}
