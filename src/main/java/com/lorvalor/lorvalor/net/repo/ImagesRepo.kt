/*
 * Reads gallery images through Apollo GraphQL queries, updates image details through the REST
 * service, and scans images stored on the device. Query results pass through the extension
 * functions at the end of the file, which turn the generated query data into the app's local
 * models. Shared preferences supply the auto-sync gallery id and the selected folders to scan. The
 * device scans are wrapped in Observable.fromCallable, so they run only when subscribed, on
 * whatever scheduler the caller chooses.
 */
package com.lorvalor.lorvalor.net.repo

import android.content.Context
import android.content.SharedPreferences

import com.apollographql.apollo.ApolloClient
import com.apollographql.apollo.rx2.rxQuery
import com.lorvalor.lorvalor.model.getGalleryIdForAutoSync
import com.lorvalor.lorvalor.model.getSelectedAutoSyncFolders
import com.lorvalor.lorvalor.model.local.FolderItem
import com.lorvalor.lorvalor.model.local.ImageForPreviewInGalleryModel
import com.lorvalor.lorvalor.model.local.ImageFromNetworkGallery
import com.lorvalor.lorvalor.model.local.ImageItem
import com.lorvalor.lorvalor.net.requests.ImageUpdateRequest
import com.lorvalor.lorvalor.net.responses.ImageResponse
import com.lorvalor.lorvalor.net.services.ImagesService
import com.lorvalor.lorvalor.utils.getImagesForTheLast30Days
import com.lorvalor.lorvalor.utils.queryImagesOnDevice
import com.lorvalor.lorvalor.utils.extensions.toStringFormat

import io.reactivex.Observable

import org.joda.time.DateTime

import unnamed.GetAllImagesByAlbumIdQuery
import unnamed.GetImageByAlbumImageIdQuery
import unnamed.GetImagesByImageIdQuery
import unnamed.GetLastAutoUploadedImagesQuery
import com.lorvalor.lorvalor.utils.buildImageUrl
import com.lorvalor.lorvalor.utils.getLocationFromString
import com.lorvalor.lorvalor.utils.extensions.toDateWithTimezone

class ImagesRepo(
    private val api: ImagesService,
    private val apolloClient: ApolloClient,
    private val sharedPreferences: SharedPreferences
) {

    /**
     * Asks the server to sort by the "PhotoDateDesc" key, and the mapped list keeps that server
     * order.
     */
    fun getGalleryImages(
        albumId: String
    ): Observable<MutableList<ImageForPreviewInGalleryModel>> {
        val query = GetAllImagesByAlbumIdQuery(
            albumId,
            "PhotoDateDesc"
        )
        return apolloClient.rxQuery(query).map {
            it.data?.toImageForPreview()
        }
    }

    /**
     * When the response has no album image, the mapper returns a default ImageResponse instead of
     * failing.
     */
    fun getImageById(albumImageId: String): Observable<ImageResponse?> {
        val query = GetImageByAlbumImageIdQuery(
            albumImageId
        )
        return apolloClient.rxQuery(query).map { it.data?.toImageResponse() }
    }

    /**
     * Only the first image the query returns is used; when there are none, an empty
     * ImageFromNetworkGallery is emitted.
     */
    fun getImageByIdForLocalUpdate(
        albumId: String,
        imageId: String
    ): Observable<ImageFromNetworkGallery> {
        val query = GetImagesByImageIdQuery(
            albumId,
            imageId
        )
        return apolloClient.rxQuery(query).map { it.data?.toImageForPreview() }
    }

    /**
     * The same albumImageID goes into both the path and the body; any null id or display name is
     * sent as an empty string.
     */
    fun updateImage(
        albumId: String,
        imageResponse: ImageResponse
    ): Observable<ImageResponse> {
        return api.updateImage(
            "1",
            id = albumId,
            albumImageId = imageResponse.albumImageID ?: "",
            imageUpdateRequest = ImageUpdateRequest(
                albumImageID =  imageResponse.albumImageID ?: "",
                albumID = albumId,
                displayName = imageResponse.displayName ?: "",
                imageID = imageResponse.imageID ?: ""
            )

        )
    }

    /**
     * The window runs from thirty days before now up to now; the two bounds come from separate
     * DateTime.now() calls. The result holds the foreign image ids of the matching uploads.
     */
    fun getLastAutoUploadedImages(): Observable<List<String?>?> {
        return apolloClient.rxQuery(
            GetLastAutoUploadedImagesQuery(
                sharedPreferences.getGalleryIdForAutoSync(),
                DateTime.now().minusDays(30).toStringFormat(),
                DateTime.now().toStringFormat(),
                true
            )
        ).map { it.data?.toStrings() }
    }

    /**
     * The last-30-days scan is limited to the folders saved in preferences for auto sync.
     */
    fun getImagesForTheLast30DaysObservable(context: Context): Observable<MutableList<ImageItem>> {
        return Observable.fromCallable {
            getImagesForTheLast30Days(context, sharedPreferences.getSelectedAutoSyncFolders())
        }
    }

    /**
     * Scans the whole device and groups the images into FolderItem entries, with no folder filter.
     */
    fun getAllImagesFromDeviceObservable(context: Context): Observable<List<FolderItem>> {
        return Observable.fromCallable {
            queryImagesOnDevice(context)
        }
    }
}

