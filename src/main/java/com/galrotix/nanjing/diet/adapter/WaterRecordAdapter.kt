/*
 * Lists water intake records with the amount, the drink type's display name, the time of day and
 * an icon for the type. Each row has a delete button that only passes its record to the callback,
 * so the row stays until a new list is submitted. Rows are matched by record id, so two records
 * with the same content but different ids stay separate rows.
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
import com.galrotix.nanjing.diet.data.WaterRecord
import com.galrotix.nanjing.diet.data.WaterType
import java.text.SimpleDateFormat
import java.util.Locale

class WaterRecordAdapter(
    private val onDeleteClick: (WaterRecord) -> Unit
) : ListAdapter<WaterRecord, WaterRecordAdapter.ViewHolder>(DiffCallback()) {

    /**
     * One formatter is shared by all binds. It prints 24-hour hours and minutes in the device's
     * default locale, so a timestamp at 14:05 shows as "14:05".
     */
    private val timeFormat = SimpleDateFormat("HH:mm", Locale.getDefault())

    class DiffCallback : DiffUtil.ItemCallback<WaterRecord>() {
        override fun areItemsTheSame(oldItem: WaterRecord, newItem: WaterRecord): Boolean = oldItem.id == newItem.id
        override fun areContentsTheSame(oldItem: WaterRecord, newItem: WaterRecord): Boolean = oldItem == newItem
    }

    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val iconView: ImageView = view.findViewById(R.id.iv_water_icon)
        val amountView: TextView = view.findViewById(R.id.tv_water_amount)
        val typeView: TextView = view.findViewById(R.id.tv_water_type)
        val timeView: TextView = view.findViewById(R.id.tv_water_time)
        val deleteButton: ImageView = view.findViewById(R.id.iv_delete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_diet_water_record, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val record = getItem(position)
        // For example, an amount of 250 shows as "+250ml".
        holder.amountView.text = "+${record.amount}ml"
        holder.typeView.text = record.type.displayName
        holder.timeView.text = timeFormat.format(record.timestamp)

        // The when covers every WaterType and has no else branch, so a new type will not compile
        // until it gets an icon here.
        val iconRes = when (record.type) {
            WaterType.PLAIN -> R.drawable.diet_ic_water
            WaterType.TEA -> R.drawable.diet_ic_tea
            WaterType.COFFEE -> R.drawable.diet_ic_coffee
            WaterType.JUICE -> R.drawable.diet_ic_juice
            WaterType.MILK -> R.drawable.diet_ic_milk
        }
        holder.iconView.setImageResource(iconRes)

        // Captures the record bound now. Rebinding replaces the listener, so a recycled row
        // deletes the record it currently shows.
        holder.deleteButton.setOnClickListener {
            onDeleteClick(record)
        }
    }
}
