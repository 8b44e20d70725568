package com.lorvalor.lorvalor

import com.lorvalor.lorvalor.net.repo.AuthRepo

import org.kodein.di.TypeReference

class MyAppSettingModuleSpecialInlinedSingletonClosure1x5: TypeReference<AuthRepo>()
