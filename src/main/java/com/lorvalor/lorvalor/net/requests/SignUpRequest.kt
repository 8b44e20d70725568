/*
 * Holds sign-up details, where friendEmail and openId default to empty strings and both boolean
 * flags default to true, so callers need pass only the first six values.
 */
package com.lorvalor.lorvalor.net.requests

class SignUpRequest(var firstName: String,
                         var lastName: String,
                         var email: String,
                         var password: String,
                         var reason: String,
                         var occupation: String,
                         var friendEmail: String = "",
                         var openId: String = "",
                         var emailSubscriptionAll: Boolean = true,
                         var allowDiscount: Boolean = true)
