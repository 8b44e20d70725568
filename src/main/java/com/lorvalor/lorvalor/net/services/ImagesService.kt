/*
 * Retrofit interface that patches one image inside an album. The URL is filled from version, album
 * id and album image id, and the updated image comes back as ImageResponse.
 */
package com.lorvalor.lorvalor.net.services

import com.lorvalor.lorvalor.net.requests.ImageUpdateRequest
import com.lorvalor.lorvalor.net.responses.ImageResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.PATCH
import retrofit2.http.Path

interface ImagesService {
    @PATCH("services/galleries/api/v{version}/albums/{albumId}/images/{albumImageId}")
    fun updateImage(
        @Path("version") version: String,
        @Path("albumId") id: String,
        @Path("albumImageId") albumImageId: String,
        @Body imageUpdateRequest: ImageUpdateRequest
    ): Observable<ImageResponse>
}
