/*
 * Manual upload request: the images to queue and the album id they go into.
 */
package com.lorvalor.lorvalor.ui.backgrounuploadservice

import com.lorvalor.lorvalor.model.local.ImageItem

class EventForUploadImages(var images: MutableList<ImageItem>, var albumId: String)
