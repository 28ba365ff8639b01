/*
 * Tests DietRepository directly on the app's SharedPreferences, with Robolectric giving each test
 * a fresh application, so stored records do not carry over. The tests check how food records are
 * merged by name and meal, how weights are ordered and capped, how presets stay plausible, and how
 * today's totals are summed from today's bucket only.
 */
package com.galrotix.nanjing.diet

import android.content.Context
import com.galrotix.nanjing.diet.data.DietRepository
import com.galrotix.nanjing.diet.data.ExerciseRecord
import com.galrotix.nanjing.diet.data.ExerciseType
import com.galrotix.nanjing.diet.data.FoodRecord
import com.galrotix.nanjing.diet.data.MealType
import com.galrotix.nanjing.diet.data.WaterRecord
import com.galrotix.nanjing.diet.data.WeightRecord
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DietRepositoryTest {

    private val context = RuntimeEnvironment.getApplication()
    /**
     * Built per test instance, so each test gets its own repository on the reset storage.
     */
    private val repository = DietRepository(context)

    @Test
    fun sameNameAndMealReplacesKeepingTheIdWhileOtherMealsAddNew() {
        repository.addFoodRecord(FoodRecord(name = "粥", calories = 100, mealType = MealType.BREAKFAST))
        // single() also checks that exactly one record exists after the first add.
        val id = repository.getTodayRecords().single().id
        repository.addFoodRecord(FoodRecord(name = "粥", calories = 180, mealType = MealType.BREAKFAST))
        // The list method follows the same rule: a different meal means a new record.
        repository.addFoodRecords(listOf(FoodRecord(name = "粥", calories = 90, mealType = MealType.DINNER)))

        val breakfast = repository.getFoodRecordsByMealType(MealType.BREAKFAST).single()
        assertEquals(id, breakfast.id)
        assertEquals(180, breakfast.calories)
        // Two records: the breakfast one replaced in place and the new dinner one.
        assertEquals(2, repository.getTodayRecords().size)
    }

    @Test
    fun presetsWeighedInGramsGiveTheCaloriesOfThatPortion() {
        // toInt on the number before g fails the test for any quantity that is not a whole number;
        // 100g, for example, allows at most 900 kcal.
        val weighed = MealType.values().flatMap { DietRepository.getPresetFoodsByMealType(it) }
            .filter { it.quantity.endsWith("g") }
        // no food has more than 9 kcal a gram (pure fat)
        weighed.forEach { assertTrue(it.name, it.calories <= 9 * it.quantity.removeSuffix("g").toInt()) }
    }

    @Test
    fun weightsAreNewestFirstAndCappedAtOneHundred() {
        (1..101).forEach { repository.addWeightRecord(WeightRecord(weight = it.toFloat())) }
        // After 101 adds only 100 are kept, newest first: the first is 101, the last is 2, and 1
        // is dropped.
        val weights = repository.getWeightRecords()
        assertEquals(100, weights.size)
        assertEquals(101f, repository.getLatestWeight()!!.weight)
        assertEquals(2f, weights.last().weight)
    }

    @Test
    fun onlyTodaysBucketCountsInTheTotals() {
        // Seeds a food record under a key of the form food_records_<date> for a past day; commit
        // writes it before the repository reads.
        val yesterday = "food_records_2000-01-01"
        context.getSharedPreferences("diet_tracker", Context.MODE_PRIVATE).edit()
            .putString(yesterday, """[{"id":"x","name":"旧","calories":999,"mealType":"LUNCH"}]""").commit()
        repository.addFoodRecords(listOf(
            FoodRecord(name = "饭", calories = 200, carbs = 40f, protein = 5f, fat = 5f, fiber = 1.5f, mealType = MealType.LUNCH),
            FoodRecord(name = "蛋", calories = 100, protein = 10f, fat = 5f, mealType = MealType.SNACK)
        ))
        repository.addWaterRecord(WaterRecord(amount = 300))
        repository.addWaterRecord(WaterRecord(amount = 300))
        repository.addExerciseRecord(ExerciseRecord(name = "跑", calories = 120, duration = 10, type = ExerciseType.RUNNING))

        // Worked totals: 200 + 100 = 300 kcal eaten, 300 - 120 = 180 net, 300 + 300 = 600 ml
        // water; carbs and fiber come only from the first food, since the second sets none.
        val today = repository.getTodayNutrition()
        assertEquals(300, today.currentCalories)
        assertEquals(180, today.netCalories)
        assertEquals(600, today.waterIntake)
        assertEquals(120, today.exerciseCalories)
        assertEquals(40f, today.carbs)
        assertEquals(1.5f, today.fiber)
        // The seeded record is still found by its date, so only its key kept it out of today's
        // totals.
        assertEquals(1, repository.getFoodRecordsByDate("2000-01-01").size)
    }
}
