/*
 * Sets up app-wide services when the process starts. It builds the Kodein DI container from the
 * settings module, then initialises logging, Realm, ViewPump font injection and the Twitter SDK,
 * in that order. The container is held in a file-level lateinit property, and the companion object
 * exposes it to other code. Reading `kodein` before `onCreate` has assigned it throws
 * `UninitializedPropertyAccessException`, so callers can check `isKodeinInitialized` first.
 */
package com.lorvalor.lorvalor

import android.app.Application
import android.util.Log
import com.lorvalor.lorvalor.utils.log.Logger
import com.twitter.sdk.android.core.DefaultLogger
import com.twitter.sdk.android.core.Twitter
import com.twitter.sdk.android.core.TwitterAuthConfig
import com.twitter.sdk.android.core.TwitterConfig
import io.github.inflationx.calligraphy3.CalligraphyConfig
import io.github.inflationx.calligraphy3.CalligraphyInterceptor
import io.github.inflationx.viewpump.ViewPump
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.rx.RealmObservableFactory
import org.kodein.di.DI

private lateinit var kodeinStored: DI

class MyApp : Application() {

    /**
     * The module body is a closure that holds this app instance, so its bindings can reach the
     * Application.
     */
    private val settingModule = DI.Module("settings Module", init = MyAppSettingModuleClosure(this))

    override fun onCreate() {
        super.onCreate()
        // The container is built only while the property is unassigned, so an existing container
        // is never replaced.
        if (!::kodeinStored.isInitialized){
            kodeinStored = DI {
                import(settingModule)
            }
        }
        initLog()
        initRealm()
        initCalligraphy()
        // The consumer key and secret are read from string resources, and the SDK logs at DEBUG
        // level.
        val config = TwitterConfig.Builder(this)
          .logger(DefaultLogger(Log.DEBUG))
          .twitterAuthConfig(TwitterAuthConfig(getString(R.string.com_twitter_sdk_android_CONSUMER_KEY),
            getString(R.string.com_twitter_sdk_android_CONSUMER_SECRET)))
          .debug(true)
          .build()
        Twitter.initialize(config)
    }

    private fun initRealm() {
        Realm.init(this)
        // When the stored schema no longer matches the models, the Realm file is deleted instead
        // of migrated.
        RealmConfiguration.Builder()
                .rxFactory(RealmObservableFactory(false))
                .deleteRealmIfMigrationNeeded()
                .build().let { Realm.setDefaultConfiguration(it) }
    }

    private fun initCalligraphy() {
        // Views inflated through ViewPump get their font from the `fontPath` attribute.
        ViewPump.init(ViewPump.builder()
                .addInterceptor(CalligraphyInterceptor(
                        CalligraphyConfig.Builder()
                                .setFontAttrId(R.attr.fontPath)
                                .build()))
                .build())
    }

    private fun initLog() {
        Logger.init()
    }

    companion object {
        val isKodeinInitialized get() = ::kodeinStored.isInitialized

        val kodein: DI
            get() = kodeinStored
    }

}
