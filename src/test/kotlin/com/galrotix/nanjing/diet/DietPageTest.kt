/*
 * Robolectric tests that open the diet page through DietActivity and act on it as a user does:
 * clicking buttons, filling dialog fields and confirming, then reading the page's texts, lists and
 * toasts. Data changes land on the page only after background work posts back, so every step that
 * changes data waits in settle until the expected text or item count shows. openDialog, type and
 * confirm drive one AlertDialog; item and count read RecyclerViews.
 */
package com.galrotix.nanjing.diet

import android.app.AlertDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.galrotix.nanjing.diet.ui.DietActivity
import com.galrotix.nanjing.diet.ui.DietFragment
import com.galrotix.nanjing.diet.viewmodel.DietViewModel
import com.google.android.material.tabs.TabLayout
import com.norvovia.R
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
import org.robolectric.shadows.ShadowToast

/** The diet page as a user drives it: DietActivity, DietFragment and DietViewModel as the app joins them. */
@RunWith(RobolectricTestRunner::class)
class DietPageTest {

    private lateinit var activity: DietActivity
    /**
     * Looked up again on each access, so it returns whatever fragment is in frame_container at
     * that moment; the cast fails if it is not a DietFragment.
     */
    private val fragment get() = activity.supportFragmentManager.findFragmentById(R.id.frame_container) as DietFragment
    private val page get() = fragment.getBinding()

    @Before
    fun open() {
        // setup() runs create, start and resume, so the fragment is attached and its views exist
        // before the wait.
        activity = Robolectric.buildActivity(DietActivity::class.java).setup().get()
        // Waits until the title and net calories are filled, the sign that the first load has
        // reached the page; every test starts from there.
        settle { page.tvTitle.text.isNotEmpty() && page.tvNetCalories.text.isNotEmpty() }
    }

    /** Lets the view model's IO work post its results, until the condition holds. */
    private fun settle(condition: () -> Boolean) {
        // The 5 s limit is wall-clock time, since background threads run in real time while the
        // looper runs on Robolectric's clock.
        val end = System.currentTimeMillis() + 5000
        while (true) {
            // Advances the paused main looper by 50 ms of its clock, running posted work such as
            // LiveData updates and delayed runnables.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            if (condition()) return
            // Fails with an IllegalStateException reading timed out when the condition is still
            // false after 5 s.
            check(System.currentTimeMillis() < end) { "timed out" }
            // Gives background threads real time to finish before the next check.
            Thread.sleep(10)
        }
    }

    private fun openDialog(button: View): AlertDialog {
        button.performClick()
        // Showing the dialog may post work, so the looper is idled before the dialog is read.
        shadowOf(Looper.getMainLooper()).idle()
        // Returns the last dialog Robolectric saw shown; the cast needs the page to use
        // android.app.AlertDialog.
        return ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
    }

    /**
     * Looks the field up in the dialog, so the id must belong to its layout; a null result makes
     * setText throw.
     */
    private fun AlertDialog.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun AlertDialog.confirm() {
        // Clicks the positive button as a user would, so the dialog's own listener runs.
        getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idled so that what the click posts, such as a toast, has run before the caller asserts.
        shadowOf(Looper.getMainLooper()).idle()
    }

