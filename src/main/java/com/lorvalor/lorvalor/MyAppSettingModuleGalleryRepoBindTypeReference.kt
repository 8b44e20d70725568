/*
 * Captures GalleryRepo as a runtime type token through Kodein's TypeReference.
 */
package com.lorvalor.lorvalor

import com.lorvalor.lorvalor.net.repo.GalleryRepo

import org.kodein.di.TypeReference

class MyAppSettingModuleGalleryRepoBindTypeReference : TypeReference<GalleryRepo>()
