package com.lorvalor.lorvalor

import android.app.Activity
import android.content.SharedPreferences
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.lorvalor.lorvalor.net.services.Hosts
import org.kodein.di.instance
import org.robolectric.shadows.ShadowLooper
import photolab.PhotolabServer
import java.time.Duration

// Runs the app against the server stand-in: starts it once, points the app's hosts at it, and waits for work
// that the app does on its background threads.
object AppRun {
    val server: PhotolabServer by lazy {
        PhotolabServer.start().also { Runtime.getRuntime().addShutdownHook(Thread { it.stop() }) }
    }

    fun pointAppAtServer(): PhotolabServer {
        Hosts.photolab = server.url()
        Hosts.upload = server.url() + "upload/api/"
        Hosts.pictures = server.url() + "pix/"
        return server
    }

    // The preferences the app reads through its container, emptied for a fresh start.
    fun freshPreferences(): SharedPreferences {
        val preferences by MyApp.kodein.instance<SharedPreferences>()
        preferences.edit().clear().commit()
        return preferences
    }

    // Lets the main looper run, and time pass, until the condition holds or the timeout ends.
    fun waitFor(timeout: Duration = Duration.ofSeconds(20), condition: () -> Boolean): Boolean {
        val end = System.nanoTime() + timeout.toNanos()
        while (System.nanoTime() < end) {
            ShadowLooper.idleMainLooper()
            if (condition()) return true
            Thread.sleep(20)
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS)
        }
        return condition()
    }

    // The texts of the visible text views of a screen, top to bottom.
    fun visibleTexts(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            if (view.visibility != View.VISIBLE) return
            if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(activity.window.decorView)
        return texts
    }
}
