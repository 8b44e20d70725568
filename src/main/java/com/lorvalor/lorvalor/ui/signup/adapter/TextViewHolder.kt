/*
 * Binds one occupation row: it sets the row's text and shows or hides the check image from the
 * model's selection flag. It also wires a click listener that sends the model and the holder's
 * adapter position back through the injected callback. The adapter uses that position to move the
 * selection.
 */
package com.lorvalor.lorvalor.ui.signup.adapter

import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.ui.base.baseadapter.BaseViewHolder
import com.lorvalor.lorvalor.ui.signup.model.OccupationModel
import com.lorvalor.lorvalor.utils.extensions.gone
import com.lorvalor.lorvalor.utils.extensions.setSafeOnClickListener
import com.lorvalor.lorvalor.utils.extensions.visible

class TextViewHolder(
    view: View,
    var onItemClicked: (OccupationModelWithPosition) -> Unit
) : BaseViewHolder<OccupationModel>(view) {

    override fun bind(model: OccupationModel) {
        setupText(model)
        setupSelection(model)
        initOnCategoryClickListener(model)
    }

    private fun setupText(item: OccupationModel) {
        itemView.findViewById<TextView>(R.id.vTvName)?.text = item.value
    }

    private fun setupSelection(item: OccupationModel) {
        if (item.isSelected) {
            itemView.findViewById<ImageView>(R.id.vIvSelected)?.visible()
        } else itemView.findViewById<ImageView>(R.id.vIvSelected)?.gone()
    }

    private fun initOnCategoryClickListener(model: OccupationModel) {
        // adapterPosition is read inside the lambda when the click happens, not at bind time, so
        // it gives the row's place at the moment of the tap.
        itemView.findViewById<LinearLayout>(R.id.vLnLtTextItem)
            ?.setSafeOnClickListener { onItemClicked.invoke(OccupationModelWithPosition(model, adapterPosition)) }
    }
}
