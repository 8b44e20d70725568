/*
 * Builds an ImagesRepo for a Kodein binding by pairing a Retrofit-generated ImagesService with the
 * container's ApolloClient and SharedPreferences, mirroring how the gallery repository is
 * assembled.
 */
package com.lorvalor.lorvalor

import android.content.SharedPreferences

import com.apollographql.apollo.ApolloClient
import com.lorvalor.lorvalor.net.repo.ImagesRepo
import com.lorvalor.lorvalor.net.services.ImagesService

import org.kodein.di.bindings.NoArgSimpleBindingDI
import org.kodein.di.instance

import retrofit2.Retrofit

internal object MyAppSettingModuleImagesRepoClosure
    : (NoArgSimpleBindingDI<Any>) -> ImagesRepo {

    override fun invoke(receiver: NoArgSimpleBindingDI<Any>): ImagesRepo {
        val retrofit = receiver.instance<Retrofit>()

        val service: ImagesService = retrofit.create(ImagesService::class.java)
        val client: ApolloClient = receiver.instance()
        // Resolved by type with no tag, so an untagged SharedPreferences binding must be
        // registered.
        val prefs: SharedPreferences = receiver.instance()

        return ImagesRepo(service, client, prefs)
    }
}
