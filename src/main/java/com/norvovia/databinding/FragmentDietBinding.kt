/*
 * Binds the fragment_diet layout to typed fields. Each view is looked up once by id when the
 * binding is built, so the layout must hold every one of them with the matching type. The root is
 * a NestedScrollView. inflate always inflates unattached and then adds the root to the parent
 * itself when asked.
 */
package com.norvovia.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.tabs.TabLayout
import com.norvovia.R

/**
 * View binding of layout fragment_diet.
 */
class FragmentDietBinding private constructor(private val rootView: NestedScrollView) : ViewBinding {

    /**
     * A missing id gives null, which throws on assignment to these non-null properties, and a
     * wrong view type throws ClassCastException, both at bind time rather than on later use.
     */
    val btnAddFood: Button = rootView.findViewById(R.id.btn_add_food)
    val btnAddWater: Button = rootView.findViewById(R.id.btn_add_water)
    val btnAddExercise: Button = rootView.findViewById(R.id.btn_add_exercise)
    val tabMeals: TabLayout = rootView.findViewById(R.id.tab_meals)
    /**
     * The binding sets no adapter or layout manager on these three lists.
     */
    val rvFoodList: RecyclerView = rootView.findViewById(R.id.rv_food_list)
    val rvWaterRecords: RecyclerView = rootView.findViewById(R.id.rv_water_records)
    val rvExerciseRecords: RecyclerView = rootView.findViewById(R.id.rv_exercise_records)
    val tvTitle: TextView = rootView.findViewById(R.id.tv_title)
    val tvSubtitle: TextView = rootView.findViewById(R.id.tv_subtitle)
    val tvNetCalories: TextView = rootView.findViewById(R.id.tv_net_calories)
    val tvTargetCalories: TextView = rootView.findViewById(R.id.tv_target_calories)
    val tvCaloriesPercent: TextView = rootView.findViewById(R.id.tv_calories_percent)
    val tvIntakeCalories: TextView = rootView.findViewById(R.id.tv_intake_calories)
    val tvBurnedCalories: TextView = rootView.findViewById(R.id.tv_burned_calories)
    val tvBalanceNetCalories: TextView = rootView.findViewById(R.id.tv_balance_net_calories)
    val tvCarbsPercent: TextView = rootView.findViewById(R.id.tv_carbs_percent)
    val tvProteinPercent: TextView = rootView.findViewById(R.id.tv_protein_percent)
    val tvFatPercent: TextView = rootView.findViewById(R.id.tv_fat_percent)
    val tvCarbs: TextView = rootView.findViewById(R.id.tv_carbs)
    val tvProtein: TextView = rootView.findViewById(R.id.tv_protein)
    val tvFat: TextView = rootView.findViewById(R.id.tv_fat)
    val tvFiber: TextView = rootView.findViewById(R.id.tv_fiber)
    val tvWaterIntake: TextView = rootView.findViewById(R.id.tv_water_intake)
    val tvWaterTarget: TextView = rootView.findViewById(R.id.tv_water_target)
    val tvExerciseCalories: TextView = rootView.findViewById(R.id.tv_exercise_calories)
    val tvExerciseTarget: TextView = rootView.findViewById(R.id.tv_exercise_target)
    val tvExercisePercent: TextView = rootView.findViewById(R.id.tv_exercise_percent)
    /**
     * The binding sets no range or progress on the bars; those come from the layout or from
     * callers.
     */
    val progressCalories: ProgressBar = rootView.findViewById(R.id.progress_calories)
    val progressWater: ProgressBar = rootView.findViewById(R.id.progress_water)
    val progressExercise: ProgressBar = rootView.findViewById(R.id.progress_exercise)
    /**
     * Though named as layouts, both empty-state views are typed TextView, so the ids must point at
     * TextViews in the layout.
     */
    val layoutEmpty: TextView = rootView.findViewById(R.id.layout_empty)
    val layoutExerciseEmpty: TextView = rootView.findViewById(R.id.layout_exercise_empty)

    override fun getRoot(): NestedScrollView = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FragmentDietBinding {
            // Inflating with attachToParent false makes the inflater return the layout's own root
            // rather than the parent, which bind can then cast.
            val root = inflater.inflate(R.layout.fragment_diet, parent, false)
            // With a null parent, attachToParent true adds nothing.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * Throws ClassCastException if the view is not a NestedScrollView.
         */
        @JvmStatic
        fun bind(rootView: View): FragmentDietBinding = FragmentDietBinding(rootView as NestedScrollView)
    }
}
