/*
 * PresenterBinder that MoxyReflector finds by class name plus the binder suffix. It declares one
 * LOCAL presenter field on LoginActivity, creates a new LoginMvpPresenter for it and assigns that
 * presenter to activity.presenter.
 */
package com.lorvalor.lorvalor.ui.login

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `LoginActivity$$PresentersBinder` : PresenterBinder<LoginActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<LoginActivity>> {
        val presenterFields = ArrayList<PresenterField<LoginActivity>>(1)
        presenterFields.add(presenterBinder())
        return presenterFields
    }

    /**
     * The field name and presenter class given here describe the same field that bind writes and
     * providePresenter fills.
     */
    inner class presenterBinder : PresenterField<LoginActivity>(
            "presenter",
            PresenterType.LOCAL,
            null,
            LoginMvpPresenter::class.java
    ) {

        override fun bind(activity: LoginActivity, presenter: MvpPresenter<*>) {
            // The cast throws if the presenter passed in is not a LoginMvpPresenter.
            activity.presenter = presenter as LoginMvpPresenter
        }

        override fun providePresenter(activity: LoginActivity): MvpPresenter<*> {
            return LoginMvpPresenter()
        }
    }

}
