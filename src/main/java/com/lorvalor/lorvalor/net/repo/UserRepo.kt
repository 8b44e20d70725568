/*
 * Fetches the current user and caches their email in SharedPreferences as a side effect of mapping
 * the response to that email string.
 */
package com.lorvalor.lorvalor.net.repo

import android.content.SharedPreferences

import com.lorvalor.lorvalor.model.setUserEmail
import com.lorvalor.lorvalor.net.services.UserService

import io.reactivex.Observable

class UserRepo(
    private val api: UserService,
    private val sharedPreferences: SharedPreferences
) {
    /**
     * A null email is saved and emitted as "", so subscribers never see null. The value is written
     * again on every emission.
     */
    fun getMe(): Observable<String> = api.getMe().map {
        sharedPreferences.setUserEmail(it.email ?: "")
        it.email ?: ""
    }
}
