/*
 * Wraps UploadImagesService for a chunked upload flow, building each endpoint URL from
 * Hosts.upload and mapping most replies down to a single id string. createFileName registers a
 * name and yields a file id. Calls that take a fileId put it in the file/{fileId} path.
 * uploadChunk yields one chunk id per call. finishChunkUpload and updateFile send lists of such
 * ids in their request bodies. The SharedPreferences are read only by updateFile, for its token.
 */
package com.lorvalor.lorvalor.net.repo

import android.content.SharedPreferences

import com.lorvalor.lorvalor.model.getAccessToken
import com.lorvalor.lorvalor.net.requests.ChunkCheckerRequest
import com.lorvalor.lorvalor.net.requests.FileForUploadRequest
import com.lorvalor.lorvalor.net.requests.FileRequest
import com.lorvalor.lorvalor.net.responses.BatchStatusResponse
import com.lorvalor.lorvalor.net.responses.ChunkCheckerResponse
import com.lorvalor.lorvalor.net.services.Hosts
import com.lorvalor.lorvalor.net.services.UploadImagesService

import io.reactivex.Observable

import java.io.File

import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody.Companion.asRequestBody

class UploadImagesRepo(
    private val api: UploadImagesService,
    private val sharedPreferences: SharedPreferences
) {

    /**
     * The caller receives only the id field of the response, not the full response object.
     */
    fun createFileName(name: String): Observable<String> =
        api.createFileName("${Hosts.upload}file", FileForUploadRequest(name))
            .map { it.id }

    fun uploadChunk(
        fileId: String,
        file: File,
        index: Int,
        size: Int
    ): Observable<String> {
        // The whole File goes into a single multipart part named "data" as an octet-stream. Any
        // splitting into chunks must be done before this call, since index and size travel as
        // separate parameters.
        val chunk = MultipartBody.Part.createFormData(
            "data",
            file.name,
            file.asRequestBody(
                "application/octet-stream".toMediaType()
            )
        )
        // Each emitted value is the chunk id from the response. Callers collect these ids in order
        // for finishChunkUpload.
        return api.uploadChunk(
            url = "${Hosts.upload}file/$fileId/chunk",
            size = size,
            index = index,
            data = chunk
        )
            .map { it.id }
    }

    /**
     * The ids are passed unchanged, so a list such as ["a", "b"] reaches the checker exactly as
     * given. The raw ChunkCheckerResponse is returned.
     */
    fun finishChunkUpload(
        fileId: String,
        uploadedChunkIds: List<String>
    ): Observable<ChunkCheckerResponse> =
        api.finishChunkUpload(
            "${Hosts.upload}file/$fileId/checker",
            ChunkCheckerRequest(uploadedChunkIds)
        )

    // The token passed along is the part of the stored access token between the first '=' and the first ';'
    fun updateFile(
        fileId: String,
        items: List<String>,
        fileName: String,
        foreignImageId: String,
        albumID: String,
        isPng: Boolean = false,
    ) = api.updateFile(
        url = "${Hosts.upload}file/$fileId",
        file = FileRequest(
            items,
            fileName,
            foreignImageId,
            fileId,
            albumID,
            isPng,
            sharedPreferences.getAccessToken()
                .substring(
                    sharedPreferences.getAccessToken().indexOfFirst { it == '=' } + 1,
                    sharedPreferences.getAccessToken().indexOfFirst { it == ';' }
                )
        )
    )

    /**
     * The fileId goes into the path, and the service's result is returned unmapped.
     */
    fun deleteFile(fileId: String) =
        api.deleteFile("${Hosts.upload}file/$fileId")

    /**
     * The batchId is appended directly into the query string, and the reply is a list of status
     * entries rather than a single one.
     */
    fun checkBatchProcessed(batchId: String): Observable<List<BatchStatusResponse>> =
        api.checkBatchStatus("${Hosts.upload}batch?batchID=$batchId&thumbnailUrl=")
}
