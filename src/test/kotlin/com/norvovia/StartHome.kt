/*
 * Resolves the app's launcher activity from the package manager instead of naming a class, so it
 * follows whatever the manifest declares. It then brings that activity up at a 360x640 dp screen
 * with native graphics, and walks its visible views to print their texts. Finally it draws the
 * decor view into a bitmap and writes that bitmap out as a PNG file.
 */
package com.norvovia

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper

/**
 * The program's start in its host: `mvn test -Dtest=StartHome` launches the launcher activity as
 * Android does, prints the texts on screen and saves target/home.png. Not part of the test suite.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
class StartHome {

    @Test
    fun start() {
        val context = RuntimeEnvironment.getApplication()
        // The launch intent comes from the manifest's launcher entry; the !! ends the run with an
        // exception if the package declares none.
        val intent = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(intent.component!!.className) as Class<Activity>
        // setup() takes the activity through create, start, resume and visible, so the window is
        // measured and laid out before the bitmap is sized from it.
        val activity = Robolectric.buildActivity(launcher, intent).setup().get()
        // Runs work already posted to the main looper, so views filled in after resume appear in
        // the printed texts and the screenshot.
        ShadowLooper.idleMainLooper()
        val root = activity.window.decorView
        printTexts(root)
        // The size is that of the laid-out decor view; a zero width or height would make
        // createBitmap throw.
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the process's working directory. The quality value has no effect
        // for lossless PNG.
        File("target/home.png").outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: target/home.png")
    }

    private fun printTexts(view: View) {
        // isShown is false when the view or any ancestor is not visible, so a hidden subtree is
        // skipped as a whole.
        if (!view.isShown) return
        if (view is TextView && view.text.isNotEmpty()) println("text: ${view.text}")
        // Depth-first, with children visited in index order, so texts print in drawing order
        // within each group.
        if (view is ViewGroup) (0 until view.childCount).forEach { printTexts(view.getChildAt(it)) }
    }
}
