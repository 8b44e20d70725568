/*
 * Shows gallery preview images in a RecyclerView and exposes taps and long presses as RxJava
 * streams. Each view holder it creates gets the adapter's two PublishSubjects, so events from
 * every row reach one pair of observables. onImageClicked flips a row's selection flag and asks
 * the RecyclerView to rebind that row, so the selection frame is redrawn.
 */
package com.lorvalor.lorvalor.ui.gallerypreview.imageadapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.local.ImageForPreviewInGalleryModel
import com.lorvalor.lorvalor.ui.base.baseadapter.BaseListAdapter
import com.lorvalor.lorvalor.ui.base.baseadapter.BaseViewHolder
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class ImageAdapter(elements: MutableList<ImageForPreviewInGalleryModel> = mutableListOf()) :
    BaseListAdapter<ImageForPreviewInGalleryModel>(elements) {

    private val onImageClickedSubject = PublishSubject.create<ImageWithPosition>()
    /**
     * Exposed as a plain Observable so subscribers can listen but cannot push events into the
     * subject.
     */
    val onImageClickedObservable = onImageClickedSubject as Observable<ImageWithPosition>

    private val onImageLongClickedSubject = PublishSubject.create<ImageWithPosition>()
    val onImageLongClickedObservable = onImageLongClickedSubject as Observable<ImageWithPosition>

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<ImageForPreviewInGalleryModel> {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.view_gallery_image_item,
            parent,
            false
        )
        // Argument order matters: the holder's constructor takes the long-click subject first and
        // the click subject second.
        return ImageViewHolder(view, onImageLongClickedSubject, onImageClickedSubject)
    }

    fun onImageClicked(imageWithPosition: ImageWithPosition) {
        // A null reading counts as true, so the negation gives false. When imageFromNetworkGallery
        // is null, the safe-call assignment is skipped, and only the redraw below happens.
        items[imageWithPosition.position].imageFromNetworkGallery?.isSelected =
            !(items[imageWithPosition.position].imageFromNetworkGallery?.isSelected ?: true)
        notifyItemChanged(imageWithPosition.position)
    }

    /**
     * Same toggle for callers that hold only an index; position must be a valid index into items.
     */
    fun onImageClicked(position: Int) {
        items[position].imageFromNetworkGallery?.isSelected =
            !(items[position].imageFromNetworkGallery?.isSelected ?: true)
        notifyItemChanged(position)
    }
}
