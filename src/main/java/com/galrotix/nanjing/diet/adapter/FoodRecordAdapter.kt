/*
 * Shows food entries as rows that add calories, built on a generated view binding for the row
 * layout. Records flow in through the submitted list and are matched by id in DiffCallback. Each
 * bind fills in the name, the calories, a quantity and macro summary, and an optional fiber label,
 * and the delete icon passes its record to onDeleteClick.
 */
package com.galrotix.nanjing.diet.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.norvovia.databinding.ItemDietFoodRecordBinding
import com.galrotix.nanjing.diet.data.FoodRecord

/**
 * 模块名: FoodRecordAdapter
 * 功能描述: 饮食记录列表适配器(增加热量)
 */
class FoodRecordAdapter(
    private val onDeleteClick: (FoodRecord) -> Unit
) : ListAdapter<FoodRecord, FoodRecordAdapter.ViewHolder>(DiffCallback()) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemDietFoodRecordBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        return ViewHolder(binding)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(getItem(position))
    }

    inner class ViewHolder(private val binding: ItemDietFoodRecordBinding) :
        RecyclerView.ViewHolder(binding.root) {

        fun bind(record: FoodRecord) {
            with(binding) {
                tvFoodName.text = record.name
                tvFoodCalories.text = "${record.calories} kcal"
                // toInt drops the fraction, so carbs of 12.7 display as 12g.
                tvFoodInfo.text = "${record.quantity} · 碳水${record.carbs.toInt()}g · 蛋白质${record.protein.toInt()}g"

                // 显示膳食纤维
                if (record.fiber > 0) {
                    tvFiber.text = "纤维 ${record.fiber.toInt()}g"
                    tvFiber.visibility = android.view.View.VISIBLE
                } else {
                    tvFiber.visibility = android.view.View.GONE
                }

                // 删除按钮
                ivDelete.setOnClickListener {
                    onDeleteClick(record)
                }
            }
        }
    }

    class DiffCallback : DiffUtil.ItemCallback<FoodRecord>() {
        override fun areItemsTheSame(oldItem: FoodRecord, newItem: FoodRecord): Boolean {
            return oldItem.id == newItem.id
        }

        override fun areContentsTheSame(oldItem: FoodRecord, newItem: FoodRecord): Boolean {
            return oldItem == newItem
        }
    }
}
