package com.lorvalor.lorvalor

import com.lorvalor.lorvalor.net.repo.ImageTasksRepo

import org.kodein.di.TypeReference

class MyAppSettingModuleSpecialInlinedBindClosure1x9: TypeReference<ImageTasksRepo>()
