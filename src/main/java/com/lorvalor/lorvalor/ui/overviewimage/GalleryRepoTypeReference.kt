package com.lorvalor.lorvalor.ui.overviewimage

import com.lorvalor.lorvalor.net.repo.GalleryRepo

import org.kodein.type.TypeReference

class GalleryRepoTypeReference : TypeReference<GalleryRepo>()
