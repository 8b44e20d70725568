/*
 * Lists wall-decor product types as tappable tiles and publishes taps through one observable that
 * is shared by every view holder it creates. Its onImageClicked overloads only ask the
 * RecyclerView to rebind a row; unlike the gallery adapter, they change no model state.
 */
package com.lorvalor.lorvalor.ui.gallerypreview.imageadapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.local.WalldecorImageModel
import com.lorvalor.lorvalor.ui.base.baseadapter.BaseListAdapter
import com.lorvalor.lorvalor.ui.base.baseadapter.BaseViewHolder
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class WalldercorImageAdapter(elements: MutableList<WalldecorImageModel> = mutableListOf()) :
    BaseListAdapter<WalldecorImageModel>(elements) {

    private val onImageClickedSubject = PublishSubject.create<WalldercorImageWithPosition>()
    /**
     * Cast to Observable so subscribers cannot emit into the subject.
     */
    val onImageClickedObservable = onImageClickedSubject as Observable<WalldercorImageWithPosition>

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): BaseViewHolder<WalldecorImageModel> {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.view_walldecor_item,
            parent,
            false
        )
        return WalldercorImageViewHolder(view, onImageClickedSubject)
    }

    fun onImageClicked(imageWithPosition: ImageWithPosition) {
        // Only the position is used; the image carried by the event is ignored.
        notifyItemChanged(imageWithPosition.position)
    }

    fun onImageClicked(position: Int) {
        notifyItemChanged(position)
    }
}
