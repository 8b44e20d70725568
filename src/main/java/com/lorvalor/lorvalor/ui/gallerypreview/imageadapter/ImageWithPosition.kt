/*
 * Pairs a gallery item with its adapter position for tap events.
 */
package com.lorvalor.lorvalor.ui.gallerypreview.imageadapter

import com.lorvalor.lorvalor.model.local.ImageForPreviewInGalleryModel

class ImageWithPosition(var position: Int, var image: ImageForPreviewInGalleryModel)
