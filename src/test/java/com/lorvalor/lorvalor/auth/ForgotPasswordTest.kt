/*
 * Checks how the forgot-password screen answers a registered and an unregistered email. The answer
 * is read from the toast the app shows once the request returns. Each test first registers and
 * signs in a new user through AuthRepo.
 */
package com.lorvalor.lorvalor.auth

import com.lorvalor.lorvalor.AppRun
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.ui.forgotpassword.ForgotPasswordActivity
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ForgotPasswordTest {
    @Before
    fun setUp() {
        AppRun.pointAppAtServer()
    }

    @Test
    fun knownEmailIsToldTheMailWasSent() {
        val email = AppRun.signedInUser()
        // Clearing after sign-up drops the stored session, while the account stays registered on
        // the server.
        AppRun.freshPreferences()
        val screen = Robolectric.buildActivity(ForgotPasswordActivity::class.java).setup().get()

        screen.type(R.id.vCetEmailAddress, email)
        tap(screen.findViewById(R.id.vBtnSubmit))

        // waitForToast keeps running the main looper for up to 20 s, because the reply arrives
        // from background work.
        assertTrue(screen.waitForToast(screen.getString(R.string.message_has_sent_to_email)))
    }

    @Test
    fun unknownEmailIsToldItIsIncorrectAndTheCorrectedOneCanBeSent() {
        val email = AppRun.signedInUser()
        AppRun.freshPreferences()
        val screen = Robolectric.buildActivity(ForgotPasswordActivity::class.java).setup().get()

        // The address is built from nanoTime, so no sign-up has used it.
        screen.type(R.id.vCetEmailAddress, newEmail("nobody"))
        tap(screen.findViewById(R.id.vBtnSubmit))

        assertTrue(screen.waitForToast(screen.getString(R.string.incorrect_email)))
        // The same screen is resubmitted, showing that the error does not block a second request.
        screen.type(R.id.vCetEmailAddress, email)
        tap(screen.findViewById(R.id.vBtnSubmit))
        assertTrue(screen.waitForToast(screen.getString(R.string.message_has_sent_to_email)))
    }
}
