/*
 * Tells the Moxy framework how to fill SignUpActivity's presenter: the binder reports one
 * presenter field, whose providePresenter builds a new SignUpMvpPresenter and whose bind stores it
 * on the activity.
 */
package com.lorvalor.lorvalor.ui.signup

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

// Moxy finds this binder by its class name, so the "$$PresentersBinder" suffix must stay.
class `SignUpActivity$$PresentersBinder` : PresenterBinder<SignUpActivity>() {

    override fun getPresenterFields(): List<PresenterField<SignUpActivity>> {

        val result = mutableListOf<PresenterField<SignUpActivity>>()
        result.add(presenterBinder())
        return result
    }

    /**
     * Describes the field named presenter, of LOCAL type, with a null tag and SignUpMvpPresenter
     * as its class.
     */
    inner class presenterBinder :
        PresenterField<SignUpActivity>("presenter", PresenterType.LOCAL,
                                       null, SignUpMvpPresenter::class.java) {

        override fun bind(target: SignUpActivity, presenter: MvpPresenter<*>) {
            // The cast works only because Moxy passes back the presenter that providePresenter
            // made; any other type would throw ClassCastException.
            target.presenter = presenter as SignUpMvpPresenter
        }

        override fun providePresenter(delegateTarget: SignUpActivity): MvpPresenter<*> {
            return SignUpMvpPresenter()
        }
    }
}
