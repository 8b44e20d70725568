/*
 * Binds one folder row: a Glide-loaded, center-cropped preview, a title of the folder name plus
 * image count with the count coloured, a border when selected, and a click handler on the preview.
 * Clicks go to the adapter-supplied callback along with the row's adapter position.
 */
package com.lorvalor.lorvalor.ui.galleriesforautosync.adapter

import android.text.SpannableStringBuilder
import android.view.View
import androidx.core.content.ContextCompat
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.local.FolderItem
import com.lorvalor.lorvalor.ui.base.baseadapter.BaseViewHolder
import com.lorvalor.lorvalor.utils.extensions.changeColorForPartOfText
import com.lorvalor.lorvalor.utils.glide.GlideApp
import kotlinx.android.synthetic.main.view_folder_item.view.*

class FolderViewHolder(view: View, var onItemClicked: (FolderWithPosition) -> Unit) : BaseViewHolder<FolderItem>(view) {

    override fun bind(model: FolderItem) {
        setupFolderPreview(model)
        setupFolderName(model)
        setupFolderBackground(model)
        initOnClickListener(model)
    }

    private fun setupFolderPreview(model: FolderItem) {
        // The same cream drawable is used while loading and on failure, so a missing or unreadable
        // image still shows the cream frame.
        GlideApp
            .with(itemView)
            .load(model.previewImage.uri)
            .centerCrop()
            .transition(DrawableTransitionOptions.withCrossFade())
            .placeholder(R.drawable.bg_rectangle_cream_border_1)
            .error(R.drawable.bg_rectangle_cream_border_1)
            .into(itemView.vIvPreview)
    }

    private fun setupFolderName(model: FolderItem) {
        itemView.vTvTitle.text = getSpannableText(model)
    }

    // Highlights the "(count)" suffix after the folder name
    private fun getSpannableText(model: FolderItem): SpannableStringBuilder {
        val spannableStringBuilder = SpannableStringBuilder("${model.name} (${model.images.size})")
        // For a folder named "Camera" with 12 images the text is "Camera (12)", and the range
        // passed is 7 to 11, which skips the name and the space.
        return spannableStringBuilder.changeColorForPartOfText(context, R.color.sky, model.name.length + 1, spannableStringBuilder.length)
    }

    private fun setupFolderBackground(model: FolderItem) =
        if (model.isSelected) {
            itemView.vIvPreview.background = ContextCompat.getDrawable(itemView.context, R.drawable.bg_rectangle_navy_blue_border_2)
        } else {
            // Cleared explicitly because holders are reused: without this, a row that last showed
            // a selected folder would keep its border.
            itemView.vIvPreview.background = null
        }

    private fun initOnClickListener(model: FolderItem) {
        // Set again on every bind so the listener captures the current model; adapterPosition is
        // read when the click happens, not at bind time.
        itemView.vIvPreview.setOnClickListener { onItemClicked.invoke(FolderWithPosition(model, adapterPosition)) }
    }
}
