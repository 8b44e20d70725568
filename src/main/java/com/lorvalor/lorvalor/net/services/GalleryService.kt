/*
 * Retrofit interface for creating, updating and deleting albums, ordering photo prints and
 * fetching a login redirect URL, each returned as an RxJava Observable. Album paths insert the
 * caller's version string into the v{version} segment; for example, version "2" gives
 * services/galleries/api/v2/albums.
 */
package com.lorvalor.lorvalor.net.services

import com.lorvalor.lorvalor.net.requests.GalleryUpdateRequest
import com.lorvalor.lorvalor.net.requests.NewGalleryRequest
import com.lorvalor.lorvalor.net.requests.OrderPhotoPrintsRequest
import com.lorvalor.lorvalor.net.responses.GalleryResponse
import com.lorvalor.lorvalor.net.responses.GetRedirectUrlRespose
import com.lorvalor.lorvalor.net.responses.OrderPhotoPrintsResponse

import io.reactivex.Observable

import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

interface GalleryService {
    @GET("app/webapi/getloginurl")
    fun getRedirectUrl(
        @Query("redirectUrl") redirectUrl: String,
        @Query("source") source: String
    ): Observable<GetRedirectUrlRespose>

    /**
     * The caller's user-agent value is sent as an explicit header on this request only.
     */
    @POST("app/api/pixgalleryorderproduct")
    fun orderPhotoPrints(
        @Header("user-agent") userAgent: String,
        @Body orderPhotoPrintsRequest: OrderPhotoPrintsRequest
    ): Observable<OrderPhotoPrintsResponse>

    @POST("services/galleries/api/v{version}/albums")
    fun createGallery(
        @Path("version") version: String,
        @Body newGalleryRequest: NewGalleryRequest
    ): Observable<GalleryResponse>

    @PATCH("services/galleries/api/v{version}/albums/{id}")
    fun updateGallery(
        @Path("version") version: String,
        @Path("id") id: String,
        @Body galleryUpdateRequest: GalleryUpdateRequest
    ): Observable<GalleryResponse>

    /**
     * Wrapping the result in Response<Void> makes the Observable emit the HTTP response itself, so
     * callers can read the status code. Non-2xx statuses arrive as values rather than errors.
     */
    @DELETE("services/galleries/api/v{version}/albums/{id}")
    fun deleteByGalleryId(
        @Path("version") version: String,
        @Path("id") albumId: String
    ): Observable<Response<Void>>
}
