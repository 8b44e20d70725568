/*
 * Holds a success flag plus error code, message and error text, none with defaults.
 */
package com.lorvalor.lorvalor.net.responses

class SignUpResponse(
        var success: Boolean?,
        var errorCode: String?,
        var errorMessage: String?,
        var error: String?
)
