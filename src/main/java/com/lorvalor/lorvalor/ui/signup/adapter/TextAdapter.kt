/*
 * Shows occupation options as a single-choice list and reports each tapped option through an
 * observable. The view holder passes back the tapped model with its row position. The adapter then
 * moves the selection flag, redraws the old and new rows, remembers the new selection and emits
 * the model.
 */
package com.lorvalor.lorvalor.ui.signup.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.ui.base.baseadapter.BaseListAdapter
import com.lorvalor.lorvalor.ui.base.baseadapter.BaseViewHolder
import com.lorvalor.lorvalor.ui.signup.model.OccupationModel
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class TextAdapter(elements: List<OccupationModel> = ArrayList()) :
    BaseListAdapter<OccupationModel>(elements) {

    private val onItemClickedSubject = PublishSubject.create<OccupationModel>()
    val onItemClickedObservable: Observable<OccupationModel> = onItemClickedSubject

    /**
     * The last tapped row; null until the first tap, so there is nothing to clear then.
     */
    private var currentSelectedModel: OccupationModelWithPosition? = null

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<OccupationModel> {
        return TextViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.view_text_item, parent, false),
            ::onItemClicked
        )
    }

    private fun onItemClicked(item: OccupationModelWithPosition) {
        // Tapping the row that is already selected changes no flags and redraws nothing, but still
        // emits the model.
        if (currentSelectedModel?.position == item.position) {
            onItemClickedSubject.onNext(item.model)
            return
        }

        items[item.position].isSelected = true
        // Example: with row 2 selected, a tap on row 5 sets row 5 true, clears row 2 and redraws
        // both. With no earlier selection the index is -1, getOrNull returns null and nothing is
        // cleared.
        items.getOrNull(currentSelectedModel?.position ?: -1)?.isSelected = false
        currentSelectedModel?.let { notifyItemChanged(it.position) }
        notifyItemChanged(item.position)
        currentSelectedModel = item
        onItemClickedSubject.onNext(item.model)
    }
}
