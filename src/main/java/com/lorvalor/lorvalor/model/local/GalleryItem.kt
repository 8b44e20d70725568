/*
 * Holds one gallery's display data; data-class equality over all fields lets the gallery list's
 * differ spot any changed field.
 */
package com.lorvalor.lorvalor.model.local

data class GalleryItem(
        var id: String = "",
        var title: String = "",
        var isMobile: Boolean = false,
        var firstImage: String = "",
        var secondImage: String = "",
        var thirdImage: String = "",
        var imageCount: Int = 0,
        var autoSyncTurnedOn: Boolean = false,
        var albumSize: Long? = null,
        var createdAt: Long = 0,
        var isFake: Boolean = false
)
