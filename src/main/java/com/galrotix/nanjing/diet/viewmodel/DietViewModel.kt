/*
 * Holds the state for a diet-tracking screen: daily nutrition, food records by meal, water, weight
 * and exercise. Each piece is exposed as read-only LiveData backed by a private mutable copy.
 * Loaders read from the repository on the IO dispatcher and publish with postValue. Each add,
 * delete or target change writes through the repository and then relaunches the matching loaders,
 * so observers get refreshed lists and totals. The chosen meal type and selected food live here,
 * so reloading food records follows the current meal tab.
 */
package com.galrotix.nanjing.diet.viewmodel

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope

import com.vellevik.lib_base.base.AppContextHolder
import com.vellevik.lib_base.base.BaseViewModel
import com.galrotix.nanjing.diet.data.DailyNutrition
import com.galrotix.nanjing.diet.data.DietRepository
import com.galrotix.nanjing.diet.data.ExerciseRecord
import com.galrotix.nanjing.diet.data.ExerciseType
import com.galrotix.nanjing.diet.data.FoodRecord
import com.galrotix.nanjing.diet.data.MealType
import com.galrotix.nanjing.diet.data.PresetExercises
import com.galrotix.nanjing.diet.data.WaterRecord
import com.galrotix.nanjing.diet.data.WaterType
import com.galrotix.nanjing.diet.data.WeightRecord

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class DietViewModel : BaseViewModel() {

    /**
     * Built from the context returned by AppContextHolder.getContext(), which lets the view model
     * keep a no-argument constructor.
     */
    private val repository = DietRepository(AppContextHolder.getContext())

    private val _nutrition = MutableLiveData<DailyNutrition>()
    val nutrition: LiveData<DailyNutrition> get() = _nutrition

    private val _foodRecords = MutableLiveData<List<FoodRecord>>()
    val foodRecords: LiveData<List<FoodRecord>> get() = _foodRecords

    /**
     * Starts at BREAKFAST, so loadTodayData has a meal type to reload before the user picks one.
     */
    private val _mealType = MutableLiveData(MealType.BREAKFAST)
    val mealType: LiveData<MealType> get() = _mealType

    private val _greeting = MutableLiveData<String>()
    val greeting: LiveData<String> get() = _greeting

    private val _date = MutableLiveData<String>()
    val date: LiveData<String> get() = _date

    private val _waterRecords = MutableLiveData<List<WaterRecord>>()
    val waterRecords: LiveData<List<WaterRecord>> get() = _waterRecords

    /**
     * Two loaders write this value: loadTodayData posts nutrition.waterIntake and loadWaterData
     * posts the sum of the records. When both run after a water change, whichever posts last is
     * what observers keep.
     */
    private val _waterTotal = MutableLiveData<Int>()
    val waterTotal: LiveData<Int> get() = _waterTotal

    private val _weightRecords = MutableLiveData<List<WeightRecord>>()
    val weightRecords: LiveData<List<WeightRecord>> get() = _weightRecords

    /**
     * Holds null when there are no weight records, because loadWeightData posts firstOrNull().
     */
    private val _latestWeight = MutableLiveData<WeightRecord?>()
    val latestWeight: LiveData<WeightRecord?> get() = _latestWeight

    private val _exerciseRecords = MutableLiveData<List<ExerciseRecord>>()
    val exerciseRecords: LiveData<List<ExerciseRecord>> get() = _exerciseRecords

    private val _exerciseCalories = MutableLiveData<Int>()
    val exerciseCalories: LiveData<Int> get() = _exerciseCalories

    private val _selectedFood = MutableLiveData<FoodRecord?>()
    val selectedFood: LiveData<FoodRecord?> get() = _selectedFood

    /**
     * The greeting and date are set on the constructing thread at once. The four loaders only
     * launch coroutines, so their LiveData stays empty until the IO work posts results.
     */
    init {
        updateGreeting()
        updateDate()
        loadTodayData()
        loadWaterData()
        loadWeightData()
        loadExerciseData()
    }

    fun updateGreeting() {
        // Reads the hour as 24-hour text and parses it; at 13:40 this gives 13, which matches
        // 12..13. The ranges cover hours 5 to 21, so hours 22 to 4 fall to the else branch.
        val hour = SimpleDateFormat("HH", Locale.getDefault()).format(Date()).toInt()
        val greetingText = when (hour) {
            in 5..11 -> "早上好"
            in 12..13 -> "中午好"
            in 14..17 -> "下午好"
            in 18..21 -> "晚上好"
            else -> "夜深了"
        }
        // Assigns through value rather than postValue, so this method must be called on the main
        // thread.
        _greeting.value = "$greetingText，记得保持健康饮食习惯哦"
    }

    fun updateDate() {
        // Locale.CHINA fixes the weekday name and the literal characters in the pattern, whatever
        // the device locale is.
        val sdf = SimpleDateFormat("yyyy年M月d日 EEEE", Locale.CHINA)
        _date.value = sdf.format(Date())
    }

    fun loadTodayData() {
        viewModelScope.launch(Dispatchers.IO) {
            val nutrition = repository.getTodayNutrition()
            _nutrition.postValue(nutrition)
            _waterTotal.postValue(nutrition.waterIntake)
            // Reloads the records for the meal tab currently shown, falling back to BREAKFAST if
            // it is null. This launches a separate coroutine rather than waiting for it.
            loadFoodRecords(_mealType.value ?: MealType.BREAKFAST)
        }
    }

    fun loadFoodRecords(mealType: MealType) {
        viewModelScope.launch(Dispatchers.IO) {
            val records = repository.getFoodRecordsByMealType(mealType)
            _foodRecords.postValue(records)
        }
    }

    /**
     * Clears the selection before reloading, so a food picked under the previous meal type does
     * not stay selected.
     */
    fun selectMealType(type: MealType) {
        _mealType.value = type
        _selectedFood.value = null
        loadFoodRecords(type)
    }

    fun selectFood(record: FoodRecord?) {
        _selectedFood.value = record
    }

    fun addFood(record: FoodRecord) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.addFoodRecord(record)
            loadTodayData()
            // loadTodayData only launches its work, so the selection may be cleared before the
            // refreshed nutrition arrives.
            _selectedFood.postValue(null)
        }
    }

    fun addFoods(records: List<FoodRecord>) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.addFoodRecords(records)
            loadTodayData()
            _selectedFood.postValue(null)
        }
    }

    fun deleteFood(recordId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.deleteFoodRecord(recordId)
            loadTodayData()
        }
    }

    /**
     * Calls a function on the DietRepository type, so it needs neither the repository instance nor
     * any view-model state.
     */
    fun getPresetFoods(mealType: MealType): List<FoodRecord> = DietRepository.getPresetFoodsByMealType(mealType)

    fun loadWaterData() {
        viewModelScope.launch(Dispatchers.IO) {
            val records = repository.getTodayWaterRecords()
            _waterRecords.postValue(records)
            // Water records of 250 and 300 give a posted total of 550.
            val total = records.sumOf { it.amount }
            _waterTotal.postValue(total)
        }
    }

    fun addWater(amount: Int, type: WaterType = WaterType.PLAIN) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.addWaterRecord(WaterRecord(amount = amount, type = type))
            // Both loaders are relaunched because the water amount appears in the record list and
            // also in today's nutrition.
            loadWaterData()
            loadTodayData()
        }
    }

    fun deleteWater(recordId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.deleteWaterRecord(recordId)
            loadWaterData()
            loadTodayData()
        }
    }

    fun loadWeightData() {
        viewModelScope.launch(Dispatchers.IO) {
            val records = repository.getWeightRecords()
            _weightRecords.postValue(records)
            // The first record returned by the repository is treated as the latest weight.
            _latestWeight.postValue(records.firstOrNull())
        }
    }

    fun addWeight(weight: Float, bodyFat: Float? = null, note: String = "") {
        viewModelScope.launch(Dispatchers.IO) {
            repository.addWeightRecord(WeightRecord(weight = weight, bodyFat = bodyFat, note = note))
            loadWeightData()
        }
    }

    fun deleteWeight(recordId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.deleteWeightRecord(recordId)
            loadWeightData()
        }
    }

    fun loadExerciseData() {
        viewModelScope.launch(Dispatchers.IO) {
            val records = repository.getTodayExerciseRecords()
            _exerciseRecords.postValue(records)
            // Exercise records burning 120 and 80 calories post a total of 200.
            val totalBurn = records.sumOf { it.calories }
            _exerciseCalories.postValue(totalBurn)
        }
    }

    fun addExercise(record: ExerciseRecord) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.addExerciseRecord(record)
            loadExerciseData()
            // Today's nutrition is reloaded as well, in the same way as after every food and water
            // change.
            loadTodayData()
        }
    }

    fun deleteExercise(recordId: String) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.deleteExerciseRecord(recordId)
            loadExerciseData()
            loadTodayData()
        }
    }

    fun getAllPresetExercises(): List<ExerciseRecord> = PresetExercises.ALL

    fun getExercisesByType(type: ExerciseType): List<ExerciseRecord> = PresetExercises.getByType(type)

    /**
     * Passes straight through to PresetExercises and touches no repository or LiveData.
     */
    fun estimateExerciseCalories(type: ExerciseType, durationMinutes: Int): Int =
        PresetExercises.calculateCalories(type, durationMinutes)

    fun updateTargetCalories(calories: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            // Each target setter saves its value and then reloads only today's nutrition, leaving
            // the record lists as they are.
            repository.setTargetCalories(calories)
            loadTodayData()
        }
    }

    fun updateWaterTarget(target: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.setWaterTarget(target)
            loadTodayData()
        }
    }

    fun updateExerciseTarget(target: Int) {
        viewModelScope.launch(Dispatchers.IO) {
            repository.setExerciseTarget(target)
            loadTodayData()
        }
    }
}
