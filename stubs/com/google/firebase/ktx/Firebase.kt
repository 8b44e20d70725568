// Stand-in for com.google.firebase.ktx.Firebase (com.google.firebase:firebase-common-ktx), the receiver of
// the ktx accessors (Firebase.analytics); it holds nothing.
package com.google.firebase.ktx

object Firebase
