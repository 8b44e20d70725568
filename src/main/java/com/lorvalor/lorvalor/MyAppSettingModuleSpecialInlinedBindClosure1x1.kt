package com.lorvalor.lorvalor

import org.kodein.type.TypeReference

import retrofit2.Retrofit

class MyAppSettingModuleSpecialInlinedBindClosure1x1: TypeReference<Retrofit>()
