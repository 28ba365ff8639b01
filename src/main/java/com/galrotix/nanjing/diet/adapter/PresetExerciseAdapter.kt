/*
 * Shows preset exercise records in a list, one row per record, with its name, its calories and
 * duration, and an icon picked from its exercise type. A tap on a row passes that row's record to
 * the callback given to the constructor. Rows are matched by name for identity and by full
 * equality for content, so a new list given to submitList only rebinds rows whose record changed.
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

class PresetExerciseAdapter(
    private val onItemClick: (ExerciseRecord) -> Unit
) : ListAdapter<ExerciseRecord, PresetExerciseAdapter.ViewHolder>(DiffCallback()) {

    class DiffCallback : DiffUtil.ItemCallback<ExerciseRecord>() {
        /**
         * Identity is the name alone, so two presets that share a name count as the same row and
         * DiffUtil may treat one as a change of the other.
         */
        override fun areItemsTheSame(oldItem: ExerciseRecord, newItem: ExerciseRecord): Boolean = oldItem.name == newItem.name
        override fun areContentsTheSame(oldItem: ExerciseRecord, newItem: ExerciseRecord): Boolean = oldItem == newItem
    }

    /**
     * Finds the three child views once per inflated row, so binding never repeats the findViewById
     * lookups.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconView: ImageView = view.findViewById(R.id.iv_exercise_icon)
        val nameView: TextView = view.findViewById(R.id.tv_exercise_name)
        val caloriesView: TextView = view.findViewById(R.id.tv_exercise_calories)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_diet_preset_exercise, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val record = getItem(position)
        holder.nameView.text = record.name
        // For example, calories 300 with duration 30 shows as "300 kcal / 30分钟".
        holder.caloriesView.text = "${record.calories} kcal / ${record.duration}分钟"
        
        // The when covers every ExerciseType and has no else branch, so a new enum constant will
        // not compile until it gets an icon here; OTHER falls back to the generic exercise icon.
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
        holder.iconView.setImageResource(iconRes)

        // The listener captures the record bound at this moment. Each rebind replaces it, so a
        // recycled view always reports the record it currently shows.
        holder.itemView.setOnClickListener {
            onItemClick(record)
        }
    }
}
