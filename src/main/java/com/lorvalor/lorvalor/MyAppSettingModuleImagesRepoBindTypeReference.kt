/*
 * Captures ImagesRepo as a runtime type token through Kodein's TypeReference.
 */
package com.lorvalor.lorvalor

import com.lorvalor.lorvalor.net.repo.ImagesRepo

import org.kodein.di.TypeReference

class MyAppSettingModuleImagesRepoBindTypeReference : TypeReference<ImagesRepo>()
