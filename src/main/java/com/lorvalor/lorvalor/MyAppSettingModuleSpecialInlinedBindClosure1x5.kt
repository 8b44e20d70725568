package com.lorvalor.lorvalor

import com.lorvalor.lorvalor.utils.rx.SchedulerProvider

import org.kodein.di.TypeReference

class MyAppSettingModuleSpecialInlinedBindClosure1x5: TypeReference<SchedulerProvider>()
