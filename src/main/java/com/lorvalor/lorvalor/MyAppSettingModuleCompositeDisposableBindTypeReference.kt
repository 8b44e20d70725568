/*
 * Captures CompositeDisposable as a runtime type token through Kodein's TypeReference.
 */
package com.lorvalor.lorvalor

import io.reactivex.disposables.CompositeDisposable

import org.kodein.di.TypeReference

class MyAppSettingModuleCompositeDisposableBindTypeReference : TypeReference<CompositeDisposable>()
