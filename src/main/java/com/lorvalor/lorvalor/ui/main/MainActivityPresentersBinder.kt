/*
 * Tells the MVP library that MainActivity has one presenter field and how to fill it.
 * providePresenter supplies a new MainMvpPresenter when an instance is needed, and bind stores the
 * instance in the activity's presenter property.
 */
package com.lorvalor.lorvalor.ui.main

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `MainActivity$$PresentersBinder` : PresenterBinder<MainActivity>() {
    override fun getPresenterFields(): List<PresenterField<MainActivity>> =
        ArrayList<PresenterField<MainActivity>>(1).apply {
            add(presenterBinder())
        }

    inner class presenterBinder :
        PresenterField<MainActivity>("presenter", PresenterType.LOCAL, null, MainMvpPresenter::class.java) {
        override fun bind(target: MainActivity, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if the library hands over any other presenter
            // type.
            target.presenter = presenter as MainMvpPresenter
        }

        override fun providePresenter(target: MainActivity): MvpPresenter<*> = MainMvpPresenter()
    }
}
