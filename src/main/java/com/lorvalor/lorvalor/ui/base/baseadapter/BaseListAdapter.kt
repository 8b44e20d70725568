/*
 * RecyclerView adapter over a mutable copy of its items that passes each one to its
 * BaseViewHolder's bind.
 */
package com.lorvalor.lorvalor.ui.base.baseadapter

import androidx.recyclerview.widget.RecyclerView

abstract class BaseListAdapter<T>(items: List<T> = mutableListOf()) :
    RecyclerView.Adapter<BaseViewHolder<T>>() {

    /**
     * Only setItems can replace the list; it swaps in a copy and redraws every row without
     * diffing.
     */
    var items: MutableList<T> = items.toMutableList()
        private set

    override fun getItemCount(): Int = items.size

    override fun onBindViewHolder(holder: BaseViewHolder<T>, position: Int) {
        holder.bind(items[position])
    }

    fun setItems(newItems: List<T>) {
        items = newItems.toMutableList()
        notifyDataSetChanged()
    }
}
