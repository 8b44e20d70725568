/*
 * Checks where the splash screen leads at app start. With no stored access token, it opens the
 * sync screen after about two seconds and finishes. With a stored token, it opens the main screen.
 * Before each test, the app's hosts point at the test server, preferences are cleared and storage
 * permissions are granted.
 */
package com.lorvalor.lorvalor

import com.lorvalor.lorvalor.model.setAccessToken
import com.lorvalor.lorvalor.ui.main.MainActivity
import com.lorvalor.lorvalor.ui.splash.SplashScreenActivity
import com.lorvalor.lorvalor.ui.sync.SyncActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Before
    fun setUp() {
        AppRun.pointAppAtServer()
        AppRun.freshPreferences()
        AppRun.allowStoragePermissions()
    }

    @Test
    fun withoutTokenSplashOpensSyncAfterTwoSeconds() {
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        assertTrue(MyApp.isKodeinInitialized)
        // At 1.9 s no activity may have started yet. The next 0.2 s crosses the two-second mark.
        ShadowLooper.idleMainLooper(1900, TimeUnit.MILLISECONDS)
        assertNull(shadowOf(splash).peekNextStartedActivity())
        ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS)
        assertEquals(SyncActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        assertTrue(splash.isFinishing)
    }

    @Test
    fun withStoredTokenSplashOpensMain() {
        // freshPreferences returns the cleared preferences, so the token is the only value stored
        // before the splash is built.
        AppRun.freshPreferences().setAccessToken("PixAuthNew=token; path=/")
        val splash = Robolectric.buildActivity(SplashScreenActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS)
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
    }
}
