/*
 * Builds an AuthRepo for a Kodein binding by taking the container's Retrofit and SharedPreferences
 * and wrapping a Retrofit-generated AuthService together with those preferences.
 */
package com.lorvalor.lorvalor

import android.content.SharedPreferences

import com.lorvalor.lorvalor.net.repo.AuthRepo
import com.lorvalor.lorvalor.net.services.AuthService

import org.kodein.di.bindings.NoArgSimpleBindingDI
import org.kodein.di.instance

import retrofit2.Retrofit

internal object MyAppSettingModuleAuthRepoClosure
    : (NoArgSimpleBindingDI<Any>) -> AuthRepo {

    override fun invoke(receiver: NoArgSimpleBindingDI<Any>): AuthRepo {
        val retrofit = receiver.instance<Retrofit>()

        // Retrofit generates the AuthService implementation at runtime from the interface's
        // annotations.
        val service: AuthService = retrofit.create(AuthService::class.java)
        val prefs: SharedPreferences = receiver.instance()

        return AuthRepo(service, prefs)
    }
}
