/*
 * Builds a GalleryRepo for a Kodein binding by combining a Retrofit-generated GalleryService with
 * the container's ApolloClient and SharedPreferences, so the repository gets both a REST service
 * and a GraphQL client.
 */
package com.lorvalor.lorvalor

import android.content.SharedPreferences

import com.apollographql.apollo.ApolloClient
import com.lorvalor.lorvalor.net.repo.GalleryRepo
import com.lorvalor.lorvalor.net.services.GalleryService

import org.kodein.di.bindings.NoArgSimpleBindingDI
import org.kodein.di.instance

import retrofit2.Retrofit

internal object MyAppSettingModuleGalleryRepoClosure
    : (NoArgSimpleBindingDI<Any>) -> GalleryRepo {

    override fun invoke(receiver: NoArgSimpleBindingDI<Any>): GalleryRepo {
        val retrofit = receiver.instance<Retrofit>()

        val service: GalleryService = retrofit.create(GalleryService::class.java)
        // Resolved by type with no tag, so the container must hold an untagged ApolloClient
        // binding.
        val client: ApolloClient = receiver.instance()
        val prefs: SharedPreferences = receiver.instance()

        return GalleryRepo(service, client, prefs)
    }
}
