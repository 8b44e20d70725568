/*
 * Retrofit interface for file uploads in which every method takes its full target through @Url, so
 * the caller supplies each endpoint. An absolute URL replaces the Retrofit base URL, while a
 * relative one resolves against it.
 */
package com.lorvalor.lorvalor.net.services

import com.lorvalor.lorvalor.net.requests.ChunkCheckerRequest
import com.lorvalor.lorvalor.net.requests.FileForUploadRequest
import com.lorvalor.lorvalor.net.requests.FileRequest
import com.lorvalor.lorvalor.net.responses.BatchResponse
import com.lorvalor.lorvalor.net.responses.BatchStatusResponse
import com.lorvalor.lorvalor.net.responses.ChunkCheckerResponse
import com.lorvalor.lorvalor.net.responses.ChunkResponse
import com.lorvalor.lorvalor.net.responses.FileResponse

import io.reactivex.Observable

import okhttp3.MultipartBody

import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.Header
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Part
import retrofit2.http.Url

interface UploadImagesService {
    @POST
    fun createFileName(
        @Url url: String,
        @Body fileForUploadRequest: FileForUploadRequest): Observable<FileResponse>

    @PUT
    fun updateFile(
        @Url url: String,
        @Body file: FileRequest): Observable<BatchResponse>

    /**
     * Multipart POST carrying a single part. Size and index go as headers, with their Int values
     * written as decimal text.
     */
    @Multipart
    @POST
    fun uploadChunk(
        @Url url: String,
        @Header("size") size: Int,
        @Header("index") index: Int,
        @Part data: MultipartBody.Part): Observable<ChunkResponse>

    @POST
    fun finishChunkUpload(
        @Url url: String,
        @Body chunkCheckerRequest: ChunkCheckerRequest): Observable<ChunkCheckerResponse>

    /**
     * The body is parsed as a JSON array, with one BatchStatusResponse for each element.
     */
    @GET
    fun checkBatchStatus(
        @Url url: String): Observable<List<BatchStatusResponse>>

    @DELETE
    fun deleteFile(
        @Url url: String): Observable<Unit>
}
