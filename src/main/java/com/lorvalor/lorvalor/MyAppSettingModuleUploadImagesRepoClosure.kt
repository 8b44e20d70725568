/*
 * Builds an UploadImagesRepo from two container dependencies: a Retrofit-generated
 * UploadImagesService and SharedPreferences.
 */
package com.lorvalor.lorvalor

import com.lorvalor.lorvalor.net.repo.UploadImagesRepo
import com.lorvalor.lorvalor.net.services.UploadImagesService

import org.kodein.di.bindings.NoArgSimpleBindingDI
import org.kodein.di.instance

import retrofit2.Retrofit
import android.content.SharedPreferences

internal object MyAppSettingModuleUploadImagesRepoClosure : (NoArgSimpleBindingDI<Any>) -> UploadImagesRepo {
    override operator fun invoke(di: NoArgSimpleBindingDI<Any>): UploadImagesRepo {
        // Retrofit and SharedPreferences must both be bound in the same container, or di.instance
        // fails at resolution.
        val retrofit: Retrofit = di.instance<Retrofit>()
        // Retrofit.create returns a proxy that implements the UploadImagesService interface.
        val uploadImagesService = retrofit.create(UploadImagesService::class.java)
        val sharedPreferences = di.instance<SharedPreferences>()
        return UploadImagesRepo(uploadImagesService, sharedPreferences)
    }
}
