/*
 * Tells Moxy how to fill the fragment's @InjectPresenter field. It declares one local presenter
 * field, creates a new UploadPhotosMvpPresenter when asked, and binds a supplied presenter by
 * casting it and assigning it to the fragment.
 */
package com.lorvalor.lorvalor.ui.uploadphotos

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `UploadPhotosFragment$$PresentersBinder` : PresenterBinder<UploadPhotosFragment>() {

    override fun getPresenterFields(): List<PresenterField<UploadPhotosFragment>> {
        // The capacity of 1 matches the single field that is added.
        return ArrayList<PresenterField<UploadPhotosFragment>>(1).apply {
            add(presenterBinder())
        }
    }


    inner class presenterBinder :
        PresenterField<UploadPhotosFragment>("presenter", PresenterType.LOCAL, null, UploadPhotosMvpPresenter::class.java) {

        override fun bind(target: UploadPhotosFragment, presenter: MvpPresenter<*>) {
            // The cast throws if Moxy supplies a presenter of another class.
            target.presenter = presenter as UploadPhotosMvpPresenter
        }

        override fun providePresenter(delegateTarget: UploadPhotosFragment): MvpPresenter<*> {
            // Each call builds a fresh presenter with no arguments.
            return UploadPhotosMvpPresenter()
        }
    }
}
