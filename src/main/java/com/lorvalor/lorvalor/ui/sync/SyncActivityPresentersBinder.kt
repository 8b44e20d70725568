/*
 * Tells Moxy how to fill the single @InjectPresenter field of SyncActivity. The list holds one
 * LOCAL PresenterField with a null tag, which creates a fresh SyncMvpPresenter and assigns it to
 * the activity's presenter property.
 */
package com.lorvalor.lorvalor.ui.sync

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

open class `SyncActivity$$PresentersBinder` : PresenterBinder<SyncActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<SyncActivity>> {
        val presenters = ArrayList<PresenterField<SyncActivity>>(1)
        presenters.add(presenterBinder())
        return presenters
    }

    inner class presenterBinder : PresenterField<SyncActivity>("presenter", PresenterType.LOCAL, null, SyncMvpPresenter::class.java) {

        override fun bind(target: SyncActivity, presenter: MvpPresenter<*>) {
            // The cast fails with ClassCastException for any other presenter type.
            target.presenter = presenter as SyncMvpPresenter
        }

        override fun providePresenter(target: SyncActivity): MvpPresenter<*>  = SyncMvpPresenter()

    }
}
