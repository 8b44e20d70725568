// Stand-in for Twitter Kit core (com.twitter.sdk.android:twitter-core), which no registry serves any more.
// Twitter.initialize(TwitterConfig.Builder(context).logger(..).twitterAuthConfig(..).debug(..).build()) keeps
// the config; sign-in is com.twitter.sdk.android.core.identity.TwitterAuthClient (see there). A sign-in
// answers through Callback<TwitterSession>: success(Result(session)) or failure(TwitterException).
package com.twitter.sdk.android.core

import android.content.Context

object Twitter {
    @JvmStatic
    var config: TwitterConfig? = null
        private set

    @JvmStatic
    fun initialize(config: TwitterConfig) {
        this.config = config
    }
}

interface Logger {
    fun isLoggable(priority: Int): Boolean
}

class DefaultLogger(private val logLevel: Int) : Logger {
    override fun isLoggable(priority: Int) = priority >= logLevel
}

class TwitterAuthConfig(val consumerKey: String, val consumerSecret: String)

class TwitterConfig private constructor(
    val context: Context,
    val logger: Logger?,
    val twitterAuthConfig: TwitterAuthConfig?,
    val debug: Boolean
) {
    class Builder(private val context: Context) {
        private var logger: Logger? = null
        private var twitterAuthConfig: TwitterAuthConfig? = null
        private var debug = false

        fun logger(logger: Logger): Builder {
            this.logger = logger
            return this
        }

        fun twitterAuthConfig(authConfig: TwitterAuthConfig): Builder {
            twitterAuthConfig = authConfig
            return this
        }

        fun debug(debug: Boolean): Builder {
            this.debug = debug
            return this
        }

        fun build() = TwitterConfig(context.applicationContext ?: context, logger, twitterAuthConfig, debug)
    }
}

class TwitterAuthToken(val token: String, val secret: String)

class TwitterSession(val authToken: TwitterAuthToken, val userId: Long, val userName: String)

/**
 * This stub's Result holds only data. Twitter Kit's Result also carries the Retrofit response.
 */
class Result<T>(@JvmField val data: T)

open class TwitterException(message: String) : RuntimeException(message)

abstract class Callback<T> {
    abstract fun success(result: Result<T>)
    abstract fun failure(exception: TwitterException)
}
