/*
 * Captures UploadImagesRepo as a runtime type token through Kodein's TypeReference.
 */
package com.lorvalor.lorvalor

import com.lorvalor.lorvalor.net.repo.UploadImagesRepo

import org.kodein.di.TypeReference

class MyAppSettingModuleUploadImagesRepoBindTypeReference : TypeReference<UploadImagesRepo>()
