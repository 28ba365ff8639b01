/*
 * One food entry with calories and macro grams for a meal type; id and date default to a random
 * UUID and the creation time.
 */
package com.galrotix.nanjing.diet.data

import java.util.UUID

data class FoodRecord(
    val id: String = UUID.randomUUID().toString(),
    val name: String,
    val calories: Int,
    val carbs: Float = 0f,
    val protein: Float = 0f,
    val fat: Float = 0f,
    val fiber: Float = 0f,
    val quantity: String = "1份",
    val mealType: MealType,
    val date: Long = System.currentTimeMillis(),
    val note: String = ""
)
