/*
 * Tells the MVP library that the activity holds one local presenter, stored in
 * privacyPolicyPresenter. providePresenter builds a new instance, and bind writes it into the
 * activity. The field name string and the cast must match the activity's declaration.
 */
package com.lorvalor.lorvalor.ui.privacypolicy

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `PrivacyPolicyActivity$$PresentersBinder` : PresenterBinder<PrivacyPolicyActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<PrivacyPolicyActivity>> {
        val presenters = ArrayList<PresenterField<PrivacyPolicyActivity>>(1)
        presenters.add(privacyPolicyPresenterBinder())
        return presenters
    }

    inner class privacyPolicyPresenterBinder : PresenterField<PrivacyPolicyActivity>(
            "privacyPolicyPresenter",
            PresenterType.LOCAL,
            null,
            PrivacyPolicyPresenter::class.java) {

        override fun bind(target: PrivacyPolicyActivity, presenter: MvpPresenter<*>) {
            // The cast expects the same object that providePresenter returned.
            target.privacyPolicyPresenter = presenter as PrivacyPolicyPresenter
        }

        override fun providePresenter(delegateTarget: PrivacyPolicyActivity): MvpPresenter<*> {
            return PrivacyPolicyPresenter()
        }
    }
}
