/*
 * Binds one FolderItem to a gallery folder row, setting its name, a Glide-loaded preview image, a
 * border when the item is selected, and a tap listener. Taps go to the onItemClicked callback as a
 * FolderWithPosition, which FolderAdapter uses to move the selection and notify subscribers.
 */
package com.lorvalor.lorvalor.ui.uploadphotos.foldersadapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.local.FolderItem
import com.lorvalor.lorvalor.ui.base.baseadapter.BaseViewHolder
import com.lorvalor.lorvalor.utils.glide.GlideApp
import kotlinx.android.synthetic.main.view_gallery_folder_item.view.*

class FoldersViewHolder(
        view: View,
        var onItemClicked: (folderWithPosition: FolderWithPosition) -> Unit)
    : BaseViewHolder<FolderItem>(view) {

    override fun bind(model: FolderItem) {
        setupFolderName(model)

        setupImage(model)

        setupImageBackground(model)

        initOnClickListener(model)
    }

    private fun setupFolderName(model: FolderItem) {
        // The safe call leaves the title untouched if the row has no view with this id.
        containerView.findViewById<TextView>(R.id.vTvFolderTitle)?.text = model.name
    }

    // Center-crops the preview with a cross-fade, showing the same cream drawable while loading
    // and on failure.
    private fun setupImage(model: FolderItem) {
        GlideApp.with(itemView)
                .load(model.previewImage.uri)
                .centerCrop()
                .transition(DrawableTransitionOptions.withCrossFade())
                .placeholder(R.drawable.bg_rectangle_cream_border_1)
                .error(R.drawable.bg_rectangle_cream_border_1)
                .into(itemView.vIvFolderImage)
    }

    private fun setupImageBackground(model: FolderItem) {
        // Rows are recycled, so the unselected branch must clear a border left by a previously
        // bound selected folder.
        if (model.isSelected)
            itemView.vIvFolderImage.background =
                    ContextCompat.getDrawable(itemView.context, R.drawable.bg_rectangle_navy_blue_border_2)
        else
            itemView.vIvFolderImage.background = null
    }

    private fun initOnClickListener(model: FolderItem) {
        // adapterPosition is read when the tap happens, not at bind time, so it reflects later
        // moves and may be NO_POSITION.
        itemView.vLnLtGalleryItem.setOnClickListener { onItemClicked(FolderWithPosition(adapterPosition, model)) }
    }
}
