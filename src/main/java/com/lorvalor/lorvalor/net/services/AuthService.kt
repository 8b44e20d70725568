/*
 * Retrofit interface for the identity endpoints: email login, three social logins, two sign-up
 * variants and password restore, each returning an RxJava Observable. Paths are relative, so they
 * resolve against the base URL of whichever Retrofit instance creates the service.
 */
package com.lorvalor.lorvalor.net.services

import com.lorvalor.lorvalor.net.requests.AuthRequest
import com.lorvalor.lorvalor.net.requests.RestorePasswordRequest
import com.lorvalor.lorvalor.net.requests.SignUpRequest
import com.lorvalor.lorvalor.net.responses.AuthResponse
import com.lorvalor.lorvalor.net.responses.RestorePasswordResponse
import com.lorvalor.lorvalor.net.responses.SignUpResponse
import com.lorvalor.lorvalor.net.responses.SocialNetworkResponse

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

interface AuthService {
    @POST("app/identity/api/login")
    fun login(@Body authRequest: AuthRequest): Observable<AuthResponse>

    /**
     * Facebook and Google tokens travel as the accessToken query parameter of a GET.
     */
    @GET("app/identity/facebook/mobilecallback")
    fun loginWithFacebook(@Query("accessToken") accessToken: String): Observable<SocialNetworkResponse>

    @GET("app/identity/google/mobilecallback")
    fun loginWithGoogle(@Query("accessToken") accessToken: String): Observable<SocialNetworkResponse>

    /**
     * Twitter takes four query parameters, each declared as a non-null String.
     */
    @GET("app/identity/twitter/mobilecallback")
    fun loginWithTwitter(@Query("oauth_token") oauthToken: String,
                         @Query("oauth_token_secret") oauthTokenSecret: String,
                         @Query("user_id") userId: String,
                         @Query("screen_name") screenName: String): Observable<SocialNetworkResponse>

    /**
     * join and signUp send the same SignUpRequest body and expect the same response type, but post
     * to different endpoints.
     */
    @POST("app/identity/api/join")
    fun join(@Body signUpRequest: SignUpRequest): Observable<SignUpResponse>

    @POST("app/identity/api/register")
    fun signUp(@Body signUpRequest: SignUpRequest): Observable<SignUpResponse>

    @POST("app/identity/api/restore")
    fun restorePassword(@Body restorePasswordRequest: RestorePasswordRequest): Observable<RestorePasswordResponse>
}
