/*
 * Holds the email and password for an authentication request; both mutable.
 */
package com.lorvalor.lorvalor.net.requests

class AuthRequest(var email: String,
                  var password: String)
