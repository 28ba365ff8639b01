/*
 * Draws the diet page's two custom progress views into a bitmap and counts pixels of exact
 * colours, so the tests check what is painted rather than internal fields. GraphicsMode NATIVE
 * makes Robolectric render with real graphics, so the canvas really paints pixels. The wave test
 * also steps the view's own animation by hand and reads its matrix.
 */
package com.galrotix.nanjing.diet

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Matrix
import android.view.View
import android.view.animation.Transformation
import com.galrotix.nanjing.diet.view.SegmentedProgressView
import com.galrotix.nanjing.diet.view.WaveProgressView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.GraphicsMode

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DietProgressViewsTest {

    private val context = RuntimeEnvironment.getApplication()

    /** Draws the view at 200 x 200 and counts the pixels of one colour. */
    private fun pixelsOf(view: View, color: Int): Int {
        // Exact measure specs fix the size at 200 x 200 whatever the view asks for; layout then
        // places it at the origin.
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY))
        view.layout(0, 0, 200, 200)
        val bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        val pixels = IntArray(200 * 200).also { bitmap.getPixels(it, 0, 200, 0, 0, 200, 200) }
        // Only exact matches count, so anti-aliased edge pixels in blended shades are left out of
        // the 40000.
        return pixels.count { it == color }
    }

    @Test
    fun segmentedRingFillsWithProgressAndWarnsPastEightyPercent() {
        val orange = 0xFFFF9800.toInt()
        val lightOrange = 0xFFFFB74D.toInt()
        val ring = SegmentedProgressView(context)
        // At progress 0 nothing is orange.
        assertEquals(0, pixelsOf(ring, orange))
        ring.setProgress(50)
        val half = pixelsOf(ring, orange)
        assertTrue(half > 0)
        assertEquals(0, pixelsOf(ring, lightOrange))
        // 150 is past a full ring; the test expects more orange than at 50, and the light orange
        // warning colour now appears.
        ring.setProgress(150)
        assertTrue(pixelsOf(ring, orange) > half)
        assertTrue(pixelsOf(ring, lightOrange) > 0)
    }

    @Test
    fun waveRisesWithProgressAndFlowsAcrossItsWidth() {
        val water = 0xFF64B5F6.toInt()
        val wave = WaveProgressView(context)
        wave.setProgress(20)
        val low = pixelsOf(wave, water)
        wave.setProgress(80)
        assertTrue(pixelsOf(wave, water) > low)

        // halfway through a cycle the wave has moved half of its 200 px width
        val moved = Transformation()
        // Gives the animation the view's and parent's sizes, as a view would before drawing.
        wave.animation.initialize(200, 200, 200, 200)
        // The first call, at time 0, sets the animation's start time, so the next call is 1000 ms
        // in.
        wave.animation.getTransformation(0, moved)
        wave.animation.getTransformation(1000, moved)
        // Reads the x translation from the 3 x 3 matrix, within half a pixel.
        assertEquals(-100f, FloatArray(9).also { moved.matrix.getValues(it) }[Matrix.MTRANS_X], 0.5f)
    }
}
