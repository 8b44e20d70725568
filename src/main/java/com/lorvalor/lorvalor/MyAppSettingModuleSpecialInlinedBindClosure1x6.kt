package com.lorvalor.lorvalor

import com.lorvalor.lorvalor.net.repo.AuthRepo

import org.kodein.di.TypeReference

class MyAppSettingModuleSpecialInlinedBindClosure1x6: TypeReference<AuthRepo>()
