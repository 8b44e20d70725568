package com.lorvalor.lorvalor

import android.content.SharedPreferences

import org.kodein.di.TypeReference

class MyAppSettingModuleSpecialInlinedBindClosure1x3: TypeReference<SharedPreferences>()
