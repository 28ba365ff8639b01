/*
 * Binds one food row of item_diet_food_record: a LinearLayout with name, calories, info and fiber
 * texts and a delete icon. The views are looked up once when bound, so a missing id or wrong view
 * type fails there.
 */
package com.norvovia.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import com.norvovia.R

/**
 * View binding of layout item_diet_food_record.
 */
class ItemDietFoodRecordBinding private constructor(private val rootView: LinearLayout) : ViewBinding {

    val tvFoodName: TextView = rootView.findViewById(R.id.tv_food_name)
    val tvFoodCalories: TextView = rootView.findViewById(R.id.tv_food_calories)
    val tvFoodInfo: TextView = rootView.findViewById(R.id.tv_food_info)
    val tvFiber: TextView = rootView.findViewById(R.id.tv_fiber)
    val ivDelete: ImageView = rootView.findViewById(R.id.iv_delete)

    override fun getRoot(): LinearLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): ItemDietFoodRecordBinding {
            val root = inflater.inflate(R.layout.item_diet_food_record, parent, false)
            // Passing true adds the row to the parent at once; a RecyclerView attaches rows itself
            // and rejects a view that already has a parent.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        @JvmStatic
        fun bind(rootView: View): ItemDietFoodRecordBinding = ItemDietFoodRecordBinding(rootView as LinearLayout)
    }
}
