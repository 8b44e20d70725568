/*
 * Signs in through Google, Facebook and Twitter from the login screen, and through Google from the
 * sign-up screen, with each network's client given a preset account string or null. A new Google
 * account must lead to SignUpActivity with the email, name, network type and open id as extras. A
 * Facebook account that joined earlier must go straight to MainActivity and store the email and
 * the session token. The expected open id comes from a plain HTTP call to the server, not from the
 * app's code. Cancelled sign-ins must leave the login screen in place, and only Twitter's
 * cancellation shows a message.
 */
package com.lorvalor.lorvalor.auth

import android.widget.TextView
import com.facebook.login.LoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.gson.JsonParser
import com.lorvalor.lorvalor.AppRun
import com.lorvalor.lorvalor.MyApp
import com.lorvalor.lorvalor.R
import com.lorvalor.lorvalor.model.getAccessToken
import com.lorvalor.lorvalor.model.getUserEmail
import com.lorvalor.lorvalor.model.local.SocialNetwork
import com.lorvalor.lorvalor.net.repo.AuthRepo
import com.lorvalor.lorvalor.ui.login.LoginActivity
import com.lorvalor.lorvalor.ui.main.MainActivity
import com.lorvalor.lorvalor.ui.signup.SignUpActivity
import com.lorvalor.lorvalor.ui.signup.model.SocialNetworkType
import com.twitter.sdk.android.core.identity.TwitterAuthClient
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
import java.net.URL
import java.net.URLEncoder

// Google, Facebook and Twitter each go their own way through SocialNetworkLoginController and AuthRepo;
// the Twitter sign-in (new account, join, then signed in straight away) is in JoinTest.
@RunWith(RobolectricTestRunner::class)
class SocialSignInTest {
    @Before
    fun setUp() {
        AppRun.pointAppAtServer()
        AppRun.freshPreferences()
    }

    @Test
    fun googleSignInOfANewAccountOpensSignUpWithItsEmailAndName() {
        val email = newEmail("gail")
        GoogleSignIn.signedInAccount = "$email|Gail Green"
        // The expected id is asked for with the same account string the Google client returns, so
        // both lookups refer to the same account.
        val googleId = serverIdOf("google", "$email|Gail Green")
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        tap(login.findViewById(R.id.vCbGoogleSignIn))

        val signUp = login.startedActivity()!!
        assertEquals(SignUpActivity::class.java.name, signUp.component?.className)
        assertEquals(email, signUp.getStringExtra("EMAIL"))
        assertEquals("Gail Green", signUp.getStringExtra("FULL_NAME"))
        assertEquals("GOOGLE", signUp.getStringExtra("SOCIAL_NETWORK_TYPE"))
        assertEquals(googleId, signUp.getStringExtra("OPEN_ID"))
        // Login stays open under SignUpActivity, unlike a completed sign-in, which finishes it.
        assertFalse(login.isFinishing)
    }

    @Test
    fun facebookSignInOfAnAccountThatJoinedBeforeOpensMain() {
        val email = newEmail("fay")
        LoginManager.signedInAccount = "$email|Fay Fox"
        val auth by MyApp.kodein.instance<AuthRepo>()
        // The account is joined beforehand through AuthRepo directly: loginWithSocialNetwork
        // yields the open id, and join with that id must report success, otherwise check throws
        // before the UI part starts.
        val openId = auth.loginWithSocialNetwork(SocialNetwork.Facebook("$email|Fay Fox")).blockingFirst().openId!!
        check(auth.join("Fay", "Fox", email, "secret1", "NOTTELL", "pro", openId, SocialNetworkType.FACEBOOK)
            .blockingFirst().success == true)
        // Preferences are reset after the direct AuthRepo calls so the tapped sign-in starts with
        // nothing stored.
        val preferences = AppRun.freshPreferences()
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        tap(login.findViewById(R.id.vCbFacebookSignIn))

        assertEquals(MainActivity::class.java.name, login.startedActivity()?.component?.className)
        assertTrue(login.isFinishing)
        assertEquals(email, preferences.getUserEmail())
        assertTrue(preferences.getAccessToken().startsWith("PixAuthNew="))
    }

    @Test
    fun googleSignInOnTheSignUpScreenPrefillsItInPlace() {
        GoogleSignIn.signedInAccount = "${newEmail("gus")}|Gus Gray"
        val signUp = Robolectric.buildActivity(SignUpActivity::class.java).setup().get()

        tap(signUp.findViewById(R.id.vCbGoogleSignIn))

        // The Google result is handled asynchronously on the sign-up screen, so the test polls
        // until the name label shows the account's name.
        assertTrue(AppRun.waitFor { signUp.findViewById<TextView>(R.id.vTvFullName).text.toString() == "Gus Gray" })
        assertTrue(signUp.isShown(R.id.vLnLtSocialNetwork))
        // The social network block is shown in place of the manual name, email and password
        // fields.
        assertFalse(signUp.isShown(R.id.vCetFullName) || signUp.isShown(R.id.vCetEmailAddress) || signUp.isShown(R.id.vCetPassword))
        assertNull(shadowOf(signUp).nextStartedActivity)
    }

    @Test
    fun cancelledSignInsStayOnLoginAndTwitterSaysWhy() {
        GoogleSignIn.signedInAccount = null
        LoginManager.signedInAccount = null
        TwitterAuthClient.signedInAccount = null
        val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()

        tap(login.findViewById(R.id.vCbGoogleSignIn))
        tap(login.findViewById(R.id.vCbFacebookSignIn))
        // Cancelled Google and Facebook sign-ins show no toast; only Twitter's cancellation,
        // checked next, produces one.
        assertNull(ShadowToast.getTextOfLatestToast())
        tap(login.findViewById(R.id.vCbTwitterSignIn))
        assertEquals("Authorization failed, request was canceled.", ShadowToast.getTextOfLatestToast())
        assertNull(shadowOf(login).nextStartedActivity)
    }

    // The id the server stand-in knows a network's account by, asked by plain HTTP.
    private fun serverIdOf(network: String, token: String): String {
        // The token is URL-encoded because it holds "|" and a space.
        val url = AppRun.server.url() + "app/identity/$network/mobilecallback?accessToken=" + URLEncoder.encode(token, "UTF-8")
        // The reply is parsed as a JSON object and its openId field is read; if the field is
        // missing, this line throws.
        return JsonParser.parseString(URL(url).readText()).asJsonObject["openId"].asString
    }
}
