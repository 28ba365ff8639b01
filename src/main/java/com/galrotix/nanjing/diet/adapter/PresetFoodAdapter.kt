/*
 * Shows preset foods as a multi-select list. A tap toggles that food's name in a selection set,
 * redraws the row and reports a copy of the whole selection to the callback. A second set, given
 * through setAddedFoods, marks foods that are already added with a label and a separate
 * background. Both sets are keyed by food name, not by position. The selection lives only in this
 * adapter, so callers read it with snapshotSelectedFoods and reset it with clearSelection.
 */
package com.galrotix.nanjing.diet.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.norvovia.R
import com.galrotix.nanjing.diet.data.FoodRecord

class PresetFoodAdapter(
    private val onSelectionChanged: (Set<String>) -> Unit
) : ListAdapter<FoodRecord, PresetFoodAdapter.ViewHolder>(DiffCallback()) {

    /**
     * Names of the ticked foods. Only row taps and clearSelection change this set.
     */
    private val selectedFoods = mutableSetOf<String>()
    /**
     * Kept exactly as passed to setAddedFoods and replaced whole on each call.
     */
    private var addedFoods: Set<String> = emptySet()

    class DiffCallback : DiffUtil.ItemCallback<FoodRecord>() {
        override fun areItemsTheSame(oldItem: FoodRecord, newItem: FoodRecord): Boolean = oldItem.name == newItem.name
        override fun areContentsTheSame(oldItem: FoodRecord, newItem: FoodRecord): Boolean = oldItem == newItem
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val nameView: TextView = view.findViewById(R.id.tv_food_name)
        val infoView: TextView = view.findViewById(R.id.tv_food_info)
        val nutrientsView: TextView = view.findViewById(R.id.tv_nutrients)
        val checkView: ImageView = view.findViewById(R.id.iv_check)
        val addedView: TextView = view.findViewById(R.id.tv_added)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_diet_preset_food, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val record = getItem(position)
        holder.nameView.text = record.name
        holder.infoView.text = "${record.calories} kcal · ${record.quantity}"
        // toInt truncates the macros, so 12.9 g of carbs shows as 12g.
        holder.nutrientsView.text = "碳水${record.carbs.toInt()}g · 蛋白质${record.protein.toInt()}g · 脂肪${record.fat.toInt()}g"
        
        val isSelected = selectedFoods.contains(record.name)
        val isAdded = addedFoods.contains(record.name)

        holder.checkView.setImageResource(
            if (isSelected) R.drawable.diet_ic_checked else R.drawable.diet_ic_unchecked
        )
        
        holder.addedView.visibility = if (isAdded) View.VISIBLE else View.GONE

        // Selection takes priority over added. A food that is both added and selected gets the
        // selected background, but its added label still shows.
        when {
            isSelected -> holder.itemView.setBackgroundColor(Color.parseColor("#FFF3E0"))
            isAdded -> holder.itemView.setBackgroundColor(Color.parseColor("#F5F5F5"))
            else -> holder.itemView.setBackgroundColor(Color.WHITE)
        }

        holder.itemView.setOnClickListener {
            // Reads the position at click time instead of the bound position, because items may
            // have moved since binding. NO_POSITION means the holder is no longer bound to an
            // item, so the tap is ignored.
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) {
                val currentRecord = getItem(pos)
                if (selectedFoods.contains(currentRecord.name)) {
                    selectedFoods.remove(currentRecord.name)
                } else {
                    selectedFoods.add(currentRecord.name)
                }
                notifyItemChanged(pos)
                // toSet passes a copy, so the receiver cannot change the internal set and its copy
                // does not change on later taps.
                onSelectionChanged(selectedFoods.toSet())
            }
        }
    }

    fun setAddedFoods(foods: Set<String>) {
        addedFoods = foods
        // Refreshes every row, because the added label and background of any row may have changed.
        notifyDataSetChanged()
    }

    fun clearSelection() {
        val oldSize = selectedFoods.size
        selectedFoods.clear()
        // Only refreshes when something was selected, which avoids a full rebind when there was
        // nothing to clear.
        if (oldSize > 0) notifyDataSetChanged()
    }

    /**
     * Returns a copy, so callers can keep it while the selection keeps changing.
     */
    fun snapshotSelectedFoods(): Set<String> = selectedFoods.toSet()
}
