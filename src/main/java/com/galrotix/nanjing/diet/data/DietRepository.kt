/*
 * Stores a diet tracker's daily food, water and exercise logs, a rolling weight history and three
 * numeric goals in one private SharedPreferences file, with each list kept as a Gson JSON string.
 * Daily lists sit under a prefix plus the local yyyy-MM-dd date. Each daily add or delete reads
 * today's list, changes a mutable copy and writes the whole list back with apply().
 * getTodayNutrition combines today's lists and the goals into one DailyNutrition value. The
 * companion object supplies fixed preset food lists per meal type.
 */
package com.galrotix.nanjing.diet.data

import android.content.Context
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID

/**
 * Caches no records: each read parses the stored JSON again, and each write replaces the whole
 * stored list for its key.
 */
class DietRepository(context: Context) {

    /**
     * All keys, both the dated list keys and the goal integers, share this one private preferences
     * file.
     */
    private val sp = context.getSharedPreferences("diet_tracker", Context.MODE_PRIVATE)
    private val gson = Gson()
    /**
     * Uses the default locale and the device time zone, so "today" changes at local midnight. Any
     * change to this pattern orphans lists stored under keys built with the old pattern.
     */
    private val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())

    // ==================== 今日记录 ====================

    fun getTodayKey(): String = dateFormat.format(Date())

    /**
     * If a call comes after midnight, the new date key has no data yet, so this returns an empty
     * list rather than the previous day's records.
     */
    fun getTodayRecords(): List<FoodRecord> {
        val key = getTodayKey()
        return getFoodRecordsByDate(key)
    }

    /**
     * The key is "food_records_" plus the date. A missing key gives an empty list. Any parse
     * exception is swallowed and also gives an empty list, so the next save for that date
     * overwrites the unreadable JSON.
     */
    fun getFoodRecordsByDate(dateKey: String): List<FoodRecord> {
        val json = sp.getString("food_records_$dateKey", null) ?: return emptyList()
        return try {
            // The anonymous TypeToken subclass keeps the generic List<FoodRecord> type at runtime,
            // which Gson needs to build FoodRecord elements.
            val type = object : TypeToken<List<FoodRecord>>() {}.type
            gson.fromJson(json, type)
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Filters only today's list; records from other dates are never searched.
     */
    fun getFoodRecordsByMealType(mealType: MealType): List<FoodRecord> {
        return getTodayRecords().filter { it.mealType == mealType }
    }

    /**
     * Works as an upsert keyed on name plus mealType. A record matching an existing entry replaces
     * it, and the existing id is kept. Any other record is appended.
     */
    fun addFoodRecord(record: FoodRecord) {
        val key = getTodayKey()
        val records = getFoodRecordsByDate(key).toMutableList()
        
        // 检查是否存在相同名称和餐型的记录
        val existingIndex = records.indexOfFirst { 
            // Only the first match is replaced. If two entries with the same name and meal type
            // already exist, the later one stays as it is.
            it.name == record.name && it.mealType == record.mealType 
        }
        
        if (existingIndex >= 0) {
            // 用新记录替换已存在的记录，保留原 id
            val existing = records[existingIndex]
            // Every field of the new record replaces the old one, so calories and quantity are
            // overwritten, not added together.
            records[existingIndex] = record.copy(id = existing.id)
        } else {
            // 添加新记录
            val newId = if (record.id.isNotBlank() && records.any { it.id == record.id }) {
                UUID.randomUUID().toString()
            } else {
                record.id.ifBlank { UUID.randomUUID().toString() }
            }
            records.add(record.copy(id = newId))
        }
        
        // Writes the complete list back, even when the list is unchanged.
        saveFoodRecords(key, records)
    }

    /**
     * Same rules as addFoodRecord, applied in a loop with a single write at the end. Each input is
     * matched against the list as already updated by earlier inputs, so two inputs with the same
     * name and meal type collapse into one entry, and the later input wins.
     */
    fun addFoodRecords(records: List<FoodRecord>) {
        val key = getTodayKey()
        val existing = getFoodRecordsByDate(key).toMutableList()
        
        records.forEach { record ->
            // 检查是否存在相同名称和餐型的记录
            val existingIndex = existing.indexOfFirst { 
                it.name == record.name && it.mealType == record.mealType 
            }
            
            if (existingIndex >= 0) {
                // 更新已存在的记录
                val e = existing[existingIndex]
                // The replacement takes the id of the entry already in the list, which may itself
                // have been added earlier in this same batch.
                existing[existingIndex] = record.copy(id = e.id)
            } else {
                // 添加新记录
                val newId = if (record.id.isNotBlank() && existing.any { it.id == record.id }) {
                    UUID.randomUUID().toString()
                } else {
                    record.id.ifBlank { UUID.randomUUID().toString() }
                }
                existing.add(record.copy(id = newId))
            }
        }
        
        saveFoodRecords(key, existing)
    }

    /**
     * Searches only today's list, so an id from another date is not removed. An unknown id still
     * causes an unchanged list to be rewritten.
     */
    fun deleteFoodRecord(recordId: String) {
        val key = getTodayKey()
        val records = getFoodRecordsByDate(key).toMutableList()
        records.removeAll { it.id == recordId }
        saveFoodRecords(key, records)
    }

    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background.
     */
    private fun saveFoodRecords(dateKey: String, records: List<FoodRecord>) {
        sp.edit().putString("food_records_$dateKey", gson.toJson(records)).apply()
    }

    // ==================== 体重记录 ====================

    fun getWeightRecords(): List<WeightRecord> {
        // Weight history uses one key that is not scoped by date, unlike the daily lists.
        val json = sp.getString("weight_records", null) ?: return emptyList()
        return try {
            val type = object : TypeToken<List<WeightRecord>>() {}.type
            gson.fromJson(json, type)
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * The first element is the most recently added record, because addWeightRecord inserts at
     * index 0. It is not chosen by any date field on the record.
     */
    fun getLatestWeight(): WeightRecord? {
        return getWeightRecords().firstOrNull()
    }

    fun addWeightRecord(record: WeightRecord) {
        val records = getWeightRecords().toMutableList()
        // The caller's id is always replaced, so any id passed in is discarded.
        val newRecord = record.copy(id = UUID.randomUUID().toString())
        records.add(0, newRecord) // 追加到列表开头（最新在前）
        // 最多保存 100 条
        if (records.size > 100) records.subList(100, records.size).clear()
        saveWeightRecords(records)
    }

    /**
     * Removes every entry with a matching id from the whole history, not only from today's
     * entries.
     */
    fun deleteWeightRecord(recordId: String) {
        val records = getWeightRecords().toMutableList()
        records.removeAll { it.id == recordId }
        saveWeightRecords(records)
    }

    private fun saveWeightRecords(records: List<WeightRecord>) {
        sp.edit().putString("weight_records", gson.toJson(records)).apply()
    }

    // ==================== 营养目标 ====================

    fun getTargetCalories(): Int = sp.getInt("target_calories", 2000)
    /**
     * No range check is made, so zero or negative values are stored as given. The getter falls
     * back to 2000 only when the key was never written.
     */
    fun setTargetCalories(calories: Int) = sp.edit().putInt("target_calories", calories).apply()

    // ==================== 每日营养统计 ====================

    fun getTodayNutrition(): DailyNutrition {
        // Makes separate preference reads for food, water, exercise and each goal. All of them use
        // the date key at the moment of each call.
        val records = getTodayRecords()
        val totalWater = getTodayTotalWater()
        val totalExerciseCalories = getTodayTotalExerciseCalories()
        val target = getTargetCalories()
        // currentCalories counts food only. Exercise calories are reported as a separate field and
        // are not subtracted here.
        return DailyNutrition(
            targetCalories = target,
            currentCalories = records.sumOf { it.calories },
            exerciseCalories = totalExerciseCalories,
            carbs = records.sumOf { it.carbs.toDouble() }.toFloat(),
            protein = records.sumOf { it.protein.toDouble() }.toFloat(),
            fat = records.sumOf { it.fat.toDouble() }.toFloat(),
            fiber = records.sumOf { it.fiber.toDouble() }.toFloat(),
            waterIntake = totalWater,
            waterTarget = getWaterTarget(),
            exerciseTarget = getExerciseTarget()
        )
    }

    // ==================== 饮水记录 ====================

    fun getWaterTarget(): Int = sp.getInt("water_target", 2000)
    /**
     * The value is treated as millilitres by the parameter name. Like the other goals, it is not
     * validated.
     */
    fun setWaterTarget(ml: Int) = sp.edit().putInt("water_target", ml).apply()

    fun getTodayWaterRecords(): List<WaterRecord> {
        return getWaterRecordsByDate(getTodayKey())
    }

    /**
     * Follows the same missing-key and parse-failure handling as the food list, under the
     * "water_records_" prefix.
     */
    fun getWaterRecordsByDate(dateKey: String): List<WaterRecord> {
        val json = sp.getString("water_records_$dateKey", null) ?: return emptyList()
        return try {
            val type = object : TypeToken<List<WaterRecord>>() {}.type
            gson.fromJson(json, type)
        } catch (e: Exception) {
            emptyList()
        }
    }

    fun getTodayTotalWater(): Int {
        // Returns 0 when no water has been logged today.
        return getTodayWaterRecords().sumOf { it.amount }
    }

    /**
     * Water entries are never merged. Each call appends a new entry with a fresh UUID, so
     * identical amounts count twice.
     */
    fun addWaterRecord(record: WaterRecord) {
        val key = getTodayKey()
        val records = getWaterRecordsByDate(key).toMutableList()
        val newRecord = record.copy(id = UUID.randomUUID().toString())
        records.add(newRecord)
        saveWaterRecords(key, records)
    }

    /**
     * Only today's water list is searched for the id.
     */
    fun deleteWaterRecord(recordId: String) {
        val key = getTodayKey()
        val records = getWaterRecordsByDate(key).toMutableList()
        records.removeAll { it.id == recordId }
        saveWaterRecords(key, records)
    }

    private fun saveWaterRecords(dateKey: String, records: List<WaterRecord>) {
        sp.edit().putString("water_records_$dateKey", gson.toJson(records)).apply()
    }

    // ==================== 运动记录 ====================

    fun getExerciseTarget(): Int = sp.getInt("exercise_target", 300)
    /**
     * The default of 300 applies only until a value is saved.
     */
    fun setExerciseTarget(calories: Int) = sp.edit().putInt("exercise_target", calories).apply()

    fun getTodayExerciseRecords(): List<ExerciseRecord> {
        return getExerciseRecordsByDate(getTodayKey())
    }

    /**
     * Uses the same missing-key and parse-failure handling as the other daily lists, under the
     * "exercise_records_" prefix.
     */
    fun getExerciseRecordsByDate(dateKey: String): List<ExerciseRecord> {
        val json = sp.getString("exercise_records_$dateKey", null) ?: return emptyList()
        return try {
            val type = object : TypeToken<List<ExerciseRecord>>() {}.type
            gson.fromJson(json, type)
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Sums only today's entries, giving 0 when there are none.
     */
    fun getTodayTotalExerciseCalories(): Int {
        return getTodayExerciseRecords().sumOf { it.calories }
    }

    private fun saveExerciseRecords(dateKey: String, records: List<ExerciseRecord>) {
        sp.edit().putString("exercise_records_$dateKey", gson.toJson(records)).apply()
    }

    /**
     * Unlike food, exercises are not merged by name, so every call appends a new entry.
     */
    fun addExerciseRecord(record: ExerciseRecord) {
        val key = getTodayKey()
        val records = getExerciseRecordsByDate(key).toMutableList()
        // 如果传入的无 id 或与已有 id 冲突，生成新 id
        val newId = record.id.ifBlank { UUID.randomUUID().toString() }
        // The collision check runs on the derived id. For example, a blank id becomes a UUID that
        // is checked too, and a caller id "x" already in today's list is swapped for a fresh UUID.
        val newIdFinal = if (records.any { it.id == newId }) UUID.randomUUID().toString() else newId
        val newRecord = record.copy(id = newIdFinal)
        records.add(newRecord)
        saveExerciseRecords(key, records)
    }

    /**
     * Only today's exercise list is searched for the id.
     */
    fun deleteExerciseRecord(recordId: String) {
        val key = getTodayKey()
        val records = getExerciseRecordsByDate(key).toMutableList()
        records.removeAll { it.id == recordId }
        saveExerciseRecords(key, records)
    }

    /**
     * The preset lists are held in memory, shared by all instances and never written to
     * preferences.
     */
    companion object {
        // 预设食物
        private val BREAKFAST_FOODS = listOf(
            FoodRecord(name = "燕麦粥", calories = 150, carbs = 27f, protein = 5f, fat = 3f, fiber = 4f, quantity = "1碗", mealType = MealType.BREAKFAST),
            FoodRecord(name = "全麦面包", calories = 247, carbs = 41f, protein = 13f, fat = 3.4f, fiber = 7f, quantity = "2片", mealType = MealType.BREAKFAST),
            FoodRecord(name = "鸡蛋", calories = 155, carbs = 1.1f, protein = 13f, fat = 11f, fiber = 0f, quantity = "1个", mealType = MealType.BREAKFAST),
            FoodRecord(name = "牛奶", calories = 54, carbs = 5f, protein = 3f, fat = 3f, fiber = 0f, quantity = "250ml", mealType = MealType.BREAKFAST),
            FoodRecord(name = "豆浆", calories = 45, carbs = 3f, protein = 3.6f, fat = 1.9f, fiber = 1f, quantity = "250ml", mealType = MealType.BREAKFAST),
            FoodRecord(name = "小米粥", calories = 92, carbs = 20f, protein = 3f, fat = 0.7f, fiber = 1f, quantity = "1碗", mealType = MealType.BREAKFAST),
            FoodRecord(name = "蒸南瓜", calories = 25, carbs = 6f, protein = 1f, fat = 0.1f, fiber = 1f, quantity = "100g", mealType = MealType.BREAKFAST),
            FoodRecord(name = "水煮蛋", calories = 70, carbs = 0.6f, protein = 6f, fat = 5f, fiber = 0f, quantity = "1个", mealType = MealType.BREAKFAST),
            FoodRecord(name = "牛油果吐司", calories = 280, carbs = 25f, protein = 8f, fat = 18f, fiber = 8f, quantity = "1份", mealType = MealType.BREAKFAST),
            FoodRecord(name = "希腊酸奶", calories = 120, carbs = 8f, protein = 10f, fat = 5f, fiber = 0f, quantity = "150g", mealType = MealType.BREAKFAST),
        )

        /**
         * 三文鱼 also appears in DINNER_FOODS with a different mealType. The name-plus-meal-type
         * match in addFoodRecord keeps the two as separate entries.
         */
        private val LUNCH_FOODS = listOf(
            FoodRecord(name = "糙米饭", calories = 111, carbs = 23f, protein = 2.6f, fat = 0.9f, fiber = 1.8f, quantity = "100g", mealType = MealType.LUNCH),
            FoodRecord(name = "鸡胸肉", calories = 165, carbs = 0f, protein = 31f, fat = 3.6f, fiber = 0f, quantity = "100g", mealType = MealType.LUNCH),
            FoodRecord(name = "清蒸鱼", calories = 120, carbs = 0f, protein = 22f, fat = 3f, fiber = 0f, quantity = "100g", mealType = MealType.LUNCH),
            FoodRecord(name = "西兰花", calories = 34, carbs = 7f, protein = 2.8f, fat = 0.4f, fiber = 2.6f, quantity = "100g", mealType = MealType.LUNCH),
            FoodRecord(name = "番茄炒蛋", calories = 140, carbs = 8f, protein = 8f, fat = 9f, fiber = 1f, quantity = "1份", mealType = MealType.LUNCH),
            FoodRecord(name = "凉拌黄瓜", calories = 16, carbs = 3.6f, protein = 0.8f, fat = 0.2f, fiber = 0.5f, quantity = "100g", mealType = MealType.LUNCH),
            FoodRecord(name = "紫菜蛋花汤", calories = 45, carbs = 3f, protein = 4f, fat = 2f, fiber = 0f, quantity = "1碗", mealType = MealType.LUNCH),
            FoodRecord(name = "蒸红薯", calories = 86, carbs = 20f, protein = 1.6f, fat = 0.1f, fiber = 3f, quantity = "100g", mealType = MealType.LUNCH),
            FoodRecord(name = "牛肉沙拉", calories = 220, carbs = 10f, protein = 26f, fat = 9f, fiber = 3f, quantity = "1份", mealType = MealType.LUNCH),
            FoodRecord(name = "三文鱼", calories = 208, carbs = 0f, protein = 20f, fat = 13f, fiber = 0f, quantity = "100g", mealType = MealType.LUNCH),
        )

        private val DINNER_FOODS = listOf(
            FoodRecord(name = "杂粮粥", calories = 80, carbs = 16f, protein = 3f, fat = 0.5f, fiber = 2f, quantity = "1碗", mealType = MealType.DINNER),
            FoodRecord(name = "三文鱼", calories = 208, carbs = 0f, protein = 20f, fat = 13f, fiber = 0f, quantity = "100g", mealType = MealType.DINNER),
            FoodRecord(name = "豆腐", calories = 76, carbs = 1.9f, protein = 8f, fat = 4.8f, fiber = 0.3f, quantity = "100g", mealType = MealType.DINNER),
            FoodRecord(name = "菠菜", calories = 23, carbs = 3.6f, protein = 2.9f, fat = 0.4f, fiber = 2.2f, quantity = "100g", mealType = MealType.DINNER),
            FoodRecord(name = "冬瓜汤", calories = 12, carbs = 2.6f, protein = 0.4f, fat = 0.2f, fiber = 0.7f, quantity = "1碗", mealType = MealType.DINNER),
            FoodRecord(name = "蒸蛋羹", calories = 95, carbs = 2f, protein = 9f, fat = 6f, fiber = 0f, quantity = "1份", mealType = MealType.DINNER),
            FoodRecord(name = "凉拌木耳", calories = 27, carbs = 6f, protein = 1.5f, fat = 0.2f, fiber = 2.6f, quantity = "100g", mealType = MealType.DINNER),
            FoodRecord(name = "玉米", calories = 112, carbs = 22f, protein = 4f, fat = 1.2f, fiber = 2.7f, quantity = "1根", mealType = MealType.DINNER),
            FoodRecord(name = "虾仁蒸蛋", calories = 130, carbs = 3f, protein = 18f, fat = 5f, fiber = 0f, quantity = "1份", mealType = MealType.DINNER),
            FoodRecord(name = "蔬菜沙拉", calories = 85, carbs = 12f, protein = 3f, fat = 3f, fiber = 4f, quantity = "1份", mealType = MealType.DINNER),
        )

        private val SNACK_FOODS = listOf(
            FoodRecord(name = "苹果", calories = 52, carbs = 14f, protein = 0.3f, fat = 0.2f, fiber = 2.4f, quantity = "1个", mealType = MealType.SNACK),
            FoodRecord(name = "香蕉", calories = 89, carbs = 23f, protein = 1.1f, fat = 0.3f, fiber = 2.6f, quantity = "1根", mealType = MealType.SNACK),
            FoodRecord(name = "猕猴桃", calories = 61, carbs = 15f, protein = 1.1f, fat = 0.5f, fiber = 3f, quantity = "1个", mealType = MealType.SNACK),
            FoodRecord(name = "橙子", calories = 47, carbs = 12f, protein = 0.9f, fat = 0.1f, fiber = 2.4f, quantity = "1个", mealType = MealType.SNACK),
            FoodRecord(name = "蓝莓", calories = 57, carbs = 14f, protein = 0.7f, fat = 0.3f, fiber = 2.4f, quantity = "100g", mealType = MealType.SNACK),
            FoodRecord(name = "酸奶", calories = 72, carbs = 9f, protein = 3.5f, fat = 2.7f, fiber = 0f, quantity = "100g", mealType = MealType.SNACK),
            FoodRecord(name = "核桃", calories = 65, carbs = 1.4f, protein = 1.5f, fat = 6.5f, fiber = 0.7f, quantity = "10g", mealType = MealType.SNACK),
            FoodRecord(name = "杏仁", calories = 58, carbs = 2.2f, protein = 2.1f, fat = 5f, fiber = 1.3f, quantity = "10g", mealType = MealType.SNACK),
            FoodRecord(name = "黑巧克力", calories = 109, carbs = 12.2f, protein = 1f, fat = 6.2f, fiber = 1.4f, quantity = "20g", mealType = MealType.SNACK),
            FoodRecord(name = "胡萝卜条", calories = 41, carbs = 10f, protein = 0.9f, fat = 0.2f, fiber = 2.8f, quantity = "100g", mealType = MealType.SNACK),
        )

        /**
         * Returns the shared list instance itself. The when is an expression and must cover every
         * MealType constant, so a new meal type needs its own list here.
         */
        fun getPresetFoodsByMealType(mealType: MealType): List<FoodRecord> {
            return when (mealType) {
                MealType.BREAKFAST -> BREAKFAST_FOODS
                MealType.LUNCH -> LUNCH_FOODS
                MealType.DINNER -> DINNER_FOODS
                MealType.SNACK -> SNACK_FOODS
            }
        }
    }
}
