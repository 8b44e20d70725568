/*
 * Produces SharedPreferences for Kodein through PreferencesUtils, using outer.app's application
 * context.
 */
package com.lorvalor.lorvalor

import android.content.SharedPreferences

import com.lorvalor.lorvalor.model.PreferencesUtils

import org.kodein.di.bindings.NoArgSimpleBindingDI

internal class MyAppSettingModuleSharedPreferencesClosure(private val outer: MyAppSettingModuleClosure) : (NoArgSimpleBindingDI<Any>) -> SharedPreferences {

    /**
     * Passes applicationContext rather than outer.app itself, and di goes unused.
     */
    override operator fun invoke(di: NoArgSimpleBindingDI<Any>): SharedPreferences {
        return PreferencesUtils.getSharedPreferences(outer.app.applicationContext)
    }
}
