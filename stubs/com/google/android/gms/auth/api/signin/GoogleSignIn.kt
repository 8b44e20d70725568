// Stand-in for Google Sign-In (com.google.android.gms:play-services-auth), which needs Google Play services.
// The account a sign-in answers for is the static field
//     GoogleSignIn.signedInAccount = "ann@example.com|Ann Lee"   ("<email>|<Full Name>"; null = user cancels)
// GoogleSignIn.getClient(activity, options).signIn { account -> } answers at once with a GoogleSignInAccount
// whose idToken is the account string ("<email>|<Full Name>", the token the server stand-in reads as the
// identity; send it as accessToken), plus email, displayName and id; or with null when the user cancels.
// Options: GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestIdToken(id).requestEmail().build()
package com.google.android.gms.auth.api.signin

import android.app.Activity

object GoogleSignIn {
    @JvmField
    var signedInAccount: String? = null

    @JvmStatic
    fun getClient(activity: Activity, options: GoogleSignInOptions) = GoogleSignInClient(activity, options)
}

class GoogleSignInOptions private constructor(val requestEmail: Boolean, val serverClientId: String?) {

    class Builder(options: GoogleSignInOptions) {
        private var requestEmail = options.requestEmail
        private var serverClientId = options.serverClientId

        fun requestEmail(): Builder {
            requestEmail = true
            return this
        }

        fun requestIdToken(serverClientId: String): Builder {
            this.serverClientId = serverClientId
            return this
        }

        fun build() = GoogleSignInOptions(requestEmail, serverClientId)
    }

    companion object {
        @JvmField
        val DEFAULT_SIGN_IN = GoogleSignInOptions(false, null)
    }
}

class GoogleSignInAccount(val id: String, val idToken: String, val email: String, val displayName: String)

class GoogleSignInClient internal constructor(val activity: Activity, val options: GoogleSignInOptions) {

    fun signIn(onResult: (GoogleSignInAccount?) -> Unit) {
        val account = GoogleSignIn.signedInAccount ?: return onResult(null)
        val email = account.substringBefore('|').trim()
        val id = ((email.lowercase().hashCode().toLong() and 0x7fffffffL) + 1).toString()
        onResult(GoogleSignInAccount(id, account, email, account.substringAfter('|', "").trim()))
    }

    fun signOut() {
        // nothing is kept between sign-ins
    }
}
