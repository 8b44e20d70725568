/*
 * Binds one gallery item to its row: it loads the picture, draws the selected state and forwards
 * taps to the adapter's shared subjects. bind runs these steps every time the row is bound. The
 * listeners capture the model passed in, and setting them again replaces the old ones, so a
 * recycled row reports only its current item. Only items with network gallery data hide the
 * foreground overlay, can show selection and emit taps; local-only items keep the overlay and emit
 * nothing.
 */
package com.lorvalor.lorvalor.ui.gallerypreview.imageadapter

import android.view.View
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.local.ImageForPreviewInGalleryModel
import com.lorvalor.lorvalor.ui.base.baseadapter.BaseViewHolder
import com.lorvalor.lorvalor.utils.extensions.gone
import com.lorvalor.lorvalor.utils.extensions.visible
import com.lorvalor.lorvalor.utils.glide.GlideApp
import io.reactivex.subjects.PublishSubject
import kotlinx.android.synthetic.main.view_gallery_image_item.view.*

class ImageViewHolder(
    view: View,
    var onItemLongClicked: PublishSubject<ImageWithPosition>,
    var onItemClicked: PublishSubject<ImageWithPosition>
) :
    BaseViewHolder<ImageForPreviewInGalleryModel>(view) {

    override fun bind(model: ImageForPreviewInGalleryModel) {
        setupImage(model)
        setupImageBackground(model)
        initOnClickListeners(model)
    }

    private fun setupImage(model: ImageForPreviewInGalleryModel) {
        // Prefers the network thumbnail and falls back to localUri when there is no network image;
        // the same cream drawable shows while loading and on failure.
        GlideApp.with(itemView).load(model.imageFromNetworkGallery?.thumbnailUrl ?: model.localUri)
            .centerCrop()
            .transition(DrawableTransitionOptions.withCrossFade())
            .placeholder(R.drawable.bg_rectangle_cream_border_1)
            .error(R.drawable.bg_rectangle_cream_border_1)
            .into(itemView.vIvImage)

        if (model.imageFromNetworkGallery == null) {
            itemView.vIvForeground.visible()
        } else {
            itemView.vIvForeground.gone()
        }
    }

    private fun setupImageBackground(model: ImageForPreviewInGalleryModel) {
        // The comparison with true is needed because the safe call yields null when there is no
        // network image, and null counts as unselected.
        if (model.imageFromNetworkGallery?.isSelected == true) {
            itemView.vIvImage.background =
                ContextCompat.getDrawable(
                    itemView.context,
                    R.drawable.bg_rectangle_navy_blue_border_2
                )
            itemView.vSelection.visible()
        } else {
            // Clearing the border matters because holders are recycled; without it, a reused row
            // would keep a previous item's frame.
            itemView.vIvImage.background = null
            itemView.vSelection.gone()
        }
    }

    private fun initOnClickListeners(model: ImageForPreviewInGalleryModel) {
        itemView.vIvImage.setOnClickListener {
            // adapterPosition is NO_POSITION while the row is detached from a valid adapter
            // position, so such taps are dropped instead of sending an unusable index.
            if (model.imageFromNetworkGallery != null && adapterPosition != RecyclerView.NO_POSITION) {
                onItemClicked.onNext(ImageWithPosition(adapterPosition, model))
            }
        }

        itemView.vIvImage.setOnLongClickListener {
            if (model.imageFromNetworkGallery != null) {
                onItemLongClicked.onNext(ImageWithPosition(adapterPosition, model))
            }
            // Returning true consumes the long press, so a normal click does not also fire
            // afterwards.
            true
        }
    }
}
