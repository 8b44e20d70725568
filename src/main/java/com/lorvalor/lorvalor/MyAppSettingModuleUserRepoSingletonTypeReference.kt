/*
 * Another TypeReference subclass holding UserRepo as its generic type token.
 */
package com.lorvalor.lorvalor

import com.lorvalor.lorvalor.net.repo.UserRepo

import org.kodein.di.TypeReference

class MyAppSettingModuleUserRepoSingletonTypeReference : TypeReference<UserRepo>()
