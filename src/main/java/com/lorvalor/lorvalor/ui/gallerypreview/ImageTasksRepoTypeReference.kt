/*
 * Subclasses Kodein's TypeReference so the full ImageTasksRepo type is captured for type-based
 * lookup.
 */
@file:Suppress("INVISIBLE_REFERENCE", "INVISIBLE_MEMBER", "EXPOSED_SUPER_CLASS")

package com.lorvalor.lorvalor.ui.gallerypreview

import com.lorvalor.lorvalor.net.repo.ImageTasksRepo

import org.kodein.type.TypeReference

class ImageTasksRepoTypeReference : TypeReference<ImageTasksRepo>()
