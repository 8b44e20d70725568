package com.lorvalor.lorvalor

import io.reactivex.disposables.CompositeDisposable

import org.kodein.di.bindings.NoArgBindingDI

internal object MyAppSettingModuleClosure1x4
    : (NoArgBindingDI<Any>) -> CompositeDisposable {
    override fun invoke(receiver: NoArgBindingDI<Any>): CompositeDisposable = CompositeDisposable()
}
