/*
 * Wraps AuthService calls for email login, sign-up, password restore and social-network join or
 * login. Responses are turned into results for callers. After a successful response, login, join
 * and social login write the account id, full name and email into SharedPreferences through
 * extension setters. These writes happen inside map, so preferences change only when the returned
 * observable emits a response.
 */
package com.lorvalor.lorvalor.net.repo

import android.content.SharedPreferences
import com.lorvalor.lorvalor.model.local.SocialNetwork
import com.lorvalor.lorvalor.model.setAccountId
import com.lorvalor.lorvalor.model.setFullUserName
import com.lorvalor.lorvalor.model.setUserEmail
import com.lorvalor.lorvalor.net.requests.AuthRequest
import com.lorvalor.lorvalor.net.requests.RestorePasswordRequest
import com.lorvalor.lorvalor.net.requests.SignUpRequest
import com.lorvalor.lorvalor.net.responses.SignUpResponse
import com.lorvalor.lorvalor.net.responses.SocialNetworkResponse
import com.lorvalor.lorvalor.net.services.AuthService
import com.lorvalor.lorvalor.ui.signup.model.SocialNetworkType
import io.reactivex.Observable

class AuthRepo(private val api: AuthService,
               private val sharedPreferences: SharedPreferences) {

    /**
     * Emits true only when success is exactly true; a null or false success gives false and leaves
     * preferences unchanged.
     */
    fun login(email: String, password: String): Observable<Boolean> {
        return api.login(AuthRequest(email, password))
            .map {
                if (it.success == true) {
                    // A missing user id or name is stored as an empty string rather than skipped;
                    // the email saved is the one passed in, not one from the response.
                    sharedPreferences.setAccountId(it.userId ?: "")
                    sharedPreferences.setFullUserName(it.fullUserName ?: "")
                    sharedPreferences.setUserEmail(email)
                }
                it.success == true
            }
    }

    /**
     * Sends openId as given and stores nothing, unlike join, which rewrites openId and saves name
     * and email on success.
     */
    fun signUp(firstName: String,
               lastName: String,
               email: String,
               password: String,
               reason: String,
               occupation: String,
               openId: String): Observable<SignUpResponse> {
        return api.signUp(SignUpRequest(firstName, lastName, email, password,
            reason, occupation, openId = openId))

    }

    /**
     * A null success is reported as false.
     */
    fun restorePassword(email: String): Observable<Boolean> {
        return api.restorePassword(RestorePasswordRequest(email))
            .map { it.success ?: false }
    }

    fun join(firstName: String,
             lastName: String,
             email: String,
             password: String = "",
             reason: String = "",
             occupation: String = "",
             openId: String,
             authType: SocialNetworkType,
             userName: String = ""
    ): Observable<SignUpResponse> {

        // openId is rewritten by getOpenIdCodeBySocialNetworkType before sending. On success the
        // stored full name is first and last name joined by a space, so "Ann" and "Lee" give "Ann
        // Lee"; no account id is stored here.
        return api.join(SignUpRequest(firstName, lastName, email, password,
            reason, occupation, openId =
            getOpenIdCodeBySocialNetworkType(openId, authType, userName)))
            .map {
                if (it.success == true) {
                    sharedPreferences.setFullUserName("$firstName $lastName")
                    sharedPreferences.setUserEmail(email)
                }
                it
            }
    }

    /**
     * Google and Facebook ids get a fixed profile-address prefix, while Twitter ids pass through
     * unchanged; userName is not used. The when covers every SocialNetworkType, so a new enum
     * value must be handled here.
     */
    private fun getOpenIdCodeBySocialNetworkType(openId: String, authType: SocialNetworkType, userName: String): String {
       return when(authType) {
           SocialNetworkType.GOOGLE -> "https://plus.google.com/$openId"
           SocialNetworkType.FACEBOOK -> "https://www.facebook.com/$openId"
           SocialNetworkType.TWITTER -> openId

       }

    }

    /**
     * Picks the service call by SocialNetwork subtype: Twitter needs a token, a secret, a user id
     * and a screen name, while the others need only an access token.
     */
    fun loginWithSocialNetwork(socialNetwork: SocialNetwork): Observable<SocialNetworkResponse> {
        val loginResult =  when(socialNetwork) {
            is SocialNetwork.Google -> api.loginWithGoogle(socialNetwork.accessToken)
            is SocialNetwork.Facebook -> api.loginWithFacebook(socialNetwork.accessToken)
            is SocialNetwork.Twitter -> api.loginWithTwitter(socialNetwork.oauthToken,
                socialNetwork.oauthTokenSecret, socialNetwork.userId, socialNetwork.screenName)
        }
        return loginResult.map {
            // Preferences are written only for an existing account, where isNewAccount is not
            // true; for a new account the response passes on untouched and nothing is stored.
            if (it.success == true && it.isNewAccount != true) {
                sharedPreferences.setAccountId(it.accountID ?: "")
                sharedPreferences.setFullUserName(it.fullUserName ?: "")
                sharedPreferences.setUserEmail(it.email ?: "")
            }
            it
        }
    }
}
