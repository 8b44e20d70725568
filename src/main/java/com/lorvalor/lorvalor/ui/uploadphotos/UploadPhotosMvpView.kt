/*
 * Declares what the photo upload presenter can ask its screen to do: show images and folders,
 * update the selection count, change the selected folder or image and move on to the upload
 * screen.
 */
package com.lorvalor.lorvalor.ui.uploadphotos

import com.lorvalor.lorvalor.model.local.FolderItem
import com.lorvalor.lorvalor.model.local.ImageItem
import com.lorvalor.lorvalor.ui.base.BaseMvpView

interface UploadPhotosMvpView : BaseMvpView {

    fun updateImages(imageItems: List<ImageItem>)

    fun updateFolders(folderItems: List<FolderItem>)

    fun updateToolbar(selectedCount: Int)

    fun goToSelectGalleryForUploadScreen(selectedImages: List<ImageItem>?)

    fun changeSelectedFolderPosition(position: Int)

    fun startMultiSelection(position: Int)

    fun imageSelectOrUnselectByPosition(position: Int)

}
