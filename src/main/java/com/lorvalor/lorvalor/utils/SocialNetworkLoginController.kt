/*
 * Each click method starts one provider's sign-in. Facebook and Twitter report back through
 * activity results, so the host activity must pass its onActivityResult here, and both the
 * Facebook callback manager and the Twitter client receive every result. Google's result instead
 * comes through the callback given to signIn.
 */
package com.lorvalor.lorvalor.utils

import android.app.Activity
import android.content.Intent
import com.facebook.CallbackManager
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.login.LoginManager
import com.facebook.login.LoginResult
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.lorvalor.lorvalor.model.local.SocialNetwork
import com.lorvalor.lorvalor.ui.signup.model.SocialNetworkType
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession
import com.twitter.sdk.android.core.identity.TwitterAuthClient

/**
 * Signs in with Google, Facebook or Twitter and hands the tokens on to [onLogged]
 * (with the user name for Twitter, empty for the others). A cancelled Google or Facebook sign-in does nothing;
 * Twitter Kit reports a cancel as a failure. [onGoogleConnectionError] is for Google Play services connection
 * failures, [onError] for the other failures.
 */
class SocialNetworkLoginController(
    private val onLogged: (SocialNetwork, SocialNetworkType, String) -> Unit,
    private val onGoogleConnectionError: (String) -> Unit,
    private val onError: (String) -> Unit
) {

    /**
     * One callback manager for the controller's lifetime routes Facebook results from
     * onActivityResult to the registered callback.
     */
    private val callbackManager = CallbackManager.Factory.create()
    /**
     * Kept as a field so that onActivityResult reaches the same client that started the
     * authorization.
     */
    private val twitterAuthClient = TwitterAuthClient()

    fun onLoginWithGoogleClicked(activity: Activity) {
        val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
            .requestEmail()
            .build()
        // A null account reaches neither callback; the Google id token is passed as the access
        // token.
        GoogleSignIn.getClient(activity, options).signIn { account ->
            account?.let { onLogged(SocialNetwork.Google(it.idToken), SocialNetworkType.GOOGLE, "") }
        }
    }

    fun onLoginWithFacebookClicked(activity: Activity) {
        // Registered on every click, before logging in, so the result of this login has a callback
        // to reach.
        LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> {
            override fun onSuccess(result: LoginResult) {
                onLogged(SocialNetwork.Facebook(result.accessToken.token), SocialNetworkType.FACEBOOK, "")
            }

            override fun onCancel() {
                // user closed the sign-in
            }

            override fun onError(error: FacebookException) {
                // Qualified call to the constructor's onError, because an unqualified onError here
                // would call this callback's own method; a null message becomes an empty string.
                this@SocialNetworkLoginController.onError(error.message ?: "")
            }
        })
        // Requests the email and public profile read permissions; the result arrives through
        // onActivityResult.
        LoginManager.getInstance().logInWithReadPermissions(activity, listOf("email", "public_profile"))
    }

    fun onLoginWithTwitterClicked(activity: Activity) {
        twitterAuthClient.authorize(activity, object : Callback<TwitterSession>() {
            override fun success(result: Result<TwitterSession>) {
                val session = result.data
                // The numeric userId is sent as text, and the screen name goes both into the token
                // object and into the third argument.
                onLogged(
                    SocialNetwork.Twitter(
                        session.authToken.token,
                        session.authToken.secret,
                        session.userId.toString(),
                        session.userName
                    ),
                    SocialNetworkType.TWITTER,
                    session.userName
                )
            }

            override fun failure(exception: TwitterException) {
                // This anonymous Callback has no onError member, so the call reaches the
                // constructor's callback; a null message becomes an empty string.
                onError(exception.message ?: "")
            }
        })
    }

    /**
     * Each SDK is given every result and picks out its own request.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        callbackManager.onActivityResult(requestCode, resultCode, data)
        twitterAuthClient.onActivityResult(requestCode, resultCode, data)
    }
}
