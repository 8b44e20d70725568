/*
 * Tells Moxy how to fill ForgotPasswordActivity's presenter field. getPresenterFields returns a
 * list with one field descriptor; its providePresenter builds a new ForgotPasswordMvpPresenter and
 * its bind stores that presenter in the activity.
 */
package com.lorvalor.lorvalor.ui.forgotpassword

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `ForgotPasswordActivity$$PresentersBinder` : PresenterBinder<ForgotPasswordActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<ForgotPasswordActivity>> {
        val presenterFields = ArrayList<PresenterField<ForgotPasswordActivity>>(1)
        presenterFields.add(presenterBinder())
        return presenterFields
    }

    /**
     * Describes the field named presenter as LOCAL, with a null tag and ForgotPasswordMvpPresenter
     * as its class.
     */
    inner class presenterBinder : PresenterField<ForgotPasswordActivity>(
            "presenter",
            PresenterType.LOCAL,
            null,
            ForgotPasswordMvpPresenter::class.java
    ) {

        override fun bind(activity: ForgotPasswordActivity, presenter: MvpPresenter<*>) {
            // A presenter of any other class makes this cast throw ClassCastException.
            activity.presenter = presenter as ForgotPasswordMvpPresenter
        }

        override fun providePresenter(activity: ForgotPasswordActivity): MvpPresenter<*> {
            return ForgotPasswordMvpPresenter()
        }
    }

}
