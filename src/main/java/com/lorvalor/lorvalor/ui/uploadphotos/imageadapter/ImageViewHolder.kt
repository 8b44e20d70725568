/*
 * Binds one ImageItem to a gallery image row. It loads the image with Glide, shows a border and
 * the vSelection overlay when the item is selected, and forwards taps and long presses to the two
 * callbacks as ImageWithPosition. ImageAdapter supplies those callbacks: it toggles the selection
 * on a tap and publishes long presses.
 */
package com.lorvalor.lorvalor.ui.uploadphotos.imageadapter

import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.local.ImageItem
import com.lorvalor.lorvalor.ui.base.baseadapter.BaseViewHolder
import com.lorvalor.lorvalor.utils.extensions.gone
import com.lorvalor.lorvalor.utils.extensions.visible
import com.lorvalor.lorvalor.utils.glide.GlideApp
import kotlinx.android.synthetic.main.view_gallery_image_item.view.*

class ImageViewHolder(
        view: View,
        var onItemClicked: (ImageWithPosition) -> Unit,
        var onItemLongClicked: (ImageWithPosition) -> Unit
) : BaseViewHolder<ImageItem>(view) {

    override fun bind(model: ImageItem) {
        setupImage(model)

        setupImageBackground(model)

        initOnClickListener(model)
    }

    // Center-crops the image with a cross-fade, using the same cream drawable as the placeholder
    // and on a load error.
    private fun setupImage(model: ImageItem) {
        GlideApp.with(itemView)
                .load(model.uri)
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.drawable.bg_rectangle_cream_border_1)
                .error(R.drawable.bg_rectangle_cream_border_1)
                .into(itemView.vIvImage)
    }

    private fun setupImageBackground(model: ImageItem) {
        // Both branches set the border and the overlay together, because a recycled row may still
        // show the state of the item it held before.
        if (model.isSelected) {
            itemView.vIvImage.background =
                    ContextCompat.getDrawable(itemView.context, R.drawable.bg_rectangle_navy_blue_border_2)
            itemView.vSelection.visible()
        } else {
            itemView.vIvImage.background = null
            itemView.vSelection.gone()
        }
    }

    private fun initOnClickListener(model: ImageItem) {
        // adapterPosition is read at tap time, so it may be NO_POSITION if the row is being
        // removed.
        itemView.vIvImage.setOnClickListener { onItemClicked(ImageWithPosition(adapterPosition, model)) }
        itemView.vIvImage.setOnLongClickListener {
            onItemLongClicked(ImageWithPosition(adapterPosition, model))
            // Returning true consumes the long press, so no tap, and therefore no selection
            // toggle, follows it.
            true
        }
    }
}
