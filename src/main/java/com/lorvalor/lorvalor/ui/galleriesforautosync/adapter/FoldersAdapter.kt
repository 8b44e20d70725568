/*
 * Builds folder rows from view_folder_item. On a preview click it flips that row's selection flag,
 * redraws the row, and publishes the clicked folder on an RxJava stream.
 */
package com.lorvalor.lorvalor.ui.galleriesforautosync.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.local.FolderItem
import com.lorvalor.lorvalor.ui.base.baseadapter.BaseListAdapter
import com.lorvalor.lorvalor.ui.base.baseadapter.BaseViewHolder
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class FoldersAdapter(elements: List<FolderItem> = arrayListOf()) :
    BaseListAdapter<FolderItem>(elements) {

    private val onFolderClickedSubject: PublishSubject<FolderItem> = PublishSubject.create()
    /**
     * Exposed only as an Observable, so outside code can subscribe but cannot emit. A
     * PublishSubject delivers each click only to subscribers present at that moment.
     */
    val onFolderClickedObservable: Observable<FolderItem> = onFolderClickedSubject

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BaseViewHolder<FolderItem> =
        FolderViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.view_folder_item, parent, false)
        ) { onFolderClicked(it) }

    private fun onFolderClicked(folderWithPosition: FolderWithPosition) {
        items[folderWithPosition.position].isSelected = !items[folderWithPosition.position].isSelected
        notifyItemChanged(folderWithPosition.position)
        onFolderClickedSubject.onNext(folderWithPosition.folder)
    }
}
