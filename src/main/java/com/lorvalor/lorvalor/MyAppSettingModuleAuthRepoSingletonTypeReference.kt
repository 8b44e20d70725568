/*
 * Another TypeReference subclass holding AuthRepo as its generic type token.
 */
package com.lorvalor.lorvalor

import com.lorvalor.lorvalor.net.repo.AuthRepo

import org.kodein.di.TypeReference

class MyAppSettingModuleAuthRepoSingletonTypeReference : TypeReference<AuthRepo>()
