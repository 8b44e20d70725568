/*
 * Signs in through LoginActivity and covers three cases: a successful sign-in, a wrong password
 * and fields rejected before any request is made. Each test resets the preferences (after creating
 * a user, where one is needed), types into the email and password fields and taps Sign in. It then
 * inspects the started activity, the toast, the field hints and the stored preferences. The
 * success case also asks UserRepo for the current user, which shows that the stored token
 * authenticates later calls.
 */
package com.lorvalor.lorvalor.auth

import com.lorvalor.lorvalor.AppRun
import com.lorvalor.lorvalor.MyApp
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.getAccessToken
import com.lorvalor.lorvalor.net.repo.UserRepo
import com.lorvalor.lorvalor.ui.login.LoginActivity
import com.lorvalor.lorvalor.ui.main.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.kodein.di.instance
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginTest {
    @Before
    fun setUp() {
        AppRun.pointAppAtServer()
    }

    @Test
    fun signInOpensMainAndKeepsTheSessionCookie() {
        // The user is created first and the preferences are reset after it, so the login screen
        // starts with no stored session.
        val email = AppRun.signedInUser(password = "secret1")
        val preferences = AppRun.freshPreferences()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        login.type(R.id.vCetEmailAddress, email)
        login.type(R.id.vCetPassword, "secret1")
        tap(login.findViewById(R.id.vBtnSignIn))

        assertEquals(MainActivity::class.java.name, login.startedActivity()?.component?.className)
        assertTrue(login.isFinishing)
        // The stored access token is expected to be the session cookie, starting with its name
        // "PixAuthNew=".
        assertTrue(preferences.getAccessToken().startsWith("PixAuthNew="))
        val users by MyApp.kodein.instance<UserRepo>()
        // getMe must answer with the email that was typed, so later calls run as the user who just
        // signed in.
        assertEquals(email, users.getMe().blockingFirst())
    }

    @Test
    fun wrongPasswordShowsLoginError() {
        val email = AppRun.signedInUser(password = "secret1")
        AppRun.freshPreferences()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        login.type(R.id.vCetEmailAddress, email)
        login.type(R.id.vCetPassword, "wrong-password")
        tap(login.findViewById(R.id.vBtnSignIn))

        assertTrue(login.waitForToast(login.getString(R.string.login_error)))
        // A null next started activity means login opened nothing after the failed attempt.
        assertNull(shadowOf(login).nextStartedActivity)
        assertFalse(login.isFinishing)
    }

    @Test
    fun invalidEmailAndMissingPasswordMarkTheirFields() {
        AppRun.freshPreferences()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        // "ann.example.com" has no "@", so the email check fails; the password is left empty, so
        // it fails as well.
        login.type(R.id.vCetEmailAddress, "ann.example.com")
        tap(login.findViewById(R.id.vBtnSignIn))

        assertEquals("Email address is not valid", login.fieldHint(R.id.vCetEmailAddress))
        assertEquals("Password is required", login.fieldHint(R.id.vCetPassword))
        // There must be no toast at all: validation errors show only in the field hints, and no
        // request result is reported.
        assertNull(ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(login).nextStartedActivity)
    }
}
