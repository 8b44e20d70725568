// Stand-in for Twitter Kit's TwitterAuthClient (com.twitter.sdk.android:twitter-core), which no registry serves.
// The account a sign-in answers for is the static field
//     TwitterAuthClient.signedInAccount = "ann@example.com|Ann Lee"   ("<email>|<Full Name>"; null = user cancels)
// TwitterAuthClient().authorize(activity, callback) answers at once:
//   account set -> callback.success(Result(session)) with session.authToken.token = the account string
//                  ("<email>|<Full Name>", what the server stand-in reads as the identity),
//                  session.authToken.secret = "secret-" + userId, session.userId = a number made from the
//                  email, session.userName = the part of the email before '@'
//   null        -> callback.failure(TwitterException("Authorization failed, request was canceled."))
// onActivityResult(requestCode, resultCode, data) is there for callers that forward results; it has nothing to do.
package com.twitter.sdk.android.core.identity

import android.app.Activity
import android.content.Intent
import com.twitter.sdk.android.core.Callback
import com.twitter.sdk.android.core.Result
import com.twitter.sdk.android.core.TwitterAuthToken
import com.twitter.sdk.android.core.TwitterException
import com.twitter.sdk.android.core.TwitterSession

class TwitterAuthClient {

    fun authorize(activity: Activity, callback: Callback<TwitterSession>) {
        val account = signedInAccount
        if (account == null) {
            callback.failure(TwitterException("Authorization failed, request was canceled."))
            return
        }
        val email = account.substringBefore('|').trim()
        val userId = (email.lowercase().hashCode().toLong() and 0x7fffffffL) + 1
        callback.success(Result(TwitterSession(TwitterAuthToken(account, "secret-$userId"), userId, email.substringBefore('@'))))
    }

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // default implementation ignored: authorize answers at once
    }

    companion object {
        @JvmField
        var signedInAccount: String? = null
    }
}
