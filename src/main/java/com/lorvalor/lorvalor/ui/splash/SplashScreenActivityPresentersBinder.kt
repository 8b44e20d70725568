/*
 * Tells Moxy how to fill the single @InjectPresenter field of SplashScreenActivity. The list holds
 * one PresenterField, which is LOCAL with a null tag. It creates a new SplashMvpPresenter and
 * writes it into the activity's presenter property.
 */
package com.lorvalor.lorvalor.ui.splash

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

open class `SplashScreenActivity$$PresentersBinder` : PresenterBinder<SplashScreenActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<SplashScreenActivity>> {
        val presenters = ArrayList<PresenterField<SplashScreenActivity>>(1)
        presenters.add(presenterBinder())
        return presenters
    }

    inner class presenterBinder : PresenterField<SplashScreenActivity>("presenter", PresenterType.LOCAL, null, SplashMvpPresenter::class.java) {

        override fun bind(target: SplashScreenActivity, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy passes a presenter of any other type.
            target.presenter = presenter as SplashMvpPresenter
        }

        override fun providePresenter(target: SplashScreenActivity): MvpPresenter<*>  = SplashMvpPresenter()

    }
}
