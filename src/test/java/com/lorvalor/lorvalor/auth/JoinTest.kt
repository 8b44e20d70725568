/*
 * Drives a Twitter sign-in of a new account from the login screen into SignUpActivity, where the
 * account's name is shown and the name, email and password fields are hidden. Tapping Sign up
 * without a password must raise the enter_password toast and reveal the password field. A second
 * tap with a password must open MainActivity and finish sign-up. Preferences are then wiped and a
 * second Twitter sign-in must go straight to MainActivity, so the joined account has to be known
 * without any locally stored state.
 */
package com.lorvalor.lorvalor.auth

import android.widget.TextView
import com.lorvalor.lorvalor.AppRun
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.ui.login.LoginActivity
import com.lorvalor.lorvalor.ui.main.MainActivity
import com.lorvalor.lorvalor.ui.signup.SignUpActivity
import com.twitter.sdk.android.core.identity.TwitterAuthClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

// Completing the sign-up after a social sign-in ("join"), here with Twitter.
@RunWith(RobolectricTestRunner::class)
class JoinTest {
    @Before
    fun setUp() {
        AppRun.pointAppAtServer()
        AppRun.freshPreferences()
    }

    @Test
    fun twitterJoinAsksForThePasswordThenOpensMainAndTheNextSignInGoesStraightIn() {
        // The account string is an email and a full name joined by "|", the same shape the other
        // social sign-in tests use.
        TwitterAuthClient.signedInAccount = "${newEmail("tom")}|Tom Tern"
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        tap(login.findViewById(R.id.vCbTwitterSignIn))
        // The !! makes the test fail right here if login started no activity.
        val signUpIntent = login.startedActivity()!!
        assertEquals(SignUpActivity::class.java.name, signUpIntent.component?.className)

        val signUp = Robolectric.buildActivity(SignUpActivity::class.java, signUpIntent).setup().get()
        assertEquals("Tom Tern", signUp.findViewById<TextView>(R.id.vTvFullName).text.toString())
        assertFalse(signUp.isShown(R.id.vCetFullName) || signUp.isShown(R.id.vCetEmailAddress) || signUp.isShown(R.id.vCetPassword))
        signUp.chooseOccupation()
        signUp.acceptTerms()
        tap(signUp.findViewById(R.id.vTvSignUp))

        // The first tap has no password yet, so the expected result is a toast and the password
        // field appearing, not a new activity.
        assertTrue(signUp.waitForToast(signUp.getString(R.string.enter_password)))
        assertTrue(signUp.isShown(R.id.vCetPassword))
        signUp.type(R.id.vCetPassword, "secret1")
        tap(signUp.findViewById(R.id.vTvSignUp))

        val main = signUp.startedActivity()!!
        assertEquals(MainActivity::class.java.name, main.component?.className)
        assertTrue(signUp.isFinishing)

        // Preferences are wiped again so the second sign-in cannot rely on anything the join
        // stored locally.
        AppRun.freshPreferences()
        val again = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        tap(again.findViewById(R.id.vCbTwitterSignIn))
        assertEquals(MainActivity::class.java.name, again.startedActivity()?.component?.className)
    }
}
