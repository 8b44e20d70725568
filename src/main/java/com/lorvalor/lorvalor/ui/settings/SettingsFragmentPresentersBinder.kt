/*
 * Tells the MVP library how to fill SettingsFragment's presenter field. getPresenterFields returns
 * one field descriptor named "presenter", of LOCAL type with no tag. The library calls
 * providePresenter to create a new SettingsMvpPresenter and then bind to assign it to the
 * fragment.
 */
package com.lorvalor.lorvalor.ui.settings

import com.arellomobile.mvp.MvpPresenter
import com.arellomobile.mvp.PresenterBinder
import com.arellomobile.mvp.presenter.PresenterField
import com.arellomobile.mvp.presenter.PresenterType

class `SettingsFragment$$PresentersBinder` : PresenterBinder<SettingsFragment>() {

    override fun getPresenterFields(): MutableList<PresenterField<SettingsFragment>> {
        val fields: MutableList<PresenterField<SettingsFragment>> = ArrayList(1)
        fields.add(presenterBinder())
        return fields
    }

    inner class presenterBinder : PresenterField<SettingsFragment>("presenter", PresenterType.LOCAL, null, SettingsMvpPresenter::class.java) {
        override fun bind(fragment: SettingsFragment, presenter: MvpPresenter<*>) {
            // The unchecked cast throws ClassCastException if another presenter type is passed.
            fragment.presenter = presenter as SettingsMvpPresenter
        }

        override fun providePresenter(fragment: SettingsFragment): MvpPresenter<*> {
            return SettingsMvpPresenter()
        }
    }
}
