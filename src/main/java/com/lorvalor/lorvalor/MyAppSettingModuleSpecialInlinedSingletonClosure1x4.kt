package com.lorvalor.lorvalor

import com.lorvalor.lorvalor.utils.rx.AppSchedulerProvider

import org.kodein.di.TypeReference

class MyAppSettingModuleSpecialInlinedSingletonClosure1x4: TypeReference<AppSchedulerProvider>()
