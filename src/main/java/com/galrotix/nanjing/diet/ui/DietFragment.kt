/*
 * Drives the diet screen. It fills a meal tab strip and three record lists, binds the ViewModel's
 * LiveData to cards, progress bars and lists, and opens dialogs that add food, water and exercise
 * records. User actions flow one way into DietViewModel (select meal, add, delete), and the screen
 * redraws only from the observers in initObserver. So lists and totals change only after the
 * ViewModel publishes new values. The meal tab strip and the ViewModel's mealType feed each other:
 * each tab selection is sent to the ViewModel, and each emitted meal reselects the matching tab.
 * The food dialog keeps its own selectedMealType and selectedFoods, reset when it opens and when
 * it closes, and never writes its meal back to the ViewModel.
 */
package com.galrotix.nanjing.diet.ui

import android.app.AlertDialog
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelStoreOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.tabs.TabLayout
import com.vellevik.lib_base.base.BaseFragment
import com.norvovia.R
import com.norvovia.databinding.FragmentDietBinding
import com.galrotix.nanjing.diet.adapter.ExerciseRecordAdapter
import com.galrotix.nanjing.diet.adapter.FoodRecordAdapter
import com.galrotix.nanjing.diet.adapter.PresetExerciseAdapter
import com.galrotix.nanjing.diet.adapter.PresetFoodAdapter
import com.galrotix.nanjing.diet.adapter.WaterRecordAdapter
import com.galrotix.nanjing.diet.data.DailyNutrition
import com.galrotix.nanjing.diet.data.ExerciseRecord
import com.galrotix.nanjing.diet.data.ExerciseType
import com.galrotix.nanjing.diet.data.FoodRecord
import com.galrotix.nanjing.diet.data.MealType
import com.galrotix.nanjing.diet.data.WaterRecord
import com.galrotix.nanjing.diet.data.WaterType
import com.galrotix.nanjing.diet.viewmodel.DietViewModel

/**
 * 饮食管理主页
 * 
 * 主要功能：
 * 1. 今日营养总览（卡路里、饮水、运动进度）
 * 2. 各餐次食物记录列表
 * 3. 饮水记录快速添加
 * 4. 运动记录添加
 */
class DietFragment : BaseFragment<DietViewModel, FragmentDietBinding>() {

    /**
     * newInstance takes no arguments and builds a plain fragment. CALORIES_PER_MINUTE is the
     * per-minute rate that the exercise dialog multiplies by the entered duration.
     */
    companion object {
        fun newInstance(): DietFragment {
            return DietFragment()
        }
        
        // 运动卡路里系数（每分钟消耗卡路里）
        private const val CALORIES_PER_MINUTE = 8
    }

    /**
     * Assigned in setupFoodList, setupWaterList and setupExerciseList. The observers dereference
     * them, so an observer firing before those setup calls have run would throw
     * UninitializedPropertyAccessException.
     */
    private lateinit var foodAdapter: FoodRecordAdapter
    private lateinit var waterAdapter: WaterRecordAdapter
    private lateinit var exerciseAdapter: ExerciseRecordAdapter
    /**
     * Nullable because these adapters exist only once their dialog has been built. Each call to
     * showAddFoodDialog or showAddExerciseDialog replaces the previous instance.
     */
    private var presetFoodAdapter: PresetFoodAdapter? = null
    private var presetExerciseAdapter: PresetExerciseAdapter? = null
    
    // 对话框引用
    private var foodDialog: AlertDialog? = null
    /**
     * Keeping each dialog in a field lets a second tap dismiss the earlier dialog before a new one
     * is built. It also lets onDestroyView close whichever dialog is still showing.
     */
    private var waterDialog: AlertDialog? = null
    private var exerciseDialog: AlertDialog? = null
    
    // 当前选中的餐次类型（用于添加食物弹窗）
    private var selectedMealType: MealType = MealType.BREAKFAST
    
    // 已选中的预设食物（多选）
    private val selectedFoods = mutableSetOf<String>()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentDietBinding {
        return FragmentDietBinding.inflate(inflater, container, false)
    }

    override fun getViewModelClass(): Class<DietViewModel> = DietViewModel::class.java

    /**
     * The activity is returned as the owner, so a ViewModel obtained from this owner lives as long
     * as the activity and outlasts this fragment's view being recreated.
     */
    override fun getViewModelStoreOwner(): ViewModelStoreOwner {
        return requireActivity()
    }

