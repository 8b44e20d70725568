/*
 * Static bus for the album-full signal. The upload service pushes true when an auto-sync file
 * would push its album past the size limit, and as a PublishSubject it delivers only to current
 * subscribers.
 */
package com.lorvalor.lorvalor.ui.backgrounuploadservice

import io.reactivex.Observable
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.PublishSubject

object AutoSyncMemoryErrorObservable {
    private val subject = PublishSubject.create<Boolean>()

    fun onNewEvent(event: Boolean) {
        subject.onNext(event)
    }

    fun subscribeOnAutoSyncMemoryError(): Observable<Boolean> =
        subject.subscribeOn(Schedulers.io())

}
