/*
 * Acts as a mutable property reference bound to one MyGalleryFragment, reading and writing its
 * presenter field through get and set; set casts its argument, so any other type throws
 * ClassCastException.
 */
package com.lorvalor.lorvalor.ui.mygallery

import kotlin.jvm.internal.MutablePropertyReference0Impl

// Bound property reference to MyGalleryFragment.presenter
internal class MyGalleryFragmentOnFragmentVisibleClosure(fragment: MyGalleryFragment) : MutablePropertyReference0Impl(
    fragment, MyGalleryFragment::class.java, "presenter",
    "getPresenter()Lcom/lorvalor/lorvalor/ui/mygallery/MyGalleryMvpPresenter;", 0
) {

    override fun get(): Any? = (receiver as MyGalleryFragment).presenter

    override fun set(value: Any?) {
        (receiver as MyGalleryFragment).presenter = value as MyGalleryMvpPresenter
    }
}
