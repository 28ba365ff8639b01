package com.galrotix.nanjing.diet.data

import java.util.UUID

// 水份记录数据类
data class WaterRecord(
    val id: String = UUID.randomUUID().toString(),
    val amount: Int, // 饮水量
    val timestamp: Long = System.currentTimeMillis(), // 时间戳
    val type: WaterType = WaterType.PLAIN // 饮水类型
)
