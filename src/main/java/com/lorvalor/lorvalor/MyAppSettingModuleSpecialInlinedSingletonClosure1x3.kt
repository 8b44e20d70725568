package com.lorvalor.lorvalor

import android.content.SharedPreferences

import org.kodein.di.TypeReference

class MyAppSettingModuleSpecialInlinedSingletonClosure1x3: TypeReference<SharedPreferences>()
