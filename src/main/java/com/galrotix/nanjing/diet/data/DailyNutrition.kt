/*
 * Holds one day's intake, exercise and water totals with their targets, and derives percentages
 * from them on each read.
 */
package com.galrotix.nanjing.diet.data

data class DailyNutrition(
    val targetCalories: Int = 2000,
    val currentCalories: Int = 0,
    val exerciseCalories: Int = 0,
    val carbs: Float = 0f,
    val protein: Float = 0f,
    val fat: Float = 0f,
    val fiber: Float = 0f,
    val waterIntake: Int = 0,
    val waterTarget: Int = 2000,
    val exerciseTarget: Int = 300  // 运动目标消耗（kcal）
) {
    // 净摄入热量 = 摄入 - 运动消耗
    val netCalories: Int get() = (currentCalories - exerciseCalories).coerceAtLeast(0)

    // 剩余可摄入 = 目标 - 净摄入
    val remainingCalories: Int get() = (targetCalories - netCalories).coerceAtLeast(0)

    /**
     * The result is capped at 100, and a zero target gives 0. For example, 1500 eaten and 300
     * burned against a target of 2000 gives 60.
     */
    val caloriesPercent: Int get() = if (targetCalories > 0) (netCalories * 100 / targetCalories).coerceAtMost(100) else 0
    /**
     * Fiber is left out of these shares. toInt truncates, so equal grams give 33 each and the
     * three shares can total under 100.
     */
    val carbsPercent: Int get() { val t = carbs + protein + fat; return if (t > 0f) (carbs * 100 / t).toInt() else 0 }
    val proteinPercent: Int get() { val t = carbs + protein + fat; return if (t > 0f) (protein * 100 / t).toInt() else 0 }
    val fatPercent: Int get() { val t = carbs + protein + fat; return if (t > 0f) (fat * 100 / t).toInt() else 0 }
    val waterPercent: Int get() = if (waterTarget > 0) (waterIntake * 100 / waterTarget).coerceAtMost(100) else 0
    val exercisePercent: Int get() = if (exerciseTarget > 0) (exerciseCalories * 100 / exerciseTarget).coerceAtMost(100) else 0
}
