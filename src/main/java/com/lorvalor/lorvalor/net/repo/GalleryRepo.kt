/*
 * Reads and changes galleries. Reads go through Apollo GraphQL queries wrapped as Rx2 observables,
 * and updates, deletes, creation and print orders go through GalleryService. The two extension
 * functions at the end turn query data into GalleryItem lists and GalleryResponse objects, with
 * defaults where fields are missing. The auto-sync preference is read each time a page is mapped
 * and copied into every item on it.
 */
package com.lorvalor.lorvalor.net.repo

import android.content.SharedPreferences
import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.rx2.Rx2Apollo
import com.lorvalor.lorvalor.model.local.GalleryItem
import com.lorvalor.lorvalor.model.getUseSyncGallery
import com.lorvalor.lorvalor.net.requests.GalleryUpdateRequest
import com.lorvalor.lorvalor.net.requests.NewGalleryRequest
import com.lorvalor.lorvalor.net.requests.OrderPhotoPrintsRequest
import com.lorvalor.lorvalor.net.responses.GalleryResponse
import com.lorvalor.lorvalor.net.responses.GetRedirectUrlRespose
import com.lorvalor.lorvalor.net.responses.OrderPhotoPrintsResponse
import com.lorvalor.lorvalor.net.services.GalleryService
import io.reactivex.Observable
import retrofit2.Response
import unnamed.GetAllGalleriesQuery
import unnamed.GetGalleryByIdQuery

class GalleryRepo(private val api: GalleryService,
                  private val apolloClient: ApolloClient,
                  private val sharedPreferences: SharedPreferences
) {
    fun getGalleries(pageIndex: Int = 0, pageSize: Int): Observable<List<GalleryItem>> {
        // The query always sends the fixed sort value "DateDesc"; pageIndex defaults to 0, while
        // pageSize must be given.
        return Rx2Apollo.from(apolloClient.query(GetAllGalleriesQuery(pageIndex, pageSize, "DateDesc")))
            .map { it.data?.toGalleryItems(sharedPreferences.getUseSyncGallery()) }
    }

    fun getGalleryById(galleryId: String): Observable<GalleryResponse> {
        return Rx2Apollo.from(apolloClient.query(GetGalleryByIdQuery(galleryId)))
            .map { it.data?.toGalleryResponse() }
    }

    fun updateGallery(galleryId: String, galleryName: String): Observable<GalleryResponse> {
        // galleryId is sent both as a call argument and inside the request body.
        return api.updateGallery("1", galleryId,
            GalleryUpdateRequest(galleryId, galleryName))
    }

    fun deleteGallery(galleryId: String): Observable<Response<Void>> {
        // Returns the Retrofit Response with no body, so callers must check its status themselves.
        return api.deleteByGalleryId("1", galleryId)
    }

    fun createGallery(galleryName: String, isMobile: Boolean = false): Observable<GalleryResponse> {
        // isMobile defaults to false, so only callers that pass true mark the new gallery as
        // mobile.
        return api.createGallery("1", NewGalleryRequest(galleryName, isMobile = isMobile))
    }

    fun orderPhotoPrints(galleryId: String, finish: String?,
                         includeImages: List<String>): Observable<OrderPhotoPrintsResponse> {
        // galleryId is sent as albumID, and a null finish is passed on as is.
        return api.orderPhotoPrints("mobile",
            OrderPhotoPrintsRequest(albumID = galleryId, finish = finish,
                includeImages = includeImages))

    }

    fun getRedirectUrl(link: String): Observable<GetRedirectUrlRespose> {

        return api.getRedirectUrl(link, "mobileapp")
    }
}

/**
 * A null album list gives an empty list. The first three thumbnails fill firstImage, secondImage
 * and thirdImage, with empty strings where fewer exist, so two thumbnails leave thirdImage empty.
 * albumSize becomes a Long only if its text parses, so "2048" gives 2048 and "2.5" gives null.
 */
fun GetAllGalleriesQuery.Data.toGalleryItems(autoSyncTurnedOn: Boolean): List<GalleryItem> {
    return albums()?.map { album ->
        GalleryItem(
            id = album.albumID(),
            title = album.albumName() ?: "",
            isMobile = album.isMobile(),
            firstImage = album.thumbnails()?.getOrNull(0) ?: "",
            secondImage = album.thumbnails()?.getOrNull(1) ?: "",
            thirdImage = album.thumbnails()?.getOrNull(2) ?: "",
            imageCount = album.imageCount() ?: 0,
            autoSyncTurnedOn = autoSyncTurnedOn,
            albumSize = album.albumSize()?.toString()?.toLongOrNull()
        )
    } ?: mutableListOf()
}
/**
 * A null album gives a default GalleryResponse(). createdDate is kept as its toString text, and
 * albumSize is parsed as in toGalleryItems.
 */
fun GetGalleryByIdQuery.Data.toGalleryResponse(): GalleryResponse {
    return album()?.let { album ->
        GalleryResponse(
            albumID = album.albumID(),
            albumName = album.albumName(),
            description = album.description(),
            createdDate = album.createdDate().toString(),
            sortMode = album.sortMode(),
            isMobile = album.isMobile(),
            albumSize = album.albumSize()?.toString()?.toLongOrNull()
        )
    } ?: GalleryResponse()
}
