// Stand-in for the Firebase Analytics ktx extension (com.google.firebase:firebase-analytics-ktx):
// Firebase.analytics is the one recording FirebaseAnalytics of the stand-in.
package com.google.firebase.analytics.ktx

import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.ktx.Firebase

val Firebase.analytics: FirebaseAnalytics
    get() = FirebaseAnalytics.instance
