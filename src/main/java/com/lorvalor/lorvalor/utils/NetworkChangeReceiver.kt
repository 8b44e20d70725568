/*
 * Broadcast receiver that pushes the status from getConnectivityStatus into a subject on each
 * broadcast; subscribers only get statuses sent after they subscribe, because a PublishSubject
 * does not replay.
 */
package com.lorvalor.lorvalor.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

class NetworkChangeReceiver : BroadcastReceiver() {

    private val networkChangeSubject = PublishSubject.create<OnInternetStatusChanged>()

    fun getNetworkChangeObservable(): Observable<OnInternetStatusChanged> = networkChangeSubject

    override fun onReceive(context: Context, intent: Intent) {
        networkChangeSubject.onNext(getConnectivityStatus(context))
    }
}
