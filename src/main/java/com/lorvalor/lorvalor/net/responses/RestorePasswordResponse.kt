/*
 * Wraps a single nullable success flag, which has no default value.
 */
package com.lorvalor.lorvalor.net.responses

class RestorePasswordResponse(
        var success: Boolean?
)
