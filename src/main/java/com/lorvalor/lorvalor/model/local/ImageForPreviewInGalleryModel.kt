/*
 * Pairs an optional network gallery image with an optional local URI and id, all null by default.
 */
package com.lorvalor.lorvalor.model.local

import android.net.Uri

class ImageForPreviewInGalleryModel(
        var imageFromNetworkGallery: ImageFromNetworkGallery? = null,
        var localUri: Uri? = null,
        var localId: String? = null
)
