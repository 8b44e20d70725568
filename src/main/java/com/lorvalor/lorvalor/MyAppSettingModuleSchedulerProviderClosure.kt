/*
 * Supplies an AppSchedulerProvider through its no-argument constructor, reading nothing from the
 * container.
 */
package com.lorvalor.lorvalor

import com.lorvalor.lorvalor.utils.rx.AppSchedulerProvider

import org.kodein.di.bindings.NoArgSimpleBindingDI

internal object MyAppSettingModuleSchedulerProviderClosure
    : (NoArgSimpleBindingDI<Any>) -> AppSchedulerProvider {
    override fun invoke(receiver: NoArgSimpleBindingDI<Any>): AppSchedulerProvider =
        AppSchedulerProvider()
}
