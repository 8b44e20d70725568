package com.lorvalor.lorvalor

import com.lorvalor.lorvalor.net.repo.UserRepo

import org.kodein.type.TypeReference

class MyAppSettingModuleSpecialInlinedSingletonClosure1x11: TypeReference<UserRepo>()
