/*
 * Builds an ImageTasksRepo for a Kodein binding from a Retrofit-generated ImageTasksService,
 * needing neither an ApolloClient nor SharedPreferences.
 */
package com.lorvalor.lorvalor

import com.lorvalor.lorvalor.net.repo.ImageTasksRepo
import com.lorvalor.lorvalor.net.services.ImageTasksService

import org.kodein.di.bindings.NoArgSimpleBindingDI
import org.kodein.di.instance

import retrofit2.Retrofit

internal object MyAppSettingModuleImageTasksRepoClosure
    : (NoArgSimpleBindingDI<Any>) -> ImageTasksRepo {

    override fun invoke(receiver: NoArgSimpleBindingDI<Any>): ImageTasksRepo {
        // Retrofit is the only instance this factory resolves from the container.
        val retrofit = receiver.instance<Retrofit>()

        val service: ImageTasksService = retrofit.create(ImageTasksService::class.java)

        return ImageTasksRepo(service)
    }
}
