/*
 * Image metadata from a network gallery, stored through Realm and passed between screens as a
 * Parcelable; every constructor parameter has a default, which gives Realm the no-argument
 * constructor it needs.
 */
package com.lorvalor.lorvalor.model.local

import android.os.Parcelable
import io.realm.RealmObject
import kotlinx.android.parcel.Parcelize

@Parcelize
open class ImageFromNetworkGallery(
        var albumImageID: String? = null,
        var albumID: String? = null,
        var imageID: String? = null,
        var imageName: String? = null,
        var displayName: String? = null,
        var description: String? = null,
        var editDate: String? = null,
        var thumbnailUrl: String? = null,
        var originalUrl: String? = null,
        var downloadUrl: String? = null,
        var dateCaptured: String? = null,
        var dateAdded: String? = null,
        var camera: String? = null,
        var aperture: String? = null,
        var location: String? = null
) : RealmObject(), Parcelable {
    var isSelected = false
}
