/*
 * Host callbacks for an upload screen: pass selected images onward and toggle the upload control.
 */
package com.lorvalor.lorvalor.ui.main

import com.lorvalor.lorvalor.model.local.ImageItem

interface UploadPhotosInterface {
    fun goToSelectGalleryForUploadScreen(selectedImages: List<ImageItem>)
    fun hideUpload()
    fun showUpload()
}
