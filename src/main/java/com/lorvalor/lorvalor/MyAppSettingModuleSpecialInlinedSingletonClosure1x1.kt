package com.lorvalor.lorvalor

import org.kodein.type.TypeReference

import retrofit2.Retrofit

class MyAppSettingModuleSpecialInlinedSingletonClosure1x1: TypeReference<Retrofit>()
