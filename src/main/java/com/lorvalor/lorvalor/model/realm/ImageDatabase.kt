/*
 * Keeps a local Realm copy of network gallery images. Saving deletes every stored
 * ImageFromNetworkGallery and then inserts the given list, and reading returns copies of all
 * stored ones. Each call opens the default Realm, and use closes it when the block ends.
 */
package com.lorvalor.lorvalor.model.realm

import com.lorvalor.lorvalor.model.local.ImageFromNetworkGallery
import com.lorvalor.lorvalor.utils.extensions.execute
import io.realm.Realm

object ImageDatabase  {
    fun saveImagesToRealm(allImages: List<ImageFromNetworkGallery>) {
        Realm.getDefaultInstance().use {  realm ->
            realm.execute {
                val oldResults = realm.where(ImageFromNetworkGallery::class.java).findAll()
                oldResults?.deleteAllFromRealm()
                realm.insertOrUpdate(allImages.filterNotNull())
            }
        }
    }

    fun getImagesFromRealm(): List<ImageFromNetworkGallery> {
        val realmImages: MutableList<ImageFromNetworkGallery> = mutableListOf()
        Realm.getDefaultInstance().use { realm ->
            realm.where(ImageFromNetworkGallery::class.java).findAll()?.also {
                // copyFromRealm returns unmanaged objects, so the list stays usable after use
                // closes the Realm.
                realmImages.addAll(realm.copyFromRealm(it))
            }

        }
        return realmImages
    }
}
