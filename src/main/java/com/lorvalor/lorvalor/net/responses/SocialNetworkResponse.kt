/*
 * Result of a social-network sign-in: account and open ids, names, email, cookie name, and
 * new-account, success and cancelled flags.
 */
package com.lorvalor.lorvalor.net.responses

class SocialNetworkResponse(
        var isNewAccount: Boolean? = null,
        var success: Boolean? = null,
        var lastName: String? = null,
        var accountID: String? = null,
        var authCookieName: String? = null,
        var fullUserName: String? = null,
        var firstName: String? = null,
        var cancelled: Boolean? = null,
        var email: String? = null,
        var openId: String? = null
)
