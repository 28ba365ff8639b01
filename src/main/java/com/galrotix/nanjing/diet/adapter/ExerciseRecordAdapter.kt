/*
 * Shows exercise entries as rows that subtract calories, each with a name, a minus-signed calorie
 * figure, a duration, a clock time and an icon chosen by exercise type. Records arrive through
 * ListAdapter's submitted list, and DiffCallback matches old and new rows by id and redraws those
 * whose equals differs. onBindViewHolder passes the record at each position to ViewHolder.bind,
 * and each row's delete icon hands its record to the onDeleteClick callback given at construction.
 */
package com.galrotix.nanjing.diet.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.norvovia.R
import com.galrotix.nanjing.diet.data.ExerciseRecord
import com.galrotix.nanjing.diet.data.ExerciseType
import java.text.SimpleDateFormat
import java.util.Locale

/**
 * 模块名: ExerciseRecordAdapter
 * 功能描述: 运动记录列表适配器(减少热量)
 */
class ExerciseRecordAdapter(
    private val onDeleteClick: (ExerciseRecord) -> Unit
) : ListAdapter<ExerciseRecord, ExerciseRecordAdapter.ViewHolder>(DiffCallback()) {

    /**
     * Built once per adapter, using the locale current at construction, and shared by every row;
     * the 24-hour pattern shows a quarter past six in the evening as 18:15.
     */
    private val dateFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_diet_exercise_record, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    /**
     * Inner, so bind can reach the adapter's dateFormat and onDeleteClick; the views are looked up
     * once per holder and reused each time the row is recycled.
     */
    inner class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconView: ImageView = itemView.findViewById(R.id.iv_exercise_icon)
        private val nameView: TextView = itemView.findViewById(R.id.tv_exercise_name)
        private val caloriesView: TextView = itemView.findViewById(R.id.tv_exercise_calories)
        private val durationView: TextView = itemView.findViewById(R.id.tv_exercise_duration)
        private val timeView: TextView = itemView.findViewById(R.id.tv_exercise_time)
        private val deleteButton: ImageView = itemView.findViewById(R.id.iv_delete)

        fun bind(record: ExerciseRecord) {
            nameView.text = record.name
            // The leading minus marks exercise as burned energy, so a record with 300 calories
            // shows as -300 kcal.
            caloriesView.text = "-${record.calories} kcal"
            durationView.text = "${record.duration} 分钟"
            timeView.text = dateFormat.format(record.timestamp)

            // 设置运动类型图标
            val iconRes = when (record.type) {
                ExerciseType.RUNNING -> R.drawable.diet_ic_running
                ExerciseType.WALKING -> R.drawable.diet_ic_walking
                ExerciseType.CYCLING -> R.drawable.diet_ic_cycling
                ExerciseType.SWIMMING -> R.drawable.diet_ic_swimming
                ExerciseType.YOGA -> R.drawable.diet_ic_yoga
                ExerciseType.FITNESS -> R.drawable.diet_ic_fitness
                ExerciseType.BASKETBALL -> R.drawable.diet_ic_basketball
                ExerciseType.FOOTBALL -> R.drawable.diet_ic_football
                ExerciseType.BADMINTON -> R.drawable.diet_ic_badminton
                ExerciseType.DANCING -> R.drawable.diet_ic_dancing
                ExerciseType.CLIMBING -> R.drawable.diet_ic_climbing
                ExerciseType.SKIPPING -> R.drawable.diet_ic_skipping
                ExerciseType.OTHER -> R.drawable.diet_ic_exercise
            }
            // The when has no else branch and is used as a value, so it must list every
            // ExerciseType constant; adding a constant without a branch stops compilation.
            iconView.setImageResource(iconRes)

            // Replaced on every bind, so a recycled row reports the record it currently shows
            // rather than the one it was first bound to.
            deleteButton.setOnClickListener {
                onDeleteClick(record)
            }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<ExerciseRecord>() {
        override fun areItemsTheSame(oldItem: ExerciseRecord, newItem: ExerciseRecord): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: ExerciseRecord, newItem: ExerciseRecord): Boolean {
            return oldItem == newItem
        }
    }
}
