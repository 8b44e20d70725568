/*
 * Single-field holder for the URL read from the "LoginUrl" JSON key.
 */
package com.lorvalor.lorvalor.net.responses

import com.google.gson.annotations.SerializedName

class GetRedirectUrlRespose {
    @SerializedName("LoginUrl")
    var loginUrl: String? = null
}
