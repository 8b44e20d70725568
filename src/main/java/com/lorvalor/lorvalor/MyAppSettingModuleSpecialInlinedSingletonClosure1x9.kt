package com.lorvalor.lorvalor

import com.lorvalor.lorvalor.net.repo.UploadImagesRepo

import org.kodein.di.TypeReference

class MyAppSettingModuleSpecialInlinedSingletonClosure1x9: TypeReference<UploadImagesRepo>()
