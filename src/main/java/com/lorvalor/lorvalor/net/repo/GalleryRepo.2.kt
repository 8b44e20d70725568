package com.lorvalor.lorvalor.net.repo

import com.lorvalor.lorvalor.model.local.GalleryItem
import com.lorvalor.lorvalor.net.responses.GalleryResponse

import unnamed.GetAllGalleriesQuery
import unnamed.GetGalleryByIdQuery

fun GetAllGalleriesQuery.Data.toGalleryItems(autoSyncTurnedOn: Boolean): List<GalleryItem> {
    return albums()?.map { album ->
        GalleryItem(
            id = album.albumID(),
            album.albumName() ?: "",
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
