/*
 * Tells the MVP library that OverviewImageActivity has one presenter field, and how to create an
 * OverviewImageMvpPresenter and store it in the activity's presenter property.
 */
package com.lorvalor.lorvalor.ui.overviewimage

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `OverviewImageActivity$$PresentersBinder` : PresenterBinder<OverviewImageActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<OverviewImageActivity>> {
        val presenters = ArrayList<PresenterField<OverviewImageActivity>>(1)
        presenters.add(presenterBinder())
        return presenters
    }

    inner class presenterBinder : PresenterField<OverviewImageActivity>(
        "presenter",
        PresenterType.LOCAL, null, OverviewImageMvpPresenter::class.java
    ) {

        override fun bind(target: OverviewImageActivity, presenter: MvpPresenter<*>) {
            // The cast works only if the presenter came from providePresenter below; a presenter
            // of any other type here throws ClassCastException.
            target.presenter = presenter as OverviewImageMvpPresenter
        }

        override fun providePresenter(delegateTarget: OverviewImageActivity): MvpPresenter<*> {
            return OverviewImageMvpPresenter()
        }
    }
}
