/*
 * Tests the email sign-up form in SignUpActivity in three cases: a full success that opens
 * MainActivity, a server refusal of an already registered email, and local checks of empty fields
 * and unticked terms. Each test fills the form through the shared helpers type, chooseOccupation
 * and acceptTerms, then taps Sign up. It then reads the field hints, toasts, the started intent
 * and the stored preferences. The success test runs under a fixed tall-screen configuration
 * because it also compares hint positions.
 */
package com.lorvalor.lorvalor.auth

import android.view.View
import com.lorvalor.lorvalor.AppRun
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.getAccessToken
import com.lorvalor.lorvalor.model.getFullUserName
import com.lorvalor.lorvalor.ui.main.MainActivity
import com.lorvalor.lorvalor.ui.signup.SignUpActivity
import com.lorvalor.lorvalor.utils.view.BottomSheetView
import com.lorvalor.lorvalor.utils.view.CustomEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLooper
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class SignUpTest {
    @Before
    fun setUp() {
        AppRun.pointAppAtServer()
    }

    // On a tall screen the form is shorter than the window: the terms box and the Sign up button keep their height.
    @Test
    @Config(qualifiers = "w411dp-h891dp-xxhdpi")
    fun signUpWithEmailOpensMainWithTheAutoSyncPrompt() {
        val preferences = AppRun.freshPreferences()
        val signUp = Robolectric.buildActivity(SignUpActivity::class.java).setup().get()

        signUp.type(R.id.vCetFullName, "Sam Stone")
        signUp.type(R.id.vCetEmailAddress, newEmail("sam"))
        signUp.type(R.id.vCetPassword, "secret1")
        signUp.chooseOccupation(2)
        // chooseOccupation(2) is expected to pick the entry whose text is the artist string, and
        // the occupation field then shows that text.
        assertEquals(signUp.getString(R.string.artist), signUp.findViewById<CustomEditText>(R.id.vCetOccupation).text)
        // The chosen occupation's hint has moved up as far as a typed field's, and no further
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS)
        // Local helper that gives the y of the hint view inside the given field.
        fun hintY(fieldId: Int) = signUp.findViewById<View>(fieldId).findViewById<View>(R.id.vTvHint).y
        assertEquals(hintY(R.id.vCetPassword), hintY(R.id.vCetOccupation))
        // Once an occupation is chosen, its bottom sheet must be collapsed again.
        assertFalse(signUp.findViewById<BottomSheetView>(R.id.vBsOccupation).isExpanded)
        signUp.acceptTerms()
        tap(signUp.findViewById(R.id.vTvSignUp))

        val main = signUp.startedActivity()!!
        assertEquals(MainActivity::class.java.name, main.component?.className)
        // The false default means a missing extra also fails this check.
        assertTrue(main.getBooleanExtra("NEED_SHOW_AUTO_SYNC_CONFIRMATION", false))
        assertTrue(signUp.isFinishing)
        assertTrue(preferences.getAccessToken().startsWith("PixAuthNew="))
        assertEquals("Sam Stone", preferences.getFullUserName())
    }

    @Test
    fun takenEmailMarksTheEmailField() {
        // The email of an existing user is reused so that the server refuses the sign-up.
        val email = AppRun.signedInUser()
        AppRun.freshPreferences()
        val signUp = Robolectric.buildActivity(SignUpActivity::class.java).setup().get()

        signUp.type(R.id.vCetFullName, "Sam Stone")
        signUp.type(R.id.vCetEmailAddress, email)
        signUp.type(R.id.vCetPassword, "secret1")
        signUp.chooseOccupation()
        signUp.acceptTerms()
        tap(signUp.findViewById(R.id.vTvSignUp))

        // The refusal arrives asynchronously, so the test polls until the email hint no longer
        // reads plain "Email address".
        assertTrue(AppRun.waitFor { signUp.fieldHint(R.id.vCetEmailAddress) != "Email address" })
        // The error text is appended after the field label, separated by a space.
        assertEquals("Email address This email address is already registered", signUp.fieldHint(R.id.vCetEmailAddress))
        assertNull(shadowOf(signUp).nextStartedActivity)
    }

    @Test
    fun missingNamePasswordOccupationAndTermsShowTheirErrors() {
        AppRun.freshPreferences()
        val signUp = Robolectric.buildActivity(SignUpActivity::class.java).setup().get()

        signUp.type(R.id.vCetEmailAddress, newEmail("sam"))
        // Only the email is filled; the name, password, occupation and terms are all left empty.
        tap(signUp.findViewById(R.id.vTvSignUp))

        assertEquals("Full name is required", signUp.fieldHint(R.id.vCetFullName))
        assertEquals("Password is required", signUp.fieldHint(R.id.vCetPassword))
        assertEquals("Occupation is required", signUp.fieldHint(R.id.vCetOccupation))
        assertTrue(signUp.waitForToast(signUp.getString(R.string.invalid_terms_and_conditions)))
        // The valid email keeps its plain hint, so errors mark only the fields that fail.
        assertEquals("Email address", signUp.fieldHint(R.id.vCetEmailAddress))
        assertNull(shadowOf(signUp).nextStartedActivity)
    }
}