/**
 * Builds one preview model per album image in response order, and a null image list gives an empty
 * result. Both image URLs come from the same iCode, one sized 200 and one sized 800. When exif is
 * missing, the date taken, model and aperture stay null, and the location is built from null
 * coordinates.
 */
fun GetAllImagesByAlbumIdQuery.Data.toImageForPreview(): MutableList<ImageForPreviewInGalleryModel> {

    val result: MutableList<ImageForPreviewInGalleryModel> = mutableListOf()
    albumImages()?.forEach {
        val item =
            ImageForPreviewInGalleryModel(
                ImageFromNetworkGallery(
                    it.albumImageID(),
                    it.albumID(),
                    it.imageID(),
                    it.imageName(),
                    it.displayName(),
                    it.description(),
                    it.editDate().toString(),
                    buildImageUrl(200, it.iCode()),
                    buildImageUrl(800, it.iCode()),
                    it.downloadUrl(),
                    it.exif()?.dateTimeOriginal()?.toString()?.let(String::toDateWithTimezone),
                    it.uploadDate().toString().let(String::toDateWithTimezone),
                    it.exif()?.model(),
                    it.exif()?.aperture(),
                    getLocationFromString(it.exif()?.latitude(), it.exif()?.longitude())
                )
            )
        result.add(item)
    }
    return result
}

/**
 * Uses only the first album image; an empty or null list yields a default ImageFromNetworkGallery.
 */
fun GetImagesByImageIdQuery.Data.toImageForPreview(): ImageFromNetworkGallery {
    return if (albumImages().isNullOrEmpty()) {
        ImageFromNetworkGallery()
    } else {
        albumImages()?.get(0)?.let { item ->
             ImageFromNetworkGallery(
                 item.albumImageID(),
                 item.albumID(),
                 item.imageID(),
                 item.imageName(),
                 item.displayName(),
                 item.description(),
                 item.editDate().toString(),
                 buildImageUrl(200, item.iCode()),
                 buildImageUrl(800, item.iCode()),
                 item.downloadUrl(),
                 item.exif()?.dateTimeOriginal()?.toString()?.let(String::toDateWithTimezone),
                 item.uploadDate().toString().let(String::toDateWithTimezone),
                 item.exif()?.model(),
                 item.exif()?.aperture(),
                 getLocationFromString(item.exif()?.latitude(), item.exif()?.longitude())
            )
        } ?: ImageFromNetworkGallery()
    }
}

/**
 * Here editDate uses a safe call, so a missing edit date stays null, while uploadDate is always
 * converted with toString.
 */
fun GetImageByAlbumImageIdQuery.Data.toImageResponse(): ImageResponse {
    return albumImage()?.let { item ->
        ImageResponse(
            item.albumImageID(),
            item.albumID(),
            item.imageID(),
            item.foreignImageID(),
            item.imageName(),
            item.displayName(),
            item.description(),
            item.editDate()?.toString(),
            item.uploadDate().toString(),
            item.downloadUrl(),
            item.deleted(),
            item.iCode(),
            item.width(),
            item.height()
        )
    } ?: ImageResponse()
}

/**
 * Adds one entry per album image, and a null foreignImageID becomes an empty string, so the list
 * size always equals the image count.
 */
fun GetLastAutoUploadedImagesQuery.Data.toStrings(): MutableList<String> {
    val result = mutableListOf<String>()
    albumImages()?.forEach { item ->
        result.add(item.foreignImageID() ?: "")
    }
    return result
}
