/*
 * Maps the IO and computation roles to RxJava's shared pools, and the UI role to Android's main
 * thread.
 */
package com.lorvalor.lorvalor.utils.rx

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class AppSchedulerProvider : SchedulerProvider {
    override fun io() = Schedulers.io()
    override fun ui() = AndroidSchedulers.mainThread()
    override fun computation() = Schedulers.computation()
}
