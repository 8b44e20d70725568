package com.lorvalor.lorvalor

import org.kodein.di.TypeReference

import retrofit2.Retrofit

class MyAppSettingModuleSpecialInlinedSingletonClosure1x1: TypeReference<Retrofit>()
