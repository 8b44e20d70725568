/*
 * Retrofit interface that posts move, copy and delete task requests for gallery images under the
 * versioned tasks path. Move and copy both send a CopyTaskRequest, and each Observable carries
 * Unit, so callers see only completion or failure.
 */
package com.lorvalor.lorvalor.net.services

import com.lorvalor.lorvalor.net.requests.CopyTaskRequest
import com.lorvalor.lorvalor.net.requests.DeleteTaskRequest

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST
import retrofit2.http.Path

interface ImageTasksService {
    @POST("services/galleries/api/v{version}/tasks/movetask")
    fun moveImages(
        @Path("version") version: String,
        @Body body: CopyTaskRequest
    ) : Observable<Unit>

    @POST("services/galleries/api/v{version}/tasks/copytask")
    fun copyImages(
        @Path("version") version: String,
        @Body body: CopyTaskRequest
    ) : Observable<Unit>

    @POST("services/galleries/api/v{version}/tasks/deletetask")
    fun deleteImages(
        @Path("version") version: String,
        @Body body: DeleteTaskRequest
    ) : Observable<Unit>
}
