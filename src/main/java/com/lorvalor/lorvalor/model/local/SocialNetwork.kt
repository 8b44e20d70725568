/*
 * Sign-in credentials for each provider; a when over this sealed class must cover Google, Facebook
 * and Twitter.
 */
package com.lorvalor.lorvalor.model.local

sealed class SocialNetwork {
    class Google(val accessToken: String) : SocialNetwork()
    class Facebook(val accessToken: String) : SocialNetwork()
    class Twitter(val oauthToken: String, val oauthTokenSecret: String, val userId: String, val screenName: String) : SocialNetwork()
}
