/*
 * Gives read and write access to a GalleryPreviewFragment's presenter property through Kotlin's
 * property interface. get returns the field, and set casts the value to
 * GalleryPreviewMvpPresenter, so any other type throws ClassCastException.
 */
package com.lorvalor.lorvalor.ui.gallerypreview

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound property reference to the fragment's presenter
internal class GalleryPreviewFragmentOnFragmentVisibleClosure constructor(fragment: GalleryPreviewFragment) :
    MutablePropertyReference0Impl(fragment, GalleryPreviewFragment::class.java, "presenter", "getPresenter()Lcom/lorvalor/lorvalor/ui/gallerypreview/GalleryPreviewMvpPresenter;", 0) {

    override fun get(): Any? {
        return (receiver as GalleryPreviewFragment).presenter
    }

    override fun set(value: Any?) {
        (receiver as GalleryPreviewFragment).presenter = value as GalleryPreviewMvpPresenter
    }
}
