/*
 * Builds the Apollo GraphQL client for the galleries endpoint on its own OkHttp client. Each
 * request first passes a logging interceptor, which logs bodies only in debug builds. It then
 * passes a cookie interceptor, which reads the stored access token from the injected
 * SharedPreferences and sends it as the Cookie header. This file never writes the token, so
 * GraphQL calls carry one only after other code has saved it.
 */
package com.lorvalor.lorvalor.net.services

import android.content.SharedPreferences

import com.apollographql.apollo.ApolloClient
import com.lorvalor.lorvalor.BuildConfig
import com.lorvalor.lorvalor.MyApp
import com.lorvalor.lorvalor.model.getAccessToken
import com.lorvalor.lorvalor.utils.log.Logger

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import org.kodein.di.instance

class ApiGraphQL {
    companion object {
        private val preferences by MyApp.kodein.instance<SharedPreferences>()

        /**
         * Each call builds a new ApolloClient and OkHttpClient. The GraphQL path is appended
         * straight to Hosts.photolab with no separator added.
         */
        internal fun getApolloClient(): ApolloClient {
            return ApolloClient.builder()
                    .serverUrl("${Hosts.photolab}services/galleries/graphql")
                    .okHttpClient(getOkHttpClient())
                    .build()
        }

        private fun getOkHttpClient(): OkHttpClient {
            return OkHttpClient.Builder()
                    .addInterceptor( HttpLoggingInterceptor().apply {
                        // The logging interceptor is added first, so it logs the request before
                        // the Cookie header is attached.
                        this.level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
                    })
                    // Attaches the stored auth cookie to every request
                    .addInterceptor(object : Interceptor {
                        override fun intercept(chain: Interceptor.Chain): Response {
                            val original = chain.request()
                            val builder: Request.Builder = original.newBuilder().method(original.method, original.body)
                            // The token is read on every request, so a token saved after the
                            // client was built is still sent. An empty value sends no Cookie
                            // header and only logs.
                            val accessToken = preferences.getAccessToken()
                            if (accessToken.isNotEmpty()) {
                                builder.header("Cookie", accessToken)
                            } else {
                                Logger.i("no token")
                            }
                            val request: Request = builder.build()
                            return chain.proceed(request)
                        }
                    })
                    .build()
        }
    }
}
