package com.lorvalor.lorvalor

import android.Manifest
import android.app.Activity
import android.content.SharedPreferences
import android.graphics.Rect
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.lorvalor.lorvalor.net.repo.AuthRepo
import com.lorvalor.lorvalor.net.services.Hosts
import org.kodein.di.instance
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import photolab.PhotolabServer
import java.time.Duration
import java.util.concurrent.TimeUnit

// Runs the app against the server stand-in: starts it once, points the app's hosts at it, and waits for work
// that the app does on its background threads.
object AppRun {
    val server: PhotolabServer by lazy {
        // One server for the whole test JVM, stopped when the JVM exits.
        PhotolabServer.start().also { Runtime.getRuntime().addShutdownHook(Thread { it.stop() }) }
    }

    fun pointAppAtServer(): PhotolabServer {
        // Hosts is global, so every test in this JVM talks to the same server.
        Hosts.photolab = server.url()
        Hosts.upload = server.url() + "upload/api/"
        Hosts.pictures = server.url() + "pix/"
        return server
    }

    // The preferences the app reads through its container, emptied for a fresh start.
    fun freshPreferences(): SharedPreferences {
        val preferences by MyApp.kodein.instance<SharedPreferences>()
        // commit, not apply, so the preferences are empty before this returns.
        preferences.edit().clear().commit()
        return preferences
    }

    // The user allows the storage permissions when Android asks.
    fun allowStoragePermissions() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_MEDIA_LOCATION)
    }

    private var users = 0

    // A new user, signed up and signed in through the app's own AuthRepo; the app keeps the session cookie.
    fun signedInUser(password: String = "secret1", firstName: String = "Ann", lastName: String = "Lee"): String {
        // The shared server keeps earlier accounts, so the counter and nanoTime make each address
        // new.
        val email = "user${++users}-${System.nanoTime()}@example.com"
        val auth by MyApp.kodein.instance<AuthRepo>()
        // blockingFirst runs the call on the test thread and fails the setup if sign-up does not
        // succeed.
        check(auth.signUp(firstName, lastName, email, password, "NOTTELL", "pro", "").blockingFirst().success == true)
        check(auth.login(email, password).blockingFirst())
        return email
    }

    // Lets the main looper run, and time pass, until the condition holds or the timeout ends.
    fun waitFor(timeout: Duration = Duration.ofSeconds(20), condition: () -> Boolean): Boolean {
        val end = System.nanoTime() + timeout.toNanos()
        while (System.nanoTime() < end) {
            // Runs work already posted before the first check.
            ShadowLooper.idleMainLooper()
            if (condition()) return true
            // The sleep gives background threads real time. The looper clock is then moved on by
            // 20 ms for delayed tasks.
            Thread.sleep(20)
            ShadowLooper.idleMainLooper(20, java.util.concurrent.TimeUnit.MILLISECONDS)
        }
        // A last check after the timeout, so a condition that became true at the end still counts.
        return condition()
    }

    // A user's tap: scrolled to where it can be, a touch at the middle of the view, dispatched through its window, so a
    // view that is hidden, off the window or covered by another gets none. A second passes first: the app's clicks
    // ignore a click within a second of the last one.
    fun tap(view: View) {
        view.requestRectangleOnScreen(Rect(0, 0, view.width, view.height), true)
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        val at = IntArray(2).also { view.getLocationInWindow(it) }
        val x = at[0] + view.width / 2f
        val y = at[1] + view.height / 2f
        val window = view.rootView
        check(view.isShown && view.width > 0 && view.height > 0) { "$view is not shown" }
        check(x < window.width && y < window.height && x >= 0 && y >= 0) { "$view lies outside its window" }
        // Both events use the same down time, as one press and release.
        val time = SystemClock.uptimeMillis()
        for (action in intArrayOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            val touch = MotionEvent.obtain(time, time, action, x, y, 0)
            window.dispatchTouchEvent(touch)
            touch.recycle()
        }
        ShadowLooper.idleMainLooper()
    }

    // The item view at the adapter position of a list, as the screen shows it once a user has scrolled to it.
    fun shownItem(list: RecyclerView, position: Int): View {
        list.scrollToPosition(position)
        ShadowLooper.idleMainLooper()
        // Fails with a null error if the position is not laid out after scrolling.
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    // The texts of the visible text views of a screen, top to bottom.
    fun visibleTexts(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun walk(view: View) {
            // An invisible or gone view hides its whole subtree, so its children are skipped.
            if (view.visibility != View.VISIBLE) return
            // Texts are collected in view-tree order, depth first.
            if (view is TextView && view.text.isNotBlank()) texts.add(view.text.toString())
            if (view is ViewGroup) (0 until view.childCount).forEach { walk(view.getChildAt(it)) }
        }
        walk(activity.window.decorView)
        return texts
    }
}
