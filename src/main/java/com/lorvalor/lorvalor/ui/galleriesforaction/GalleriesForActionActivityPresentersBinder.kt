/*
 * Tells Moxy how to fill GalleriesForActionActivity.presenter. MoxyReflector finds this class by
 * the activity's name plus PRESENTER_BINDER_SUFFIX and creates it with its no-argument
 * constructor. getPresenterFields lists the single field.
 */
package com.lorvalor.lorvalor.ui.galleriesforaction

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `GalleriesForActionActivity$$PresentersBinder` : PresenterBinder<GalleriesForActionActivity>() {

    override fun getPresenterFields(): MutableList<PresenterField<GalleriesForActionActivity>> {
        val presenters = ArrayList<PresenterField<GalleriesForActionActivity>>(1)
        presenters.add(presenterBinder())
        return presenters
    }

    /**
     * A LOCAL presenter with a null tag, declared for GalleriesForActionMvpPresenter.
     */
    inner class presenterBinder : PresenterField<GalleriesForActionActivity>(
        "presenter",
        PresenterType.LOCAL, null, GalleriesForActionMvpPresenter::class.java
    ) {

        override fun bind(target: GalleriesForActionActivity, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if a presenter of another class is passed in.
            target.presenter = presenter as GalleriesForActionMvpPresenter
        }

        override fun providePresenter(delegateTarget: GalleriesForActionActivity): MvpPresenter<*> {
            return GalleriesForActionMvpPresenter()
        }
    }
}
