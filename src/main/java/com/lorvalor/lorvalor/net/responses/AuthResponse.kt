/*
 * Mutable holder for an authentication result's success flag, user name and id.
 */
package com.lorvalor.lorvalor.net.responses

class AuthResponse(
        var success: Boolean? = false,
        var fullUserName: String? = "",
        var userId: String? = ""
)
