/*
 * Gives a bound, readable and writable reference to one fragment's presenter field. Reads go
 * straight to the field, and writes cast the value to UploadPhotosMvpPresenter first.
 */
package com.lorvalor.lorvalor.ui.uploadphotos

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class UploadPhotosFragmentPermissionsGrantedClosure(receiver: UploadPhotosFragment) :
    MutablePropertyReference0Impl(
        receiver,
        UploadPhotosFragment::class.java, "presenter",
        "getPresenter()Lcom/lorvalor/lorvalor/ui/uploadphotos/UploadPhotosMvpPresenter;", 0
    ) {
    override fun get() = (receiver as UploadPhotosFragment).presenter

    /**
     * A value of the wrong type throws here and is never stored.
     */
    override fun set(value: Any?) {
        (receiver as UploadPhotosFragment).presenter = value as UploadPhotosMvpPresenter
    }
}
