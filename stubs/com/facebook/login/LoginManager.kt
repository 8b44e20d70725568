// Stand-in for the Facebook SDK's LoginManager (com.facebook.android:facebook-login), which needs the Facebook app.
// The account a sign-in answers for is the static field
//     LoginManager.signedInAccount = "ann@example.com|Ann Lee"   ("<email>|<Full Name>"; null = user cancels)
// val callbackManager = CallbackManager.Factory.create()
// LoginManager.getInstance().registerCallback(callbackManager, object : FacebookCallback<LoginResult> { ... })
// LoginManager.getInstance().logInWithReadPermissions(activity, listOf("email", "public_profile")) answers at once:
//   account set -> onSuccess(LoginResult(AccessToken(token = the account string, userId = a number from the email)))
//   null        -> onCancel()
package com.facebook.login

import android.app.Activity
import com.facebook.AccessToken
import com.facebook.CallbackManager
import com.facebook.FacebookCallback

class LoginResult(val accessToken: AccessToken)

class LoginManager private constructor() {

    private var callback: FacebookCallback<LoginResult>? = null

    fun registerCallback(callbackManager: CallbackManager, callback: FacebookCallback<LoginResult>) {
        this.callback = callback
    }

    fun logInWithReadPermissions(activity: Activity, permissions: Collection<String>) {
        val callback = callback ?: return
        val account = signedInAccount ?: return callback.onCancel()
        val email = account.substringBefore('|').trim()
        val userId = ((email.lowercase().hashCode().toLong() and 0x7fffffffL) + 1).toString()
        callback.onSuccess(LoginResult(AccessToken(account, userId)))
    }

    fun logOut() {
        // nothing is kept between sign-ins
    }

    companion object {
        @JvmField
        var signedInAccount: String? = null

        private val instance = LoginManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
