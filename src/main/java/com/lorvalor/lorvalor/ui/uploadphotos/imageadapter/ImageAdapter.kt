/*
 * Shows gallery images where any number can be selected at once, and each tap flips one item's
 * isSelected flag. A tap from ImageViewHolder is toggled, redrawn and then emitted as the bare
 * ImageItem. A long press is passed straight to onImageLongClickedObservable with its position and
 * no checks. Both subjects are PublishSubjects, so subscribers get only events raised after they
 * subscribe.
 */
package com.lorvalor.lorvalor.ui.uploadphotos.imageadapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.local.ImageItem
import com.lorvalor.lorvalor.ui.base.baseadapter.BaseListAdapter
import com.lorvalor.lorvalor.ui.base.baseadapter.BaseViewHolder
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class ImageAdapter(
        elements: MutableList<ImageItem> = mutableListOf()
) : BaseListAdapter<ImageItem>(elements) {

    val onImageClickedObservable: Observable<ImageItem>
        get() = onImageClickedSubject

    val onImageLongClickedObservable: Observable<ImageWithPosition>
        get() = onImageLongClickedSubject

    private val onImageClickedSubject = PublishSubject.create<ImageItem>()
    private val onImageLongClickedSubject = PublishSubject.create<ImageWithPosition>()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<ImageItem> {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_gallery_image_item, parent, false)
        return ImageViewHolder(
                view,
                { onImageClicked(it) },
                { onImageLongClickedSubject.onNext(it) }
        )
    }

    private fun onImageClicked(imageWithPosition: ImageWithPosition) {
        // Indexing with NO_POSITION would throw, so a tap on an unbound row is dropped without
        // toggling or emitting.
        if (imageWithPosition.position == RecyclerView.NO_POSITION) return
        // An unselected image becomes selected on the first tap and unselected again on the
        // second.
        items[imageWithPosition.position].isSelected = !items[imageWithPosition.position].isSelected
        notifyItemChanged(imageWithPosition.position)
        onImageClickedSubject.onNext(imageWithPosition.image)
    }

    // Toggles the selection without notifying click subscribers
    fun onImageClicked(position: Int) {
        items[position].isSelected = !items[position].isSelected
        notifyItemChanged(position)
    }

}
