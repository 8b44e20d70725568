// Stand-in for the Facebook SDK core classes (com.facebook.android:facebook-login), which need the Facebook app.
// Used with com.facebook.login.LoginManager (see there for how a test picks the account).
// AccessToken.token is "<email>|<Full Name>", the token the server stand-in reads as the identity.
package com.facebook

import android.content.Intent

class AccessToken(val token: String, val userId: String)

open class FacebookException(message: String) : RuntimeException(message)

interface FacebookCallback<RESULT> {
    fun onSuccess(result: RESULT)
    fun onCancel()
    fun onError(error: FacebookException)
}

class CallbackManager private constructor() {

    // LoginManager answers at once, so there is no activity result to pick up.
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?): Boolean = false

    object Factory {
        @JvmStatic
        fun create() = CallbackManager()
    }
}
