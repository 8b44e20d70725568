/*
 * Captures ImageTasksRepo as a runtime type token through Kodein's TypeReference.
 */
package com.lorvalor.lorvalor

import com.lorvalor.lorvalor.net.repo.ImageTasksRepo

import org.kodein.di.TypeReference

class MyAppSettingModuleImageTasksRepoBindTypeReference : TypeReference<ImageTasksRepo>()
