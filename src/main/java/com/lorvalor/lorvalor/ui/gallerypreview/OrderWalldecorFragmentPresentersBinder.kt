/*
 * Tells Moxy how to create the fragment's single presenter and attach it. getPresenterFields
 * returns one field entry. That entry's providePresenter builds a new OrderWalldecorMvpPresenter,
 * and its bind stores the presenter in the fragment's presenter property.
 */
package com.lorvalor.lorvalor.ui.gallerypreview

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

import java.util.ArrayList

class `OrderWalldecorFragment$$PresentersBinder` : PresenterBinder<OrderWalldecorFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<OrderWalldecorFragment>> {
        val list = ArrayList<PresenterField<OrderWalldecorFragment>>(1)
        list.add(presenterBinder())
        return list
    }

    /**
     * PresenterType.LOCAL with a null tag ties the presenter to this fragment instead of sharing
     * it globally.
     */
    inner class presenterBinder : PresenterField<OrderWalldecorFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        OrderWalldecorMvpPresenter::class.java
    ) {

        override fun bind(target: OrderWalldecorFragment, presenter: MvpPresenter<*>) {

            target.presenter = presenter as OrderWalldecorMvpPresenter
        }

        /**
         * Takes no arguments, because the presenter resolves its own repositories from Kodein.
         */
        override fun providePresenter(target: OrderWalldecorFragment): MvpPresenter<*> = OrderWalldecorMvpPresenter()
    }
}
