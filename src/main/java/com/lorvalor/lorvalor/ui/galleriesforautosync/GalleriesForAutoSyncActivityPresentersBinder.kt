/*
 * Tells Moxy how to fill GalleriesForAutoSyncActivity.presenter. MoxyReflector finds this class by
 * the activity's name plus PRESENTER_BINDER_SUFFIX, and getPresenterFields lists the single field.
 */
package com.lorvalor.lorvalor.ui.galleriesforautosync

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `GalleriesForAutoSyncActivity$$PresentersBinder` : PresenterBinder<GalleriesForAutoSyncActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<GalleriesForAutoSyncActivity>> {
        val presenters = ArrayList<PresenterField<GalleriesForAutoSyncActivity>>(1)
        presenters.add(presenterBinder())
        return presenters
    }

    /**
     * A LOCAL presenter with a null tag, declared for GalleriesForAutoSyncMvpPresenter.
     */
    inner class presenterBinder : PresenterField<GalleriesForAutoSyncActivity>(
            "presenter",
            PresenterType.LOCAL,
            null,
            GalleriesForAutoSyncMvpPresenter::class.java) {

        override fun bind(target: GalleriesForAutoSyncActivity, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException for a presenter of any other class.
            target.presenter = presenter as GalleriesForAutoSyncMvpPresenter
        }

        override fun providePresenter(delegateTarget: GalleriesForAutoSyncActivity): MvpPresenter<*> {
            // Builds the presenter with no arguments; the activity supplies its inputs later
            // through onCreate.
            return GalleriesForAutoSyncMvpPresenter()
        }
    }
}
