package com.lorvalor.lorvalor

import com.lorvalor.lorvalor.net.repo.UserRepo

import org.kodein.type.TypeReference

class MyAppSettingModuleSpecialInlinedBindClosure1x12: TypeReference<UserRepo>()
