package com.galrotix.nanjing.diet.data

import java.util.UUID

// 体重记录数据类
data class WeightRecord(
    val id: String = UUID.randomUUID().toString(),
    val weight: Float, // 体重
    val bodyFat: Float? = null, // 体脂
    val timestamp: Long = System.currentTimeMillis(), // 时间戳
    val note: String = "" // 备注
)
