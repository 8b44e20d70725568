/*
 * Parcelable model of a media folder, holding a preview image, a name, an image list and a
 * selection flag, written to and read from a parcel in one fixed field order.
 */
package com.lorvalor.lorvalor.model.local

import android.os.Parcel
import android.os.Parcelable

data class FolderItem(
        var previewImage: ImageItem,
        var name: String,
        var images: MutableList<ImageItem>,
        var isSelected: Boolean = false
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Fields are written in the exact order createFromParcel reads them. The images are
        // prefixed by their count, so the reader knows how many to rebuild.
        previewImage.writeToParcel(parcel, 0)
        parcel.writeString(name)
        parcel.writeInt(images.size)
        images.forEach{ elem ->
            elem.writeToParcel(parcel, 0)
        }
        // The flag is stored as an int, and any nonzero value reads back as true.
        parcel.writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<FolderItem> {
        override fun createFromParcel(parcel: Parcel): FolderItem {
            // Arguments are evaluated left to right, matching the write order: preview, name,
            // count, images, flag. A folder with 3 images reads a count of 3, then three
            // ImageItems.
            return FolderItem(ImageItem.CREATOR.createFromParcel(parcel), parcel.readString()!!, List(
                parcel.readInt(),
                { ImageItem.CREATOR.createFromParcel(parcel) }).toMutableList(), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<FolderItem?> {
            return arrayOfNulls(size)
        }
    }
}
