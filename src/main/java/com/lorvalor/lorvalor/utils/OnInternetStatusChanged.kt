/*
 * Connectivity state: on Wi-Fi, on mobile data, or offline.
 */
package com.lorvalor.lorvalor.utils

enum class OnInternetStatusChanged {
    WIFI_CONNECTED,
    MOBILE_CONNECTED,
    DISCONNECTED
}
