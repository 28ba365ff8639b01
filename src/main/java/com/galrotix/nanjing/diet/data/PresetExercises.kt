package com.galrotix.nanjing.diet.data

/**
 * 预设运动数据
 *
 * - 统一以 **30 分钟** 为标准时长
 */
object PresetExercises {

    /**
     * 12 种预设运动列表
     */
    val ALL: List<ExerciseRecord> = listOf(
        ExerciseRecord(
            name = "慢跑",
            calories = 300,
            duration = 30,
            type = ExerciseType.RUNNING
        ),
        ExerciseRecord(
            name = "快走",
            calories = 150,
            duration = 30,
            type = ExerciseType.WALKING
        ),
        ExerciseRecord(
            name = "骑行",
            calories = 240,
            duration = 30,
            type = ExerciseType.CYCLING
        ),
        ExerciseRecord(
            name = "游泳",
            calories = 360,
            duration = 30,
            type = ExerciseType.SWIMMING
        ),
        ExerciseRecord(
            name = "瑜伽",
            calories = 120,
            duration = 30,
            type = ExerciseType.YOGA
        ),
        ExerciseRecord(
            name = "健身训练",
            calories = 240,
            duration = 30,
            type = ExerciseType.FITNESS
        ),
        ExerciseRecord(
            name = "打篮球",
            calories = 270,
            duration = 30,
            type = ExerciseType.BASKETBALL
        ),
        ExerciseRecord(
            name = "踢足球",
            calories = 300,
            duration = 30,
            type = ExerciseType.FOOTBALL
        ),
        ExerciseRecord(
            name = "羽毛球",
            calories = 210,
            duration = 30,
            type = ExerciseType.BADMINTON
        ),
        ExerciseRecord(
            name = "跳舞",
            calories = 180,
            duration = 30,
            type = ExerciseType.DANCING
        ),
        ExerciseRecord(
            name = "爬山",
            calories = 270,
            duration = 30,
            type = ExerciseType.CLIMBING
        ),
        ExerciseRecord(
            name = "跳绳",
            calories = 360,
            duration = 30,
            type = ExerciseType.SKIPPING
        )
    )

    /** 按运动分类快捷获取 */
    fun getByType(type: ExerciseType): List<ExerciseRecord> =
        ALL.filter { it.type == type }

    /** 按每分钟消耗与时长计算热量 */
    fun calculateCalories(type: ExerciseType, durationMinutes: Int): Int =
        type.defaultCalPerMin * durationMinutes
}
