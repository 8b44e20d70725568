package com.lorvalor.lorvalor

import com.lorvalor.lorvalor.utils.rx.AppSchedulerProvider

import org.kodein.di.bindings.NoArgSimpleBindingDI

internal object MyAppSettingModuleClosure1x5
    : (NoArgSimpleBindingDI<Any>) -> AppSchedulerProvider {
    override fun invoke(receiver: NoArgSimpleBindingDI<Any>): AppSchedulerProvider =
        AppSchedulerProvider()
}
