/*
 * Checks lib_base utilities under Robolectric: phone masking, span helpers, the Gson wrappers and
 * sticky events through EventBusUtils. It also covers the filing-number overlay FilingNumberHelper
 * adds to a page, CommonDialog's callback order, and the height cap of MaxHeightConstraintLayout.
 * The sticky test depends on onEvent being registered only between its register and unregister
 * calls.
 */
package com.vellevik.lib_base

import android.app.Activity
import android.graphics.Color
import android.os.Looper
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.norvovia.base.CommonDialog
import com.norvovia.widget.MaxHeightConstraintLayout
import com.vellevik.lib_base.bean.MessageEvent
import com.vellevik.lib_base.databinding.ViewFilingNumberInfoBinding
import com.vellevik.lib_base.utils.EventBusUtils
import com.vellevik.lib_base.utils.FilingNumberHelper
import com.vellevik.lib_base.utils.GsonUtils
import com.vellevik.lib_base.utils.PhoneMaskUtils
import com.vellevik.lib_base.utils.SpanHelper
import java.time.Duration
import org.greenrobot.eventbus.Subscribe
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The main page whose name FilingNumberHelper looks for. */
class Activity_main_standard : Activity()

@RunWith(RobolectricTestRunner::class)
class LibBaseUtilitiesTest {

    private val context = RuntimeEnvironment.getApplication()

    @Test
    fun phoneNumbersAreMaskedOnlyWhenElevenDigitsStandAlone() {
        // An eleven-digit run between non-digits keeps its first three and last four digits and
        // hides the middle four.
        assertEquals("电话 138****5678。", PhoneMaskUtils.maskPhone("电话 13812345678。"))
        // Twelve digits in a row are left whole. An eleven-digit run starting with 12 is left as
        // well, so the leading digits matter too.
        assertEquals("138123456789", PhoneMaskUtils.maskPhone("138123456789"))
        assertEquals("12812345678", PhoneMaskUtils.maskPhone("12812345678"))
        assertNull(PhoneMaskUtils.maskPhone(null))
    }

    @Test
    fun spansUseTheLibraryColoursAndSkipIndicesOutsideTheText() {
        val text = SpannableStringBuilder("关注主播")
        // Only start is given, so the colour span runs from index 2 to the end in the library's
        // green.
        SpanHelper.setColorSpan(text, start = 2)
        assertEquals(Color.parseColor("#00B849"), text.getSpans(0, 4, ForegroundColorSpan::class.java).single().foregroundColor)
        SpanHelper.setSizeSpan(text, 18, 0, 5)
        // End 5 lies past the four-character text, so no size span is added and nothing throws.
        assertTrue(text.getSpans(0, 4, AbsoluteSizeSpan::class.java).isEmpty())
        var clicked = false
        SpanHelper.setClickSpan(text) { clicked = true }
        val click = text.getSpans(0, 4, SpanHelper.ClickSpan::class.java).single()
        click.onClick(View(context))
        assertTrue(clicked)
        val paint = TextPaint().apply { isUnderlineText = true }
        click.updateDrawState(paint)
        assertFalse(paint.isUnderlineText)
        assertEquals(Color.TRANSPARENT, paint.color)
    }

    @Test
    fun gsonKeepsStringsAndTurnsBadJsonIntoNull() {
        assertEquals("{\"a\":1}", GsonUtils.toJson2("{\"a\":1}"))
        // null becomes an empty string, not the text "null".
        assertEquals("", GsonUtils.toJson2(null))
        assertEquals(listOf(1, 2), GsonUtils.fromJson<List<Int>>("[1,2]"))
        // Truncated JSON yields null instead of an exception.
        assertNull(GsonUtils.fromJson<List<Int>>("[1,"))
    }

    /**
     * Filled by onEvent. As a sticky subscriber, it gets the latest sticky event of its type when
     * it registers.
     */
    private val heard = mutableListOf<Int>()

    @Subscribe(sticky = true)
    fun onEvent(event: MessageEvent<*>) {
        heard += event.code
    }

    @Test
    fun stickyEventsReachLaterSubscribers() {
        // Posted before anyone is registered; being sticky, it is delivered by the register call.
        EventBusUtils.postSticky(MessageEvent(1, null))
        EventBusUtils.register(this)
        EventBusUtils.post(MessageEvent(2, null))
        EventBusUtils.unregister(this)
        EventBusUtils.post(MessageEvent(3, null))
        // 3 is missing because it was posted after unregister.
        assertEquals(listOf(1, 2), heard)
    }

    @Test
    fun filingNumberShowsOnTheMainPageForTenSeconds() {
        // Set before the page is built, so the overlay shows the number from the start.
        FilingNumberHelper.filingNumberFlow.value = "苏ICP备00000000号"
        val page = Robolectric.buildActivity(Activity_main_standard::class.java).setup().get()
        val decor = page.window.decorView as ViewGroup
        // The overlay is a direct child of the decor view, found as the only one holding
        // tv_filing_number; single fails on none or two.
        val shown = (0 until decor.childCount).map { decor.getChildAt(it) }.single { it.findViewById<View>(R.id.tv_filing_number) != null }
        assertEquals("备案号:苏ICP备00000000号", shown.findViewById<TextView>(R.id.tv_filing_number).text.toString())
        // After ten seconds of looper clock, the overlay has taken itself off the page.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10))
        assertNull(shown.parent)
    }

    @Test
    fun commonDialogRunsItsCallbacksAndDismissesSafely() {
        val activity = Robolectric.buildActivity(androidx.appcompat.app.AppCompatActivity::class.java).setup().get()
        activity.setTheme(com.norvovia.R.style.AppTheme)
        val calls = mutableListOf<String>()
        // onInitView and onInitData run during show, and onDismiss runs in dismissSafely, as the
        // order in calls shows.
        val dialog = CommonDialog(activity, { inflater, _ -> ViewFilingNumberInfoBinding.inflate(inflater) })
            .onInitView { it.tvFilingNumber.text = "view"; calls += "view" }
            .onInitData { calls += "data" }
            .onDismiss { calls += "dismiss" }
        dialog.show()
        assertEquals("view", dialog.mViewBinding.tvFilingNumber.text.toString())
        dialog.dismissSafely()
        assertEquals(listOf("view", "data", "dismiss"), calls)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun maxHeightCapsTallAndUnboundedSpecsOnly() {
        // The cap is 40% of the screen height in pixels, truncated to an int.
        val cap = (context.resources.displayMetrics.heightPixels * 0.4).toInt()
        // The child is three caps tall, so any unbounded or large spec would exceed the cap.
        val layout = MaxHeightConstraintLayout(context).apply { addView(View(context), ViewGroup.LayoutParams(100, cap * 3)) }
        fun measured(size: Int, mode: Int): Int {
            layout.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(size, mode))
            return layout.measuredHeight
        }
        // An EXACTLY spec above the cap is cut to the cap, and so is an UNSPECIFIED one.
        assertEquals(cap, measured(cap * 2, View.MeasureSpec.EXACTLY))
        assertEquals(cap, measured(0, View.MeasureSpec.UNSPECIFIED))
        // Specs at or below the cap pass through unchanged, whether EXACTLY or AT_MOST.
        assertEquals(cap / 2, measured(cap / 2, View.MeasureSpec.EXACTLY))
        assertEquals(cap / 2, measured(cap / 2, View.MeasureSpec.AT_MOST))
    }
}
