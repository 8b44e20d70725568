package com.lorvalor.lorvalor

import io.reactivex.disposables.CompositeDisposable

import org.kodein.type.TypeReference

class MyAppSettingModuleSpecialInlinedBindClosure1x4: TypeReference<CompositeDisposable>()
