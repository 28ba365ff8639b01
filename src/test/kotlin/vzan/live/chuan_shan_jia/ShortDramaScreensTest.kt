/*
 * Drives the short-video and short-drama activities under Robolectric against MockBackend, which
 * every test points at first and, where a test needs one, primes with a canned reply. idle
 * advances main-looper time and texts collects shown text from fragments whose root view is a
 * TextView. List screens are polled until their adapter fills, and then the request path and the
 * rows are checked.
 */
package vzan.live.chuan_shan_jia

import android.app.AlertDialog
import android.os.Looper
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import com.norvovia.api.MockBackend
import com.pangolin.drama.DramaFragment
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import vzan.live.chuan_shan_jia.activity.HomeShortVideoActivity
import vzan.live.chuan_shan_jia.activity.ShortPlayCollectionListActivity
import vzan.live.chuan_shan_jia.activity.ShortPlayDetailsActivity
import vzan.live.chuan_shan_jia.activity.ShortPlayListActivity
import vzan.live.chuan_shan_jia.activity.ShortPlayUnlockListActivity
import vzan.live.chuan_shan_jia.fragments.HomeShortVideoFragment

/** The short-video and short-drama screens as the app opens them. */
@RunWith(RobolectricTestRunner::class)
class ShortDramaScreensTest {

    private val context = org.robolectric.RuntimeEnvironment.getApplication()

    @Before
    fun pointAtMockBackend() = MockBackend.point()

    /**
     * Runs main-looper tasks due within the span, 100 ms by default, so posted and delayed work
     * such as the gallery's opening fires under test control.
     */
    private fun idle(millis: Long = 100) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis))

    /**
     * Looks only one level into child fragments, and a fragment counts only when its root view is
     * itself a TextView, as the drama and feed fragments draw theirs.
     */
    private fun texts(activity: FragmentActivity) = (activity.supportFragmentManager.fragments.flatMap {
        listOf(it) + it.childFragmentManager.fragments
    }).mapNotNull { (it.view as? TextView)?.text?.toString() }

    @Test
    fun shortVideoHomeShowsTheFeed() {
        val activity = Robolectric.buildActivity(HomeShortVideoActivity::class.java, HomeShortVideoActivity.createIntent(context)).setup().get()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(R.id.fragment_container) is HomeShortVideoFragment)
        assertEquals(listOf("短视频"), texts(activity))
    }

    @Test
    fun dramaPlaysItsEpisodeAndOpensTheGalleryAfterTwoSeconds() {
        MockBackend.ok("{}") // the drama SDK's sign
        // 1002 is the drama id and 3 the episode, which the label shows as 第3集.
        val intent = ShortPlayDetailsActivity.createIntent(context, 1002, 3, isPopupTVSeries = true)
        val activity = Robolectric.buildActivity(ShortPlayDetailsActivity::class.java, intent).setup().get()
        idle()
        assertTrue(activity.supportFragmentManager.findFragmentById(activity.getBinding().container.id) is DramaFragment)
        assertEquals(listOf("短剧 1002 · 第3集"), texts(activity))
        // By now 1.6 s have passed (100 + 1500) and no dialog may exist; another 600 ms brings the
        // total to 2.2 s, bracketing the two-second delay.
        idle(1500)
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog())
        idle(600)
        val gallery = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // Row 4 is the fifth entry; DramaFragment plays which + 1, so the label becomes 第5集.
        shadowOf(gallery).clickOnItem(4)
        assertEquals(listOf("短剧 1002 · 第5集"), texts(activity))
    }

    @Test
    fun badDramaIdOrIndexFinishesThePage() {
        // A drama id of 0, and an index of 0 with a valid id, must each leave the activity
        // finishing right after setup.
        for (intent in listOf(ShortPlayDetailsActivity.createIntent(context, 0), ShortPlayDetailsActivity.createIntent(context, 1002, 0))) {
            assertTrue(Robolectric.buildActivity(ShortPlayDetailsActivity::class.java, intent).setup().get().isFinishing)
        }
    }

    /**
     * Polls for up to five seconds of real time, sleeping 10 ms and idling the looper on each
     * pass, so work outside the main looper gets time to finish. It returns the list even if it is
     * still empty and leaves the failure to the caller's assertions.
     */
    private fun listed(activity: ShortPlayListActivity): ListView {
        val end = System.currentTimeMillis() + 5000
        // Expects the content view's first child to be the ListView.
        val list = activity.findViewById<android.view.ViewGroup>(android.R.id.content).getChildAt(0) as ListView
        while (list.adapter.count == 0 && System.currentTimeMillis() < end) { Thread.sleep(10); idle() }
        return list
    }

    @Test
    fun unlockedDramasAreListedAndOpenWhenTapped() {
        MockBackend.ok("""{"list":[{"id":1001,"title":"甲"},{"id":1003,"title":"丙"}]}""")
        val activity = Robolectric.buildActivity(ShortPlayUnlockListActivity::class.java).setup().get()
        val list = listed(activity)
        assertEquals("/upLockPage", MockBackend.request().path)
        assertEquals(listOf("甲", "丙"), (0 until list.adapter.count).map { list.adapter.getItem(it) })
        // Position 1 is the second row, 丙, so the started intent must carry its id, 1003.
        shadowOf(list).performItemClick(1)
        assertEquals(1003L, shadowOf(activity).nextStartedActivity.getLongExtra("dramaId", 0))
    }

    @Test
    fun collectedDramasAreListed() {
        MockBackend.ok("""{"list":[{"id":1002,"title":"乙"}]}""")
        val list = listed(Robolectric.buildActivity(ShortPlayCollectionListActivity::class.java).setup().get())
        assertEquals("/userFavoritesPage", MockBackend.request().path)
        assertEquals("乙", list.adapter.getItem(0))
    }
}
