/*
 * Request body holding only the email, with no name annotation.
 */
package com.lorvalor.lorvalor.net.requests

class RestorePasswordRequest(var email: String)
