/*
 * Binds one gallery entry into a recycled list row: its title, up to three preview images, a
 * sync-status icon and a photo-count line. bind runs the setup steps in a fixed order, and each
 * step looks its views up again on itemView. Rows flagged isMobile also show the sync icon and a
 * coloured folder size. The click handler passes the bound item to the onGalleryClicked callback.
 */
package com.lorvalor.lorvalor.ui.mygallery.adapter

import android.text.SpannableStringBuilder
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions.withCrossFade
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.local.GalleryItem
import com.lorvalor.lorvalor.ui.base.baseadapter.BaseViewHolder
import com.lorvalor.lorvalor.utils.extensions.changeColorForPartOfText
import com.lorvalor.lorvalor.utils.extensions.gone
import com.lorvalor.lorvalor.utils.extensions.setSafeOnClickListener
import com.lorvalor.lorvalor.utils.extensions.toGb
import com.lorvalor.lorvalor.utils.extensions.visible
import com.lorvalor.lorvalor.utils.glide.GlideApp
import com.lorvalor.lorvalor.utils.view.SquareImageView

/**
 * onGalleryClicked is a var, and the click listener reads it only when a click happens, so
 * reassigning it changes what later clicks call without a rebind.
 */
class GalleryViewHolder(
    view: View,
    var onGalleryClicked: (galleryItem: GalleryItem) -> Unit
) : BaseViewHolder<GalleryItem>(view) {
    /**
     * Rows are recycled, so every step sets visibility and content in all of its branches. That
     * way no state from a previously bound item is left behind.
     */
    override fun bind(model: GalleryItem) {
        setupTitle(model)
        setupImages(model)
        setupAutoSyncIcon(model)
        setupImageCount(model)
        initOnClickListener(model)
    }

    private fun setupTitle(model: GalleryItem) {
        itemView.findViewById<TextView>(R.id.vTvGalleryTitle)!!.text = model.title
    }

    /**
     * All three slots show the cream border while loading. Only the first slot of an isMobile item
     * falls back to the empty auto-sync drawable on error; every other failure shows the cream
     * border.
     */
    private fun setupImages(model: GalleryItem) {
        GlideApp.with(itemView)
            .load(model.firstImage)
            .centerCrop()
            .transition(withCrossFade())
            .placeholder(R.drawable.bg_rectangle_cream_border_1)
            .error(
                if (model.isMobile) R.drawable.ic_empty_auto_sync
                else R.drawable.bg_rectangle_cream_border_1
            )
            .into(itemView.findViewById<SquareImageView>(R.id.vIvFirst)!!)
        GlideApp.with(itemView)
            .load(model.secondImage)
            .centerCrop()
            .transition(withCrossFade())
            .placeholder(R.drawable.bg_rectangle_cream_border_1)
            .error(R.drawable.bg_rectangle_cream_border_1)
            .into(itemView.findViewById<SquareImageView>(R.id.vIvSecond)!!)
        GlideApp.with(itemView)
            .load(model.thirdImage)
            .centerCrop()
            .transition(withCrossFade())
            .placeholder(R.drawable.bg_rectangle_cream_border_1)
            .error(R.drawable.bg_rectangle_cream_border_1)
            .into(itemView.findViewById<SquareImageView>(R.id.vIvThird)!!)
    }

    private fun setupAutoSyncIcon(model: GalleryItem) {
        // Both flags are plain booleans, so these three branches cover every case and the icon is
        // always either hidden or reloaded.
        if (!model.isMobile) {
            itemView.findViewById<ImageView>(R.id.vIvSync)!!.gone()
        } else if (model.isMobile && model.autoSyncTurnedOn) {
            itemView.findViewById<ImageView>(R.id.vIvSync)!!.visible()
            GlideApp.with(itemView)
                .load(R.drawable.ic_sync_mini)
                .into(itemView.findViewById<ImageView>(R.id.vIvSync)!!)
        } else if (model.isMobile && !model.autoSyncTurnedOn) {
            itemView.findViewById<ImageView>(R.id.vIvSync)!!.visible()
            GlideApp.with(itemView)
                .load(R.drawable.ic_no_sync_mini)
                .into(itemView.findViewById<ImageView>(R.id.vIvSync)!!)
        }
    }

    private fun setupImageCount(model: GalleryItem) {
        if (model.isMobile) {
            // The leading space separates the size from the photo count. A null albumSize is
            // formatted as 0.
            val folderSizeText =
                " " + context.getString(
                    R.string.folder_size,
                    model.albumSize?.toGb() ?: 0
                )
            val photoCountText = context.getString(R.string.photos, model.imageCount)
            // Folder size turns red once the album exceeds 14 GB
            itemView.findViewById<TextView>(R.id.vTvImageCount)!!.text =
                SpannableStringBuilder(photoCountText + folderSizeText).changeColorForPartOfText(
                    context,
                    if ((model.albumSize ?: 0L) > 14L * 1024 * 1024 * 1024) R.color.red else R.color.sky,
                    photoCountText.length,
                    photoCountText.length + folderSizeText.length
                )
        } else {
            itemView.findViewById<TextView>(R.id.vTvImageCount)!!.text =
                context.getString(R.string.photos, model.imageCount)
        }
    }

    /**
     * The listener captures this bind's model and is replaced on each rebind, so a click always
     * reports the item currently shown.
     */
    private fun initOnClickListener(model: GalleryItem) {
        itemView.findViewById<LinearLayout>(R.id.vLnLtGalleryItem)!!
            .setSafeOnClickListener { onGalleryClicked.invoke(model) }
    }
}
