/*
 * Writes to the Android log under one tag; e(throwable) logs the message, or the throwable's
 * string when it has no message, together with the stack trace.
 */
package com.lorvalor.lorvalor.utils.log

import android.util.Log

object Logger {
    private const val TAG = "Lorvalor"

    fun init() {
        Log.i(TAG, "Logger initialized")
    }

    fun e(throwable: Throwable) {
        Log.e(TAG, throwable.message ?: throwable.toString(), throwable)
    }

    fun e(message: String) {
        Log.e(TAG, message)
    }

    fun i(message: String) {
        Log.i(TAG, message)
    }

    fun d(message: String) {
        Log.d(TAG, message)
    }
}
