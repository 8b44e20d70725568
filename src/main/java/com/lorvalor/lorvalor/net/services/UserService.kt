/*
 * Retrofit interface that fetches the current account by GET, mapped to UserResponse.
 */
package com.lorvalor.lorvalor.net.services

import com.lorvalor.lorvalor.net.responses.UserResponse

import io.reactivex.Observable

import retrofit2.http.GET

interface UserService {
    @GET("services/accounts/api/account/me")
    fun getMe(): Observable<UserResponse>
}
