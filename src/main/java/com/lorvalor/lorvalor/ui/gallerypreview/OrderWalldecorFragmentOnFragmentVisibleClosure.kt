/*
 * Reads and writes the presenter property of one bound fragment through a Kotlin mutable
 * property-reference object. This is the kind of reference a check such as
 * ::presenter.isInitialized works with.
 */
package com.lorvalor.lorvalor.ui.gallerypreview

import kotlin.jvm.internal.MutablePropertyReference0Impl

internal class OrderWalldecorFragmentOnFragmentVisibleClosure(fragment: OrderWalldecorFragment) :
    MutablePropertyReference0Impl(
        fragment,
        OrderWalldecorFragment::class.java,
        "presenter",
        "getPresenter()Lcom/lorvalor/lorvalor/ui/gallerypreview/OrderWalldecorMvpPresenter;",
        0
    ) {

    public override fun get(): Any? {
        // The receiver is the fragment passed to the constructor.
        return (receiver as OrderWalldecorFragment).presenter
    }

    /**
     * Throws ClassCastException for any value that is not an OrderWalldecorMvpPresenter.
     */
    public override fun set(value: Any?) {
        (receiver as OrderWalldecorFragment).presenter = value as OrderWalldecorMvpPresenter
    }
}
