package com.lorvalor.lorvalor

import com.lorvalor.lorvalor.net.repo.UserRepo

import org.kodein.di.TypeReference

class MyAppSettingModuleSpecialInlinedSingletonClosure1x11: TypeReference<UserRepo>()
