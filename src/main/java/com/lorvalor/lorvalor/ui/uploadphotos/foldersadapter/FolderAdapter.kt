/*
 * Moves a single selection mark between folder items, tracking the selected index in
 * selectedFolderPosition. Each view holder reports a tap as a FolderWithPosition. The adapter then
 * clears the old item's flag, marks the tapped item, redraws both rows and emits the folder to
 * subscribers of onFolderItemClickedObservable.
 */
package com.lorvalor.lorvalor.ui.uploadphotos.foldersadapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.local.FolderItem
import com.lorvalor.lorvalor.ui.base.baseadapter.BaseListAdapter
import com.lorvalor.lorvalor.ui.base.baseadapter.BaseViewHolder
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class FolderAdapter(
        elements: MutableList<FolderItem> = mutableListOf()
) : BaseListAdapter<FolderItem>(elements) {

    private val onFolderClickedSubject = PublishSubject.create<FolderItem>()
    val onFolderItemClickedObservable: Observable<FolderItem> = onFolderClickedSubject

    /**
     * Starts at 0, so the first tap clears the flag on item 0 before it marks the tapped row.
     */
    private var selectedFolderPosition: Int = 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<FolderItem> {
        val view = LayoutInflater.from(parent.context)
                .inflate(R.layout.view_gallery_folder_item, parent, false)
        return FoldersViewHolder(view) { onFolderClicked(it) }
    }

    private fun onFolderClicked(folderWithPosition: FolderWithPosition) {
        // The empty check keeps items[selectedFolderPosition] in range, and NO_POSITION means the
        // tapped holder is no longer bound to a row.
        if (items.size == 0 || folderWithPosition.position == RecyclerView.NO_POSITION) return
        // Must run before the index changes: with row 2 selected, tapping row 5 clears and redraws
        // 2, then sets and redraws 5, while tapping 2 again clears and re-sets it.
        cancelOldSelection()
        selectedFolderPosition = folderWithPosition.position
        selectNewPosition()
        onFolderClickedSubject.onNext(folderWithPosition.folder)
    }

    private fun cancelOldSelection() {
        items[selectedFolderPosition].isSelected = false
        notifyItemChanged(selectedFolderPosition)
    }

    private fun selectNewPosition() {
        items[selectedFolderPosition].isSelected = true
        notifyItemChanged(selectedFolderPosition)
    }

    /**
     * Only moves the index that the next tap clears, and changes no flags or rows.
     */
    fun changeSelectedFolderPosition(position: Int) {
        selectedFolderPosition = position
    }
}
