/*
 * Describes one exercise entry; id and timestamp default to a random UUID and the creation time.
 */
package com.galrotix.nanjing.diet.data

import java.util.UUID

data class ExerciseRecord(
    val id: String = UUID.randomUUID().toString(),
    val name: String,
    val calories: Int,
    val duration: Int,
    val type: ExerciseType,
    val timestamp: Long = System.currentTimeMillis(),
    val note: String = ""
)
