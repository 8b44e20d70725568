/*
 * Tells Moxy how to supply GalleryPreviewFragment's presenter: one LOCAL field named presenter,
 * with no tag, of type GalleryPreviewMvpPresenter.
 */
package com.lorvalor.lorvalor.ui.gallerypreview

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `GalleryPreviewFragment$$PresentersBinder` : PresenterBinder<GalleryPreviewFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<GalleryPreviewFragment>> {
        return mutableListOf(presenterBinder())
    }

    inner class presenterBinder: PresenterField<GalleryPreviewFragment>(
        "presenter",
        PresenterType.LOCAL,
        null,
        GalleryPreviewMvpPresenter::class.java
    ) {
        override fun bind(target: GalleryPreviewFragment, presenter: MvpPresenter<*>) {
            // The cast throws ClassCastException if Moxy passes a presenter of any other type.
            target.presenter = presenter as GalleryPreviewMvpPresenter
        }

        override fun providePresenter(fragment: GalleryPreviewFragment): MvpPresenter<*> {
            // Builds a new presenter with no arguments, so nothing from the fragment is passed in.
            return GalleryPreviewMvpPresenter()
        }
    }
}
