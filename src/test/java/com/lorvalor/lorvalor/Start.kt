package com.lorvalor.lorvalor

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import org.robolectric.RuntimeEnvironment
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.io.FileOutputStream

// The app's start: runs it in Robolectric as Android would, against the server stand-in. It launches the manifest's
// launcher activity and follows each screen that the app opens. For each screen it saves a PNG under target/screens/
// and prints the screen's visible texts.
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        println("server stand-in at " + AppRun.pointAppAtServer().url())
        val app: Application = RuntimeEnvironment.getApplication()
        AppRun.allowStoragePermissions()
        var intent: Intent? = app.packageManager.getLaunchIntentForPackage(app.packageName)
        val screens = File("target/screens").apply { mkdirs() }
        var step = 1
        // Stops after ten screens so that screens which keep reopening each other cannot loop
        // forever. A null intent means the last screen started nothing.
        while (intent != null && step <= 10) {
            @Suppress("UNCHECKED_CAST")
            val screen = Class.forName(intent.component!!.className) as Class<Activity>
            val activity = Robolectric.buildActivity(screen, intent).setup().get()
            // Waits up to six seconds for the screen's background work to start the next screen or
            // to finish this one.
            AppRun.waitFor(java.time.Duration.ofSeconds(6)) { shadowOf(activity).peekNextStartedActivity() != null || activity.isFinishing }
            // The condition is never true, so this is a fixed one-second pause that lets the
            // screen finish drawing before it is captured.
            AppRun.waitFor(java.time.Duration.ofSeconds(1)) { false }
            val root = activity.window.decorView.rootView
            // A view that is not laid out yet has zero width or height, and createBitmap rejects
            // zero, so both sizes are raised to at least 1.
            val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
            root.draw(Canvas(bitmap))
            val png = File(screens, "$step-${screen.simpleName}.png")
            FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("screen $step: ${screen.simpleName} -> $png")
            AppRun.visibleTexts(activity).forEach { println("  | $it") }
            // Takes the started intent off the queue, so the next round opens that screen.
            intent = shadowOf(activity).nextStartedActivity
            step++
        }
    }
}