    private fun RecyclerView.item(position: Int): View {
        // Idles first so a pending layout pass creates the view holders; the !! fails when the row
        // is not laid out yet.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    /**
     * Counts the adapter's items, not the rows on screen.
     */
    private fun count(list: RecyclerView) = list.adapter!!.itemCount

    @Test
    fun overviewShowsGreetingDateAndTodaysTotals() {
        val viewModel = fragment.getViewModel()
        assertEquals(viewModel.greeting.value, page.tvTitle.text.toString())
        assertEquals(viewModel.date.value, page.tvSubtitle.text.toString())
        // 2000 kcal and 2000 ml are the targets a fresh start shows.
        assertEquals("/ 2000 kcal", page.tvTargetCalories.text.toString())
        assertEquals("/ 2000 ml", page.tvWaterTarget.text.toString())

        // Calls the view model directly to skip the dialogs; 500 of the 2000 ml target is 25
        // percent, which the water bar must show.
        viewModel.addWater(500)
        settle { page.tvWaterIntake.text.toString() == "500" }
        viewModel.addExercise(com.galrotix.nanjing.diet.data.PresetExercises.ALL[0]) // 300 kcal
        settle { page.tvExerciseCalories.text.toString() == "300" && page.tvWaterIntake.text.toString() == "500" }
        assertEquals(25, page.progressWater.progress)
        // With the single 300 kcal record the exercise text and bar both read 100.
        assertEquals("已完成 100%", page.tvExercisePercent.text.toString())
        assertEquals(100, page.progressExercise.progress)
    }

    @Test
    fun typedFoodIsAddedThenTheSameNameAndMealIsUpdated() {
        var dialog = openDialog(page.btnAddFood)
        dialog.type(R.id.et_food_name, "苹果")
        dialog.type(R.id.et_calories, "95")
        dialog.confirm()
        // Waiting on both the list and the intake makes sure the insert and the totals have both
        // been posted.
        settle { count(page.rvFoodList) == 1 && page.tvIntakeCalories.text.toString() == "95" }
        assertEquals("苹果 已添加", ShadowToast.getTextOfLatestToast())

        // Same name and same meal as before, so the record is replaced, not added.
        dialog = openDialog(page.btnAddFood)
        dialog.type(R.id.et_food_name, "苹果")
        dialog.type(R.id.et_calories, "120")
        dialog.confirm()
        // The toast is there right after confirm, before the reload, so it is read without
        // waiting.
        assertEquals("苹果 已更新", ShadowToast.getTextOfLatestToast())
        // The list reloads in its own coroutine and diffs off the main thread: wait for both.
        settle {
            page.tvIntakeCalories.text.toString() == "120" &&
                page.rvFoodList.item(0).findViewById<TextView>(R.id.tv_food_calories).text.toString() == "120 kcal"
        }
        // Still one row, and intake is 120, not 95 + 120 = 215.
        assertEquals(1, count(page.rvFoodList))
    }

    @Test
    fun foodWithoutNameIsNotAdded() {
        val dialog = openDialog(page.btnAddFood)
        // Only calories are typed; the name stays empty.
        dialog.type(R.id.et_calories, "95")
        dialog.confirm()
        // With a condition that is always true, settle idles once for 50 ms, long enough for any
        // insert to post, then returns.
        settle { true }
        assertEquals(0, count(page.rvFoodList))
        // The empty layout shows when the current meal has no food.
        assertTrue(page.layoutEmpty.isShown)
    }

    @Test
    fun presetsAreMultiSelectedSummedAndMarkedOnceAdded() {
        var dialog = openDialog(page.btnAddFood)
        val presets = dialog.findViewById<RecyclerView>(R.id.rv_preset_foods)
        // Before anything is added, no preset row carries its added mark.
        assertEquals(View.GONE, presets.item(0).findViewById<View>(R.id.tv_added).visibility)
        presets.item(0).performClick() // 燕麦粥 150
        presets.item(1).performClick() // 全麦面包 247
        // Each tap adds to the selection instead of replacing it: names are joined with a comma
        // and a space, and calories are summed, 150 + 247 = 397.
        assertEquals("燕麦粥, 全麦面包", dialog.findViewById<EditText>(R.id.et_food_name).text.toString())
        assertEquals("397", dialog.findViewById<EditText>(R.id.et_calories).text.toString())
        assertEquals("已选择 2 个", dialog.findViewById<TextView>(R.id.tv_selected_count).text.toString())
        dialog.confirm()
        assertEquals("添加了2个食物", ShadowToast.getTextOfLatestToast())
        // Two presets make two records, whose calories together give the intake of 397.
        settle { count(page.rvFoodList) == 2 && page.tvIntakeCalories.text.toString() == "397" }

        dialog = openDialog(page.btnAddFood)
        val reopened = dialog.findViewById<RecyclerView>(R.id.rv_preset_foods)
        // On reopening, the preset already in today's list is marked.
        assertTrue(reopened.item(0).findViewById<View>(R.id.tv_added).isShown)
        reopened.item(0).performClick()
        dialog.confirm()
        // Confirming an already added preset counts as one update rather than a new record.
        assertEquals("更新了1个", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun mealTabsSwitchTheListAndFoodCanBeDeleted() {
        val dialog = openDialog(page.btnAddFood)
        // Picks lunch in the dialog while the page still shows its first meal tab.
        dialog.findViewById<TabLayout>(R.id.tab_meal_type).getTabAt(1)!!.select() // lunch
        dialog.type(R.id.et_food_name, "面条")
        dialog.type(R.id.et_calories, "300")
        dialog.confirm()
        // Intake counts every meal, so it reads 300 although the visible list is empty.
        settle { page.tvIntakeCalories.text.toString() == "300" }
        assertEquals(0, count(page.rvFoodList))
        assertTrue(page.layoutEmpty.isShown)

        // Switching the page to lunch reloads the list for that meal.
        page.tabMeals.getTabAt(1)!!.select()
        settle { count(page.rvFoodList) == 1 }
        assertTrue(page.rvFoodList.isShown)
        assertEquals(false, page.layoutEmpty.isShown)

        // No confirmation is asked: the record and its 300 kcal are gone by the next settle.
        page.rvFoodList.item(0).findViewById<View>(R.id.iv_delete).performClick()
        settle { count(page.rvFoodList) == 0 && page.tvIntakeCalories.text.toString() == "0" }
        assertTrue(page.layoutEmpty.isShown)
    }

    @Test
    fun waterIsLoggedByQuickButtonOrTypedAndDeleted() {
        var dialog = openDialog(page.btnAddWater)
        // The quick button fills in 250 ml, which confirm then logs.
        dialog.findViewById<View>(R.id.btn_quick_250).performClick()
        dialog.confirm()
        assertEquals("已记录 250ml 饮水", ShadowToast.getTextOfLatestToast())
        settle { count(page.rvWaterRecords) == 1 && page.tvWaterIntake.text.toString() == "250" }
        dialog = openDialog(page.btnAddWater)
        dialog.type(R.id.et_water_amount, "330")
        dialog.confirm()
        settle { count(page.rvWaterRecords) == 2 }
        dialog = openDialog(page.btnAddWater)
        // A 0 ml entry is rejected: the count stays 2 and intake stays 250 + 330 = 580.
        dialog.type(R.id.et_water_amount, "0")
        dialog.confirm()
        settle { count(page.rvWaterRecords) == 2 && page.tvWaterIntake.text.toString() == "580" }
        // Row 0 holds the 250 ml record, so the list is in the order the records were added.
        assertEquals("+250ml", page.rvWaterRecords.item(0).findViewById<TextView>(R.id.tv_water_amount).text.toString())

        page.rvWaterRecords.item(0).findViewById<View>(R.id.iv_delete).performClick()
        // Deleting it leaves 580 - 250 = 330.
        settle { count(page.rvWaterRecords) == 1 && page.tvWaterIntake.text.toString() == "330" }
    }

    @Test
    fun exerciseFromPresetEstimateOrManualEntryAndDelete() {
        var dialog = openDialog(page.btnAddExercise)
        val presets = dialog.findViewById<RecyclerView>(R.id.rv_preset_exercises)
        // The exercise presets sit in a grid of three columns.
        assertEquals(3, (presets.layoutManager as androidx.recyclerview.widget.GridLayoutManager).spanCount)
        presets.item(1).performClick() // 快走 150 kcal / 30 min
        assertEquals("快走", dialog.findViewById<EditText>(R.id.et_exercise_name).text.toString())
        assertEquals("30", dialog.findViewById<EditText>(R.id.et_duration).text.toString())
        assertEquals("150", dialog.findViewById<EditText>(R.id.et_calories).text.toString())
        val duration = dialog.findViewById<EditText>(R.id.et_duration)
        duration.setText("20")
        // Focus loss is faked by calling the listener directly; it re-estimates calories from the
        // new duration, expected to be 160 for 20 minutes.
        duration.onFocusChangeListener.onFocusChange(duration, false)
        assertEquals("160", dialog.findViewById<EditText>(R.id.et_calories).text.toString())
        dialog.confirm()
        assertEquals("已记录运动: 快走 消耗160kcal", ShadowToast.getTextOfLatestToast())
        // The toast and the total both use the re-estimated 160, not the preset's 150.
        settle { count(page.rvExerciseRecords) == 1 && page.tvExerciseCalories.text.toString() == "160" }

        dialog = openDialog(page.btnAddExercise)
        // A fully typed entry is taken as typed, with no estimate: 160 + 90 = 250.
        dialog.type(R.id.et_exercise_name, "划船")
        dialog.type(R.id.et_duration, "10")
        dialog.type(R.id.et_calories, "90")
        dialog.confirm()
        settle { count(page.rvExerciseRecords) == 2 && page.tvExerciseCalories.text.toString() == "250" }
        assertEquals(false, page.layoutExerciseEmpty.isShown)

        page.rvExerciseRecords.item(0).findViewById<View>(R.id.iv_delete).performClick()
        // Row 0 is the first entry, so 250 - 160 = 90 remains.
        settle { count(page.rvExerciseRecords) == 1 && page.tvExerciseCalories.text.toString() == "90" }
    }

    @Test
    fun weightAndTargetsGoThroughTheViewModel() {
        // Weights and targets are driven through the view model and read back from its LiveData or
        // from the page texts.
        val viewModel: DietViewModel = fragment.getViewModel()
        viewModel.addWeight(70.5f)
        settle { viewModel.weightRecords.value?.size == 1 }
        viewModel.addWeight(70.1f, note = "晚")
        settle { viewModel.weightRecords.value?.size == 2 }
        // The latest weight is the one added last, 70.1, with its note.
        assertEquals(70.1f, viewModel.latestWeight.value!!.weight)
        // Deleting it makes the earlier 70.5 the latest again.
        viewModel.deleteWeight(viewModel.latestWeight.value!!.id)
        settle { viewModel.weightRecords.value?.size == 1 }
        assertEquals(70.5f, viewModel.latestWeight.value!!.weight)

        // Each target change shows in its page text, in the same form as the 2000 defaults.
        viewModel.updateTargetCalories(1800)
        settle { page.tvTargetCalories.text.toString() == "/ 1800 kcal" }
        viewModel.updateWaterTarget(2500)
        settle { page.tvWaterTarget.text.toString() == "/ 2500 ml" }
        viewModel.updateExerciseTarget(400)
        settle { page.tvExerciseTarget.text.toString() == "/ 400 kcal" }
    }
}
