package com.lorvalor.lorvalor.net.repo

import com.lorvalor.lorvalor.model.local.ImageForPreviewInGalleryModel
import com.lorvalor.lorvalor.model.local.ImageFromNetworkGallery
import com.lorvalor.lorvalor.net.responses.ImageResponse
import com.lorvalor.lorvalor.utils.buildImageUrl
import com.lorvalor.lorvalor.utils.getLocationFromString
import com.lorvalor.lorvalor.utils.extensions.toDateWithTimezone

import unnamed.GetAllImagesByAlbumIdQuery
import unnamed.GetImageByAlbumImageIdQuery
import unnamed.GetImagesByImageIdQuery
import unnamed.GetLastAutoUploadedImagesQuery

fun GetAllImagesByAlbumIdQuery.Data.toImageForPreview(): MutableList<ImageForPreviewInGalleryModel> {

    val result: MutableList<ImageForPreviewInGalleryModel> = mutableListOf()
    albumImages()?.forEach {
        val item =
            ImageForPreviewInGalleryModel(
                com.lorvalor.lorvalor.model.local.ImageFromNetworkGallery(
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

fun GetLastAutoUploadedImagesQuery.Data.toStrings(): MutableList<String> {
    val result = mutableListOf<String>()
    albumImages()?.forEach { item ->
        result.add(item.foreignImageID() ?: "")
    }
    return result
}
