/*
 * Supplies a new, empty RxJava CompositeDisposable on each invocation and reads nothing from the
 * container.
 */
package com.lorvalor.lorvalor

import io.reactivex.disposables.CompositeDisposable

import org.kodein.di.bindings.NoArgBindingDI

internal object MyAppSettingModuleCompositeDisposableClosure
    : (NoArgBindingDI<Any>) -> CompositeDisposable {
    override fun invoke(receiver: NoArgBindingDI<Any>): CompositeDisposable = CompositeDisposable()
}
