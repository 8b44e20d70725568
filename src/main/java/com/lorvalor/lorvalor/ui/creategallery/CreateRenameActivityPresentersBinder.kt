/*
 * Binds the activity's presenter property for the MVP library. getPresenterFields describes a
 * single field named "presenter" as a local presenter of CreateRenameMvpPresenter.
 * providePresenter builds a new instance when one is needed, and bind assigns it to the activity's
 * lateinit field.
 */
package com.lorvalor.lorvalor.ui.creategallery

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `CreateRenameActivity$$PresentersBinder` : PresenterBinder<CreateRenameActivity>() {


    //region -----Delegate methods-----
    override fun getPresenterFields(): MutableList<PresenterField<CreateRenameActivity>> {
        // Capacity 1 matches the single presenter field the activity declares.
        val presenters = ArrayList<PresenterField<CreateRenameActivity>>(1)
        presenters.add(presenterBinder())
        return presenters
    }

    //endregion
    //region -----Classes-----
    inner class presenterBinder : PresenterField<CreateRenameActivity>("presenter", PresenterType.LOCAL, null, CreateRenameMvpPresenter::class.java) {
        override fun bind(delegate: CreateRenameActivity, presenter: MvpPresenter<*>?) {
            // The cast relies on the library passing the instance created by providePresenter.
            delegate.presenter = presenter as CreateRenameMvpPresenter
        }

        override fun providePresenter(delegateActivity: CreateRenameActivity): MvpPresenter<*> {
            return CreateRenameMvpPresenter()
        }
    }
    //endregion
}
