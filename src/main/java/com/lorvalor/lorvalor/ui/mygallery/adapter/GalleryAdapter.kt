/*
 * Paged RecyclerView adapter for gallery items that inflates one row layout per holder and passes
 * the click callback to each GalleryViewHolder.
 */
package com.lorvalor.lorvalor.ui.mygallery.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.paging.PagedListAdapter
import androidx.recyclerview.widget.DiffUtil
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.local.GalleryItem

class GalleryAdapter(
    private val onGalleryClicked: (galleryItem: GalleryItem) -> Unit
) : PagedListAdapter<GalleryItem, GalleryViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = object : DiffUtil.ItemCallback<GalleryItem>() {
            // Rows count as the same item when their ids match, and as unchanged only when
            // data-class equality holds over every field, so any changed field rebinds the row.
            override fun areItemsTheSame(oldItem: GalleryItem, newItem: GalleryItem) =
                oldItem.id == newItem.id

            override fun areContentsTheSame(oldItem: GalleryItem, newItem: GalleryItem) =
                oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GalleryViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.view_gallery_item,
            parent,
            false
        )
        return GalleryViewHolder(view, onGalleryClicked)
    }

    override fun onBindViewHolder(holder: GalleryViewHolder, position: Int) {
        // getItem is null for a placeholder that has not loaded yet, and such a row is left
        // unbound.
        getItem(position)?.let { holder.bind(it) }
    }
}
