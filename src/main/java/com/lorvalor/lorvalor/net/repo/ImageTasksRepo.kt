/*
 * Wraps the image task service so callers can move, copy or delete album images by passing album
 * and image ids instead of building request bodies. Each method builds one request object and
 * returns the service's Observable<Unit> as is, with no state kept beyond the service.
 */
package com.lorvalor.lorvalor.net.repo

import com.lorvalor.lorvalor.model.local.ImageForPreviewInGalleryModel
import com.lorvalor.lorvalor.model.local.ImageFromNetworkGallery
import com.lorvalor.lorvalor.net.requests.CopyTaskRequest
import com.lorvalor.lorvalor.net.requests.DeleteTaskRequest
import com.lorvalor.lorvalor.net.services.ImageTasksService

import io.reactivex.Observable

class ImageTasksRepo(private val api: ImageTasksService) {

    /**
     * Move and copy build an identical CopyTaskRequest and differ only in which service method
     * receives it, so a change to the body shape must be made in both.
     */
    fun moveImages(
        currentAlbumId: String,
        destinationAlbumId: String,
        imageIds: List<String>
    ): Observable<Unit> {
        return api.moveImages(
            "1",
            body = CopyTaskRequest(
                sourceAlbumID = currentAlbumId,
                destinationAlbumID = destinationAlbumId,
                includeImages = imageIds
            )
        )

    }

    fun copyImages(
        currentAlbumId: String,
        destinationAlbumId: String,
        imageIds: List<String>
    ): Observable<Unit> {
        return api.copyImages(
            "1",
            body = CopyTaskRequest(
                sourceAlbumID = currentAlbumId,
                destinationAlbumID = destinationAlbumId,
                includeImages = imageIds
            )
        )
    }

    /**
     * A null albumImageID becomes an empty string, so the request always carries exactly one
     * entry.
     */
    fun deleteImage(
        currentAlbumId: String,
        image: ImageFromNetworkGallery
    ): Observable<Unit> {
        return api.deleteImages(
            "1",
            body = DeleteTaskRequest(
                albumID = currentAlbumId,
                includeImages = mutableListOf(
                    image.albumImageID ?: ""
                )
            )
        )
    }

    /**
     * Sends one entry per input image in input order; an image with no network data or no
     * albumImageID adds an empty string instead of being dropped, and an empty list sends an empty
     * includeImages.
     */
    fun deleteImages(
        currentAlbumId: String,
        images: List<ImageForPreviewInGalleryModel>
    ): Observable<Unit> {
        return api.deleteImages(
            "1",
            body = DeleteTaskRequest(
                albumID = currentAlbumId,
                includeImages = images.map { it.imageFromNetworkGallery?.albumImageID ?: "" }
            )
        )
    }

}
