/*
 * Walks the navigation links on the welcome and sign-up screens the way a user does, through
 * button taps and taps on clickable spans in text views. After each tap, it checks which activity
 * was started. Robolectric records started activities instead of opening them, so the sign-up
 * screen is built on its own to continue the walk.
 */
package com.lorvalor.lorvalor.auth

import android.widget.TextView
import com.lorvalor.lorvalor.AppRun
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.ui.login.LoginActivity
import com.lorvalor.lorvalor.ui.privacypolicy.PrivacyPolicyActivity
import com.lorvalor.lorvalor.ui.signup.SignUpActivity
import com.lorvalor.lorvalor.ui.sync.SyncActivity
import com.lorvalor.lorvalor.ui.terms.TermsAndConditionsActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AuthNavigationTest {
    @Before
    fun setUp() {
        AppRun.pointAppAtServer()
        AppRun.freshPreferences()
    }

    @Test
    fun welcomeOpensSignInAndSignUpAndSignUpOpensTermsAndPrivacy() {
        val sync = Robolectric.buildActivity(SyncActivity::class.java).setup().get()
        // tap lets a second pass and then dispatches a real touch, so the app's one-second click
        // guard does not drop it.
        tap(sync.findViewById(R.id.vBtnSignIn))
        assertEquals(LoginActivity::class.java.name, shadowOf(sync).nextStartedActivity.component?.className)
        // nextStartedActivity removes the recorded intent, so each assertion sees only the intent
        // from the tap just before it.
        sync.findViewById<TextView>(R.id.vTvCreateAccount).tapText("Create an account")
        assertEquals(SignUpActivity::class.java.name, shadowOf(sync).nextStartedActivity.component?.className)

        val signUp = Robolectric.buildActivity(SignUpActivity::class.java).setup().get()
        signUp.findViewById<TextView>(R.id.vTvTerms).tapText("Terms and Conditions")
        assertEquals(TermsAndConditionsActivity::class.java.name, shadowOf(signUp).nextStartedActivity.component?.className)
        signUp.findViewById<TextView>(R.id.vTvPrivacyPolicy).tapText("Privacy Policy")
        assertEquals(PrivacyPolicyActivity::class.java.name, shadowOf(signUp).nextStartedActivity.component?.className)
        // "Sign in" closes sign-up instead of starting a screen, so the test checks isFinishing.
        signUp.findViewById<TextView>(R.id.vTvAlreadyHaveAccount).tapText("Sign in")
        assertTrue(signUp.isFinishing)
    }
}
