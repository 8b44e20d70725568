/*
 * Describes one local image plus a selection flag, parceled by hand so that isSelected, which is
 * outside the constructor, survives the round trip.
 */
package com.lorvalor.lorvalor.model.local

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable

data class ImageItem(
        var id: Long,
        var uri: Uri,
        var path: String,
        var name: String,
        var size: String,
        var width: String?,
        var height: String?,
        var date: String?,
        var dateAddedInSeconds: String,
        var localFolderName: String,
        var foreignImageId: String
) : Parcelable {

    var isSelected = false

    /**
     * The write order must match the read order in createFromParcel exactly; isSelected goes last,
     * as 1 or 0.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeParcelable(uri, flags)
        parcel.writeString(path)
        parcel.writeString(name)
        parcel.writeString(size)
        parcel.writeString(width)
        parcel.writeString(height)
        parcel.writeString(date)
        parcel.writeString(dateAddedInSeconds)
        parcel.writeString(localFolderName)
        parcel.writeString(foreignImageId)
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ImageItem> {
        override fun createFromParcel(parcel: Parcel): ImageItem {
            // Reads in the order writeToParcel wrote; each !! throws if a non-null field comes
            // back null, while width, height and date may be null.
            return ImageItem(parcel.readLong(), parcel.readParcelable(Uri::class.java.classLoader)!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!, parcel.readString(), parcel.readString(), parcel.readString(),
                parcel.readString()!!, parcel.readString()!!, parcel.readString()!!).apply { isSelected = parcel.readInt() != 0 }
        }

        /**
         * Array of empty slots that the platform fills when it unparcels a list.
         */
        override fun newArray(size: Int): Array<ImageItem?> {
            return arrayOfNulls(size)
        }
    }
}
