/*
 * Builds a Retrofit instance and the OkHttp client behind it, which keeps the session cookie in
 * SharedPreferences. A response interceptor stores any Set-Cookie value containing PixAuthNew. A
 * network interceptor reads that value back and sends it as the Cookie header, so a cookie saved
 * from one response authenticates the requests that follow. Connect, write and read timeouts are
 * all 120 seconds.
 */
package com.lorvalor.lorvalor.net.services

import android.content.SharedPreferences

import com.google.gson.GsonBuilder
import com.lorvalor.lorvalor.BuildConfig
import com.lorvalor.lorvalor.MyApp
import com.lorvalor.lorvalor.model.getAccessToken
import com.lorvalor.lorvalor.model.setAccessToken
import com.lorvalor.lorvalor.utils.log.Logger

import java.util.concurrent.TimeUnit

import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.logging.HttpLoggingInterceptor

import org.kodein.di.instance

import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class ApiRest {
    companion object {
        private val preferences by MyApp.kodein.instance<SharedPreferences>()

        /**
         * Each call builds a new Retrofit. Converters are tried in the order added, so Scalars
         * handles String and primitive bodies and everything else falls through to Gson.
         */
        internal fun getApi(): Retrofit {
            return Retrofit.Builder()
                    .baseUrl(Hosts.photolab)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(gsonConverterFactory)
                    .client(okHttpClient)
                    .build()
        }

        /**
         * This is a getter rather than a stored value, so every access builds a new Gson. Lenient
         * mode lets it parse slightly malformed JSON.
         */
        private val gsonConverterFactory: Converter.Factory
            get() {
                val gson = GsonBuilder().setLenient().create()
                return GsonConverterFactory.create(gson)
            }

        /**
         * This is also a getter, so each getApi call gets a new client. Clients share only the
         * token kept in preferences.
         */
        private val okHttpClient: OkHttpClient
            get() = OkHttpClient()
                    .newBuilder()
                    .addInterceptor(HttpLoggingInterceptor()
                            .apply {
                                this.level = if (BuildConfig.DEBUG) HttpLoggingInterceptor.Level.BODY else HttpLoggingInterceptor.Level.NONE
                            })
                    // Saves the auth cookie sent back by the server
                    .addInterceptor(object : Interceptor {
                        override fun intercept(chain: Interceptor.Chain): Response {
                            // As an application interceptor, this runs once per call and sees only
                            // the final response after any redirects.
                            val response = chain.proceed(chain.request())
                            val cookies = response.headers("Set-Cookie")
                            // The whole header line is stored as the token. If several headers
                            // match, the last one wins.
                            cookies.forEach {
                                if (it.contains("PixAuthNew"))
                                    preferences.setAccessToken(it)
                            }
                            return response
                        }
                    })
                    // Attaches the stored auth cookie to every request
                    .addNetworkInterceptor(object : Interceptor {
                        override fun intercept(chain: Interceptor.Chain): Response {
                            val original = chain.request()
                            val builder: Request.Builder = original.newBuilder()
                            val accessToken = preferences.getAccessToken()
                            // With an empty token the request still goes out, just without a
                            // Cookie header.
                            if (accessToken.isNotEmpty()) {
                                builder.header("Cookie", accessToken)
                            } else {
                                Logger.i("no token")
                            }
                            val request: Request = builder.build()
                            return chain.proceed(request)
                        }
                    })
                    .connectTimeout(120, TimeUnit.SECONDS)
                    .writeTimeout(120, TimeUnit.SECONDS)
                    .readTimeout(120, TimeUnit.SECONDS)
                    .build()
    }
}
