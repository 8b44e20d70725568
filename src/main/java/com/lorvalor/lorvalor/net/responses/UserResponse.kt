/*
 * Gson maps the JSON key email onto this nullable email property.
 */
package com.lorvalor.lorvalor.net.responses

import com.google.gson.annotations.SerializedName

class UserResponse (
        @SerializedName("email")
        var email: String? = null
)
