// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics-ktx), which needs Google Play
// services and a Firebase project. Reached as Firebase.analytics (one instance); it records in memory what the
// app logs, for tests to read:
//   FirebaseAnalytics.events          - every logEvent(name, params) in order, as Event(name, params copy or null)
//   FirebaseAnalytics.userProperties  - the last value set for each user property name
package com.google.firebase.analytics

import android.os.Bundle
import java.util.Collections

class FirebaseAnalytics internal constructor() {

    class Event(val name: String, val params: Bundle?)

    fun logEvent(name: String, params: Bundle?) {
        events.add(Event(name, params?.let { Bundle(it) }))
    }

    fun setUserProperty(name: String, value: String?) {
        userProperties[name] = value
    }

    companion object {
        @JvmField
        val events: MutableList<Event> = Collections.synchronizedList(mutableListOf())

        @JvmField
        val userProperties: MutableMap<String, String?> = Collections.synchronizedMap(LinkedHashMap())

        internal val instance = FirebaseAnalytics()
    }
}
