/*
 * Opens HomeActivity against MockBackend and checks that, when the splash has no ad, the splash
 * container is hidden and the home content shown, and that the diet button starts DietActivity.
 */
package com.norvovia

import android.view.View
import com.galrotix.nanjing.diet.ui.DietActivity
import com.norvovia.api.MockBackend
import com.norvovia.ui.HomeActivity
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class HomeActivityTest {

    @Before
    fun pointAtMockBackend() = MockBackend.point()

    @Test
    fun splashWithoutAdShowsHomeWhoseEntryOpensTheDietPage() {
        // setup runs through resume, so the splash outcome is settled before the checks.
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val home = controller.get()
        assertEquals(View.GONE, home.findViewById<View>(R.id.splash_container).visibility)
        assertEquals(View.VISIBLE, home.findViewById<View>(R.id.home_content).visibility)

        home.findViewById<View>(R.id.btn_diet).performClick()

        // nextStartedActivity reads the intent Robolectric recorded; nothing is really launched.
        assertEquals(DietActivity::class.java.name, shadowOf(home).nextStartedActivity.component!!.className)
        controller.pause().stop().destroy() // off the activity stack that other tests read
    }
}
