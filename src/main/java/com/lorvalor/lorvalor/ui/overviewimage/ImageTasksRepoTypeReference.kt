package com.lorvalor.lorvalor.ui.overviewimage

import com.lorvalor.lorvalor.net.repo.ImageTasksRepo

import org.kodein.type.TypeReference

class ImageTasksRepoTypeReference : TypeReference<ImageTasksRepo>()