    /**
     * The tab strip and lists are bound first, then the three add buttons. Each button builds a
     * fresh dialog on every tap rather than reusing one.
     */
    override fun initView() {
        setupMealTabs()
        setupFoodList()
        setupWaterList()
        setupExerciseList()

        // 添加按钮点击事件
        getBinding().btnAddFood.setOnClickListener {
            showAddFoodDialog()
        }

        getBinding().btnAddWater.setOnClickListener {
            showAddWaterDialog()
        }

        getBinding().btnAddExercise.setOnClickListener {
            showAddExerciseDialog()
        }
    }

    /**
     * 设置餐次选项卡
     */
    private fun setupMealTabs() {
        // The order of this list fixes tab positions 0 to 3. onTabSelected, selectMealTab and the
        // food dialog's own mapping all assume this order, so reordering it without changing those
        // when blocks would send the wrong meal.
        val tabTitles = listOf(
            MealType.BREAKFAST,
            MealType.LUNCH,
            MealType.DINNER,
            MealType.SNACK
        )
        
        tabTitles.forEach { mealType ->
            val tab = getBinding().tabMeals.newTab().setText(mealType.displayName)
            getBinding().tabMeals.addTab(tab)
        }

        // The listener is attached after the tabs are added. TabLayout automatically selects the
        // first tab added, and that selection therefore never reaches the ViewModel.
        getBinding().tabMeals.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.let {
                    // Position 3, or any unexpected position, falls to SNACK through the else
                    // branch.
                    val mealType = when (it.position) {
                        0 -> MealType.BREAKFAST
                        1 -> MealType.LUNCH
                        2 -> MealType.DINNER
                        else -> MealType.SNACK
                    }
                    // This round-trips through mealType, whose observer calls
                    // selectMealTab. Selecting the tab that is already selected only fires
                    // onTabReselected, which is a no-op, so the two do not loop.
                    getViewModel().selectMealType(mealType)
                }
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })
    }

    /**
     * 设置食物列表
     */
    private fun setupFoodList() {
        // Deleting only asks the ViewModel to drop the record by id. The row disappears when
        // foodRecords re-emits and the observer submits the new list.
        foodAdapter = FoodRecordAdapter { record ->
            getViewModel().deleteFood(record.id)
        }
        getBinding().rvFoodList.layoutManager = LinearLayoutManager(requireContext())
        getBinding().rvFoodList.adapter = foodAdapter
    }
    
    /**
     * 设置饮水列表
     */
    private fun setupWaterList() {
        waterAdapter = WaterRecordAdapter { record ->
            getViewModel().deleteWater(record.id)
        }
        // Water records are laid out four per row, unlike the food and exercise lists.
        getBinding().rvWaterRecords.layoutManager = androidx.recyclerview.widget.GridLayoutManager(requireContext(), 4)
        getBinding().rvWaterRecords.adapter = waterAdapter
    }
    
    /**
     * 设置运动列表
     */
    private fun setupExerciseList() {
        exerciseAdapter = ExerciseRecordAdapter { record ->
            getViewModel().deleteExercise(record.id)
        }
        getBinding().rvExerciseRecords.layoutManager = LinearLayoutManager(requireContext())
        getBinding().rvExerciseRecords.adapter = exerciseAdapter
    }

    /**
     * Every observer is bound to viewLifecycleOwner, so it stops when the view is destroyed and
     * never writes into a binding that no longer exists. Each one only copies the latest value
     * into views.
     */
    override fun initObserver() {
        // 标题
        getViewModel().greeting.observe(viewLifecycleOwner) { title: String ->
            getBinding().tvTitle.text = title
        }

        // 副标题
        getViewModel().date.observe(viewLifecycleOwner) { subtitle: String ->
            getBinding().tvSubtitle.text = subtitle
        }

        // 营养统计
        getViewModel().nutrition.observe(viewLifecycleOwner) { nutrition: DailyNutrition ->
            // 主营养卡片
            getBinding().tvNetCalories.text = "${nutrition.netCalories}"
            getBinding().tvTargetCalories.text = "/ ${nutrition.targetCalories} kcal"
            // The percent fields go straight into progress. On a ProgressBar with the default max
            // of 100, that value reads as a percentage.
            getBinding().progressCalories.progress = nutrition.caloriesPercent
            getBinding().tvCaloriesPercent.text = "今日净摄入 ${nutrition.caloriesPercent}%"
            
            // 卡路里平衡
            getBinding().tvIntakeCalories.text = "${nutrition.currentCalories}"
            getBinding().tvBurnedCalories.text = "${nutrition.exerciseCalories}"
            getBinding().tvBalanceNetCalories.text = "${nutrition.netCalories}"
            
            // 宏量营养素（填充百分比）
            getBinding().tvCarbsPercent.text = "${nutrition.carbsPercent}%"
            getBinding().tvProteinPercent.text = "${nutrition.proteinPercent}%"
            getBinding().tvFatPercent.text = "${nutrition.fatPercent}%"
            // Grams are cut with toInt, which truncates toward zero, so 12.9 g shows as 12g.
            getBinding().tvCarbs.text = "${nutrition.carbs.toInt()}g"
            getBinding().tvProtein.text = "${nutrition.protein.toInt()}g"
            getBinding().tvFat.text = "${nutrition.fat.toInt()}g"
            getBinding().tvFiber.text = "${nutrition.fiber.toInt()}g"
            
            // 饮水
            getBinding().tvWaterIntake.text = "${nutrition.waterIntake}"
            getBinding().tvWaterTarget.text = "/ ${nutrition.waterTarget} ml"
            getBinding().progressWater.progress = nutrition.waterPercent
            
            // 运动
            getBinding().tvExerciseCalories.text = "${nutrition.exerciseCalories}"
            getBinding().tvExerciseTarget.text = "/ ${nutrition.exerciseTarget} kcal"
            getBinding().tvExercisePercent.text = "已完成 ${nutrition.exercisePercent}%"
            getBinding().progressExercise.progress = nutrition.exercisePercent
        }

        // 食物记录列表
        getViewModel().foodRecords.observe(viewLifecycleOwner) { records: List<FoodRecord> ->
            foodAdapter.submitList(records)
            // The placeholder and the list are toggled as a pair so exactly one shows; an empty
            // list shows only layoutEmpty.
            getBinding().layoutEmpty.isVisible = records.isEmpty()
            getBinding().rvFoodList.isVisible = records.isNotEmpty()
        }

        // 当前选中的餐次类型
        getViewModel().mealType.observe(viewLifecycleOwner) { type: MealType ->
            selectMealTab(type)
        }
        
        // 饮水记录列表
        getViewModel().waterRecords.observe(viewLifecycleOwner) { records: List<WaterRecord> ->
            waterAdapter.submitList(records)
        }
        
        // 运动记录列表
        getViewModel().exerciseRecords.observe(viewLifecycleOwner) { records: List<ExerciseRecord> ->
            exerciseAdapter.submitList(records)
            // Same paired toggle as the food list. The water list has no placeholder and its
            // visibility is never changed here.
            getBinding().layoutExerciseEmpty.isVisible = records.isEmpty()
            getBinding().rvExerciseRecords.isVisible = records.isNotEmpty()
        }
    }

    /**
     * 选择餐次选项卡
     */
    private fun selectMealTab(mealType: MealType) {
        // The when has no else branch, so every MealType must be listed, in the same order as
        // setupMealTabs. For LUNCH it picks tab 1.
        val position = when (mealType) {
            MealType.BREAKFAST -> 0
            MealType.LUNCH -> 1
            MealType.DINNER -> 2
            MealType.SNACK -> 3
        }
        // getTabAt returns null when no tab exists at that position, and then nothing is selected.
        getBinding().tabMeals.getTabAt(position)?.select()
    }

    /**
     * 显示添加食物对话框（支持多选）
     */
    private fun showAddFoodDialog() {
        // 防止重复弹窗
        foodDialog?.dismiss()
        
        // 重置选中状态
        selectedFoods.clear()
        
        // The view is inflated with a null parent because AlertDialog attaches it through setView.
        // The root's layout_ attributes therefore get no parent to apply to.
        val dialogView = LayoutInflater.from(requireContext())
            .inflate(R.layout.dialog_diet_add_food, null)

        // 获取所有控件
        val tabMealType = dialogView.findViewById<TabLayout>(R.id.tab_meal_type)
        val rvPresetFoods = dialogView.findViewById<RecyclerView>(R.id.rv_preset_foods)
        val etName = dialogView.findViewById<EditText>(R.id.et_food_name)
        val etCalories = dialogView.findViewById<EditText>(R.id.et_calories)
        val tvSelectedCount = dialogView.findViewById<TextView>(R.id.tv_selected_count)

        // 设置餐次Tab
        val mealTypes = listOf(
            MealType.BREAKFAST,
            MealType.LUNCH,
            MealType.DINNER,
            MealType.SNACK
        )
        // The dialog builds its own meal tabs in the same order as the page tabs, so positions 0
        // to 3 mean the same meals in both.
        mealTypes.forEach { type ->
            tabMealType.addTab(tabMealType.newTab().setText(type.displayName))
        }
        
        // 选中当前餐次
        val currentMealType = getViewModel().mealType.value ?: MealType.BREAKFAST
        // selectedMealType and selectedFoods are fields, not locals, so the preset callback, the
        // tab listener and the button handlers all read the dialog's current meal and selection.
        // The dialog starts from the page's meal, or BREAKFAST if the ViewModel has not emitted
        // one.
        selectedMealType = currentMealType
        val initialIndex = when (currentMealType) {
            MealType.BREAKFAST -> 0
            MealType.LUNCH -> 1
            MealType.DINNER -> 2
            MealType.SNACK -> 3
        }
        // This tab is selected before the listener is added, so the initial selection neither
        // clears the fields nor reloads presets. The explicit refreshPresetFoods call below does
        // the first load.
        tabMealType.getTabAt(initialIndex)?.select()

        // 设置预设食物列表（多选模式）
        presetFoodAdapter = PresetFoodAdapter { selectedNames ->
            selectedFoods.clear()
            // The callback hands over the whole current selection, not a single change, so the set
            // is replaced rather than updated.
            selectedFoods.addAll(selectedNames)
            
            // 更新选中数量显示
            tvSelectedCount?.text = "已选择 ${selectedNames.size} 个"
            tvSelectedCount?.isVisible = selectedNames.isNotEmpty()
            
            // 如果选中了预设食物，填入名称列表和总热量
            if (selectedNames.isNotEmpty()) {
                // Calories are summed only over presets of the dialog's meal whose names are
                // selected. Two selected presets of 150 and 200 kcal put both names, joined by a
                // comma, in the name field and 350 in the calorie field.
                val presetFoods = getViewModel().getPresetFoods(selectedMealType)
                val selectedFoodsList = presetFoods.filter { it.name in selectedNames }
                
                // 计算总热量
                val totalCalories = selectedFoodsList.sumOf { it.calories }
                
                etName.setText(selectedNames.joinToString(", "))
                etCalories.setText(totalCalories.toString())
            } else {
                etName.text.clear()
                etCalories.text.clear()
            }
        }
        rvPresetFoods.layoutManager = LinearLayoutManager(requireContext())
        rvPresetFoods.adapter = presetFoodAdapter
        
        // 加载对应餐次的预设食物
        refreshPresetFoods(selectedMealType)

        // 餐次Tab切换时更新预设食物列表
        tabMealType.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            // Switching meal discards the selection and both text fields, since the selected names
            // belong to the previous meal's preset list.
            override fun onTabSelected(tab: TabLayout.Tab?) {
                selectedMealType = when (tab?.position) {
                    0 -> MealType.BREAKFAST
                    1 -> MealType.LUNCH
                    2 -> MealType.DINNER
                    else -> MealType.SNACK
                }
                // The list and its added markers are reloaded for the new meal before the
                // adapter's selection is cleared.
                refreshPresetFoods(selectedMealType)
                presetFoodAdapter?.clearSelection()
                selectedFoods.clear()
                tvSelectedCount?.isVisible = false
                etName.text.clear()
                etCalories.text.clear()
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {}
            override fun onTabReselected(tab: TabLayout.Tab?) {}
        })

        // The positive handler picks a path by selectedFoods. If it is empty, the typed name and
        // calories are used. Otherwise the selected presets are added, and any edits to the text
        // fields are ignored.
        foodDialog = AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .setPositiveButton("添加") { _, _ ->
                if (selectedFoods.isEmpty()) {
                    // 没有选择预设食物，使用手动输入的
                    val name = etName.text.toString().trim()
                    // Empty or non-numeric calorie text parses to 0, which the check below
                    // rejects. The dialog then closes with nothing added and no message.
                    val calories = etCalories.text.toString().toIntOrNull() ?: 0

                    if (name.isNotBlank() && calories > 0) {
                        // 检查是否已存在相同食物
                        val existingFood = getViewModel().foodRecords.value?.find { 
                            // This lookup runs before addFood, against the list as it was. It only
                            // decides whether the toast says updated or added, and a match needs
                            // both the same name and the same meal.
                            it.name == name && it.mealType == selectedMealType 
                        }
                        
                        // addFood replaces an entry of the same name and meal in place, keeping its id
                        getViewModel().addFood(
                            FoodRecord(
                                name = name,
                                calories = calories,
                                mealType = selectedMealType
                            )
                        )
                        
                        val message = if (existingFood != null) {
                            "$name 已更新"
                        } else {
                            "$name 已添加"
                        }
                        Toast.makeText(requireContext(), message, Toast.LENGTH_SHORT).show()
                    }
                } else {
                    // 批量添加/更新预设食物
                    val presetFoods = getViewModel().getPresetFoods(selectedMealType)
                    // Presets are looked up again by name for the dialog's meal, so the added
                    // records carry the preset values, not whatever the text fields show.
                    val selectedFoodsList = presetFoods.filter { it.name in selectedFoods }
                    
                    // copy keeps every preset field and only sets mealType to the dialog's meal.
                    val newFoodRecords = selectedFoodsList.map { preset ->
                        preset.copy(mealType = selectedMealType)
                    }
                    
                    // 检查是否有重复食物，如果有则沿用旧记录的ID
                    val existingRecords = getViewModel().foodRecords.value ?: emptyList()
                    val recordsToAdd = mutableListOf<FoodRecord>()
                    var addedCount = 0
                    var updatedCount = 0
                    
                    // Each preset is matched against the current records by name and meal, and a
                    // match reuses that record's id. For example, three selected presets of which
                    // one is already recorded for this meal give addedCount 2 and updatedCount 1.
                    newFoodRecords.forEach { newRecord ->
                        val existingRecord = existingRecords.find { 
                            it.name == newRecord.name && it.mealType == selectedMealType 
                        }
                        
                        if (existingRecord != null) {
                            // 已存在，使用新记录但保留原ID
                            recordsToAdd.add(newRecord.copy(id = existingRecord.id))
                            updatedCount++
                        } else {
                            // 不存在，添加新记录
                            recordsToAdd.add(newRecord)
                            addedCount++
                        }
                    }
                    
                    // 批量添加
                    getViewModel().addFoods(recordsToAdd)
                    
                    // With 2 added and 1 updated the toast reads 添加了2个食物，更新了1个. The comma is
                    // inserted only when both counts are above zero.
                    val toastMessage = buildString {
                        if (addedCount > 0) {
                            append("添加了${addedCount}个食物")
                        }
                        if (updatedCount > 0) {
                            if (addedCount > 0) append("，")
                            append("更新了${updatedCount}个")
                        }
                    }
                    Toast.makeText(requireContext(), toastMessage, Toast.LENGTH_SHORT).show()
                }
                // 清理选中状态
                selectedFoods.clear()
                presetFoodAdapter?.clearSelection()
            }
            .setNegativeButton("取消") { _, _ ->
                selectedFoods.clear()
                presetFoodAdapter?.clearSelection()
            }
            .setOnDismissListener {
                // 对话框关闭时清理状态
                selectedFoods.clear()
                // The dismiss listener runs after either button and also on back press or an
                // outside touch, so no selection carries into the next opening.
                presetFoodAdapter?.clearSelection()
            }
            .show()
    }
    
    /**
     * 显示添加饮水对话框
     */
    private fun showAddWaterDialog() {
        // Dismissing the earlier water dialog keeps a double tap from stacking two of them.
        waterDialog?.dismiss()
        
        val dialogView = LayoutInflater.from(requireContext())
            .inflate(R.layout.dialog_diet_add_water, null)

        val etWaterAmount = dialogView.findViewById<EditText>(R.id.et_water_amount)
        
        // 快速选择按钮
        dialogView.findViewById<View>(R.id.btn_quick_200).setOnClickListener {
            // The quick buttons only fill the field. The amount is recorded only when the positive
            // button is pressed.
            etWaterAmount.setText("200")
        }
        dialogView.findViewById<View>(R.id.btn_quick_250).setOnClickListener {
            etWaterAmount.setText("250")
        }
        dialogView.findViewById<View>(R.id.btn_quick_500).setOnClickListener {
            etWaterAmount.setText("500")
        }

        waterDialog = AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .setPositiveButton("记录") { _, _ ->
                val amount = etWaterAmount.text.toString().toIntOrNull() ?: 0
                // Empty or non-numeric input becomes 0 and is ignored. Every entry from this
                // dialog is recorded as WaterType.PLAIN.
                if (amount > 0) {
                    getViewModel().addWater(amount, WaterType.PLAIN)
                    Toast.makeText(requireContext(), "已记录 ${amount}ml 饮水", Toast.LENGTH_SHORT).show()
                }
            }
            .setNegativeButton("取消", null)
            .show()
    }
    
    /**
     * 显示添加运动对话框
     */
    private fun showAddExerciseDialog() {
        exerciseDialog?.dismiss()
        
        val dialogView = LayoutInflater.from(requireContext())
            .inflate(R.layout.dialog_diet_add_exercise, null)

        val rvPresetExercises = dialogView.findViewById<RecyclerView>(R.id.rv_preset_exercises)
        val etName = dialogView.findViewById<EditText>(R.id.et_exercise_name)
        val etDuration = dialogView.findViewById<EditText>(R.id.et_duration)
        val etCalories = dialogView.findViewById<EditText>(R.id.et_calories)

        // 设置预设运动列表
        presetExerciseAdapter = PresetExerciseAdapter { exercise ->
            // 自动填充选中的运动信息
            etName.setText(exercise.name)
            // Picking a preset overwrites all three fields, including any calories typed earlier.
            etDuration.setText(exercise.duration.toString())
            etCalories.setText(exercise.calories.toString())
        }
        // Preset exercises are shown three per row. The full preset list is loaded once, with no
        // filtering by meal or type.
        rvPresetExercises.layoutManager = androidx.recyclerview.widget.GridLayoutManager(requireContext(), 3)
        rvPresetExercises.adapter = presetExerciseAdapter

        // 初始加载预设运动
        presetExerciseAdapter?.submitList(getViewModel().getAllPresetExercises())
        
        // 时长输入框失去焦点时自动计算卡路里
        etDuration.setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus) {
                // When the duration field loses focus, calories are recomputed from
                // CALORIES_PER_MINUTE, so 30 minutes gives 240 kcal. This happens only when a name
                // is present, and it replaces a preset's calorie value too.
                val duration = etDuration.text.toString().toIntOrNull() ?: 0
                if (duration > 0 && etName.text.toString().isNotBlank()) {
                    // 简单估算：每分钟卡路里
                    etCalories.setText((duration * CALORIES_PER_MINUTE).toString())
                }
            }
        }

        exerciseDialog = AlertDialog.Builder(requireContext())
            .setView(dialogView)
            .setPositiveButton("记录") { _, _ ->
                val name = etName.text.toString().trim()
                val duration = etDuration.text.toString().toIntOrNull() ?: 0
                val calories = etCalories.text.toString().toIntOrNull() ?: 0

                // All three values must be present, and duration and calories must be positive;
                // otherwise the dialog closes with nothing recorded. The type is always
                // ExerciseType.OTHER, even for a preset.
                if (name.isNotBlank() && duration > 0 && calories > 0) {
                    getViewModel().addExercise(
                        ExerciseRecord(
                            name = name,
                            calories = calories,
                            duration = duration,
                            type = ExerciseType.OTHER
                        )
                    )
                    Toast.makeText(requireContext(), "已记录运动: $name 消耗${calories}kcal", Toast.LENGTH_SHORT).show()
                }
            }
            .setNegativeButton("取消", null)
            .create()
        
        exerciseDialog?.show()
        // The width is set to 90% of the screen after show, so on a 1080 px wide screen the dialog
        // is 972 px wide.
        exerciseDialog?.window?.setLayout(
            (resources.displayMetrics.widthPixels * 0.9).toInt(),
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * 刷新预设食物列表
     */
    private fun refreshPresetFoods(mealType: MealType) {
        // 直接使用 ViewModel 的预设食物
        val presets = getViewModel().getPresetFoods(mealType)
        // submitList does nothing while presetFoodAdapter is null. From showAddFoodDialog the
        // adapter always exists by then, because it is created before the first call.
        presetFoodAdapter?.submitList(presets)

        // 获取已添加的食物名称（用于标记）
        val addedNames = (getViewModel().foodRecords.value ?: emptyList())
            .filter { it.mealType == mealType }
            .map { it.name }
            .toSet()
        // The names already recorded for this meal come from the foodRecords snapshot taken when
        // the dialog opens or its meal tab changes. They are handed to the adapter for marking.
        presetFoodAdapter?.setAddedFoods(addedNames)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dialogs are closed and their references released when the view goes away, so none stays
        // on screen or keeps its views alive after the fragment's view is destroyed.
        foodDialog?.dismiss()
        foodDialog = null
        waterDialog?.dismiss()
        waterDialog = null
        exerciseDialog?.dismiss()
        exerciseDialog = null
    }

    override fun onResume() {
        super.onResume()
        setResumeState(false)
    }
}
