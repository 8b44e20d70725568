package com.lorvalor.lorvalor.ui.backgrounuploadservice

import com.lorvalor.lorvalor.model.local.FileForUpload

// remove duplicates
fun List<FileForUpload>.filerFilesWhichExistsInQueue(queue: List<FileForUpload>): MutableList<FileForUpload> {
    return this.filterTo(ArrayList()) { uploadingItem ->
        queue.none {
            (uploadingItem.isAutoSync && it.localUri == uploadingItem.localUri && it.albumId == uploadingItem.albumId)
        }
    }.toMutableList()
}
