/*
 * Tells Moxy how to fill MyGalleryFragment's presenter field. The list holds one field entry. Moxy
 * asks it for a presenter through providePresenter and then stores it in the fragment through
 * bind.
 */
package com.lorvalor.lorvalor.ui.mygallery

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `MyGalleryFragment$$PresentersBinder` : PresenterBinder<MyGalleryFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<MyGalleryFragment>> {
        val presenters = ArrayList<PresenterField<MyGalleryFragment>>(1)
        presenters.add(presenterBinder())

        return presenters
    }
    inner class presenterBinder : PresenterField<MyGalleryFragment>(
   						"presenter",
   						PresenterType.LOCAL, null, MyGalleryMvpPresenter::class.java) {

        override fun bind(target: MyGalleryFragment, presenter: MvpPresenter<*>) {
            target.presenter = presenter as MyGalleryMvpPresenter
        }

        override fun providePresenter(delegateTarget: MyGalleryFragment): MvpPresenter<*> {
            // Each call builds a new presenter; the entry is LOCAL with a null tag, so it is
            // scoped to this fragment rather than shared by tag.
            return MyGalleryMvpPresenter()
        }
    }
}
