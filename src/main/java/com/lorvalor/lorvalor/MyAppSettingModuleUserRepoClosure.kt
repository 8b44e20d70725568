/*
 * Builds a UserRepo from a Retrofit-generated UserService and the container's SharedPreferences.
 */
package com.lorvalor.lorvalor

import android.content.SharedPreferences

import com.lorvalor.lorvalor.net.repo.UserRepo
import com.lorvalor.lorvalor.net.services.UserService

import org.kodein.di.bindings.NoArgSimpleBindingDI
import org.kodein.di.instance

import retrofit2.Retrofit

internal object MyAppSettingModuleUserRepoClosure : (NoArgSimpleBindingDI<Any>) -> UserRepo {
    override operator fun invoke(di: NoArgSimpleBindingDI<Any>): UserRepo {
        // Both lookups need Retrofit and SharedPreferences bindings in this container, and a
        // missing one makes di.instance fail.
        val retrofit: Retrofit = di.instance<Retrofit>()
        // Retrofit.create returns a proxy that implements the UserService interface.
        val userService = retrofit.create(UserService::class.java)
        val sharedPreferences = di.instance<SharedPreferences>()
        return UserRepo(userService, sharedPreferences)
    }
}
