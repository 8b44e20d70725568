/*
 * Enumerates three social network types: Google, Facebook and Twitter.
 */
package com.lorvalor.lorvalor.ui.signup.model

enum class SocialNetworkType {
    GOOGLE, FACEBOOK, TWITTER
}
