/*
 * Tells the MVP library how to fill the activity's single presenter field: getPresenterFields
 * lists one descriptor, whose providePresenter makes a new presenter and whose bind writes it into
 * the activity.
 */
package com.lorvalor.lorvalor.ui.terms

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `TermsAndConditionsActivity$$PresentersBinder` : PresenterBinder<TermsAndConditionsActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<TermsAndConditionsActivity>> {
        val presenters = ArrayList<PresenterField<TermsAndConditionsActivity>>(1)
        presenters.add(presenterBinder())
        return presenters
    }

    inner class presenterBinder :
        PresenterField<TermsAndConditionsActivity>(
            "presenter",
            PresenterType.LOCAL,
            null,
            TermsAndConditionsPresenter::class.java
        ) {

        override fun bind(target: TermsAndConditionsActivity, presenter: MvpPresenter<*>?) {
            // The unchecked cast throws ClassCastException if the library hands over a presenter
            // of another type.
            target.presenter = presenter as TermsAndConditionsPresenter
        }

        override fun providePresenter(delegateTarget: TermsAndConditionsActivity): MvpPresenter<*> {
            // Builds a fresh presenter with no arguments each time it is called.
            return TermsAndConditionsPresenter()
        }
    }
}
